/*
 * Pages through recharge examine entries without filters, accumulating them in examines and
 * keeping the cursor for the next page.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.RechargeExamine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RechargeExamineViewModel extends BaseViewModel {

    /**
     * Starts at 1, so a first non-refresh call also asks for page 1; afterwards it holds whatever
     * cursor the last reply carried.
     */
    private int cursor = 1;

    public List<RechargeExamine> examines = new ArrayList<>();

    public Observable<Boolean> loadData(boolean refresh) {
        // Rows are appended only when the reply's list is non-empty, and clearing on refresh waits
        // for a successful reply.
        return (refresh ? AccountAPI.rechargeExamineList(1) : AccountAPI.rechargeExamineList(cursor))
                .doOnNext(tuple -> {
                    if (refresh) {
                        examines.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        examines.addAll(tuple.t);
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
