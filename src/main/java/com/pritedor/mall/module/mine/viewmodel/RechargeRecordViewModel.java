/*
 * Keeps recharge records for a date in records, one page per loadData call, with the cursor from
 * each reply deciding the next page.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.RechargeRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<RechargeRecord> records = new ArrayList<>();

    public Observable<Boolean> loadData(String date, boolean refresh) {
        // Refresh requests page 1 and clears records on the reply; e.g. a reply with cursor 2 and
        // 20 rows emits true and stores 2 for the next call, while cursor 0 emits false.
        return (refresh ? AccountAPI.rechargeRecord(1, date) : AccountAPI.rechargeRecord(cursor, date))
                .doOnNext(tuple -> {
                    if (refresh) {
                        records.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        records.addAll(tuple.t);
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
