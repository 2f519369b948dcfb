/*
 * Pages score detail entries of a given type into details, storing the reply's cursor after each
 * load.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.ScoreDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<ScoreDetail> details = new ArrayList<>();

    public Observable<Boolean> loadData(boolean refresh, int type) {
        // Refresh sends page 1 and clears details on the reply; otherwise the stored cursor is
        // sent. The emitted value is computed in map after details has been updated, so a
        // subscriber reading details sees the new page.
        return (refresh ? AccountAPI.scoreDetail(type, 1) : AccountAPI.scoreDetail(type, cursor))
                .doOnNext(tuple -> {
                    if (refresh) {
                        details.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        details.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    // true when another page can be loaded
                    return cursor > 0 && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
