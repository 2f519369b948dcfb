/*
 * Pages through examine records for a date range into examines, using the cursor in each reply to
 * pick the next page and to decide whether any remain.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.RechargeExamine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ExamineRecordViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<RechargeExamine> examines = new ArrayList<>();

    /**
     * Refresh requests page 1 and clears examines once the reply comes; otherwise the stored
     * cursor is sent. E.g. a reply with cursor 3 and 10 rows returns true, and the next load asks
     * for page 3.
     */
    public Observable<Boolean> loadData(boolean refresh, String startDate, String endDate) {
        return (refresh ? AccountAPI.examineRecord(1, startDate, endDate) : AccountAPI.examineRecord(cursor, startDate, endDate))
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
