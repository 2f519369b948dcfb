/*
 * Holds the paged shipment list for one id and type, and loads pages from ExpressAPI. Each call
 * returns an Observable whose pages are added to the public infos list, replacing its contents on
 * a fresh load. The server's next cursor is stored for the following page. The boolean, emitted on
 * the main thread, tells whether more pages may follow.
 */
package com.pritedor.mall.module.message.viewmodel;

import com.pritedor.mall.modle.api.ExpressAPI;
import com.pritedor.mall.modle.entry.ExpressInfo;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ExpressListViewModel {

    private int cursor = 1;

    public List<ExpressInfo> infos = new ArrayList<>();

    private int type = 0;

    private int id = 0;

    public ExpressListViewModel(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public Observable<Boolean> expressList(boolean isNew) {

        // A fresh load always asks for page 1, whatever cursor is stored from earlier calls.
        Observable<Tuple1<ArrayList<ExpressInfo>>> apiCall = isNew ? ExpressAPI.expressMesList(id, type, 1) : ExpressAPI.expressMesList(id, type, cursor);

        return apiCall
                .doOnNext(tuple -> {
                    if (isNew) {
                        infos.clear();
                    }

                    if (tuple.t != null && tuple.t.size() > 0) {
                        infos.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    // More is reported only when the new cursor is positive and this page had
                    // items. A cursor of 0, or an empty page, ends paging.
                    return cursor > 0 && tuple.t != null && tuple.t.size() > 0;

                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
