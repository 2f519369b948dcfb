/*
 * Loads payment records for a date and status page by page into payments, tracking the cursor from
 * each reply between calls.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.Payment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<Payment> payments = new ArrayList<>();

    /**
     * Refresh sends page 1 and empties payments when the reply lands; a later call sends the
     * stored cursor. A reply with cursor 0 or an empty list emits false, telling the caller to
     * stop loading more.
     */
    public Observable<Boolean> loadData(boolean refresh, String date, int status) {
        return (refresh ? AccountAPI.paymentDetail(1, date, status) : AccountAPI.paymentDetail(cursor, date, status))
                .doOnNext(tuple -> {
                    if (refresh) {
                        payments.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        payments.addAll(tuple.t);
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
