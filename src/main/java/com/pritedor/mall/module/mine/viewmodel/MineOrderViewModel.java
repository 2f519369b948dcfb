/*
 * Keeps a paged list of orders filtered by status and text, loading one page per call and
 * remembering the cursor the reply carries for the next call.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.MineOrder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MineOrderViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<MineOrder> orders = new ArrayList<>();

    /**
     * The list is changed in doOnNext before map runs, so when the Boolean reaches the main-thread
     * subscriber the new rows are already in orders; both steps run on the thread the API
     * observable emits on.
     */
    public Observable<Boolean> orderList(int status, String text, boolean refresh) {
        return (refresh ? OrderAPI.orderList(status, text, 1) : OrderAPI.orderList(status, text, cursor))
                .doOnNext(tuple -> {
                    if (refresh) {
                        orders.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        orders.addAll(tuple.t);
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
