/*
 * Exposes Realm-backed streams for the mall types and for the channels of one type, plus a direct
 * pass-through to MallAPI.mallList.
 */
package com.pritedor.mall.module.mall.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.MallAPI;
import com.pritedor.mall.modle.entry.MallChannel;
import com.pritedor.mall.modle.entry.MallType;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.realm.RealmResults;
import io.realm.Sort;

public class MallViewModel extends BaseViewModel {
    /**
     * Built once per view model. It emits each time the sorted MallType results change, but only
     * after the async query has loaded and holds at least one row.
     */
    public Flowable<RealmResults<MallType>> typeFlowable = realm().where(MallType.class)
            .findAllAsync()
            .sort("sortIndex", Sort.ASCENDING)
            .asFlowable()
            .filter(mallTypes -> mallTypes.isLoaded() && mallTypes.size() > 0);

    public Observable<Boolean> newType(int category) {
        return MallAPI.mallList(category);
    }

    /**
     * Unlike typeFlowable, this lets loaded but empty results through, so subscribers do receive
     * an empty channel list.
     */
    public Flowable<RealmResults<MallChannel>> newFlowable(int type) {
        return realm().where(MallChannel.class)
                .equalTo("type", type)
                .findAllAsync()
                .sort("id", Sort.ASCENDING)
                .asFlowable()
                .filter(RealmResults::isLoaded);
    }

}
