/*
 * Pages team orders by status and keyword into orders, wrapping each order that has sub-orders in
 * a TeamOrderMultipleEntry whose item type depends on how many sub-orders it has. The cursor from
 * each reply drives the next request.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.TeamOrder;
import com.pritedor.mall.modle.entry.TeamOrderMultipleEntry;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TeamOrderViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<TeamOrderMultipleEntry> orders = new ArrayList<>();

    public Observable<Boolean> orderList(int status, String keyword, boolean refresh) {
        return (refresh ? OrderAPI.teamOrderList(status, keyword, 1) : OrderAPI.teamOrderList(status, keyword, cursor))
                .doOnNext(tuple -> {
                    if (refresh) {
                        orders.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        TeamOrderMultipleEntry entry;
                        // Orders whose getOrders is null or empty are skipped, so orders can gain
                        // fewer entries than the reply holds.
                        for (TeamOrder order : tuple.t) {
                            // item type 2 for orders with several goods, 1 for a single one
                            if (order.getOrders() != null && order.getOrders().size() > 0) {
                                entry = new TeamOrderMultipleEntry(order.getOrders().size() > 1 ? TeamOrderMultipleEntry.SPLIT : TeamOrderMultipleEntry.NOR, order);
                                orders.add(entry);
                            }
                        }
                    }
                })
                .map(tuple -> {
                    // The check uses the reply's own size, not the number of entries added; e.g. 5
                    // orders with 2 empty add 3 entries yet still emit true when the cursor is
                    // positive.
                    cursor = tuple.cursor;
                    // true when another page can be loaded
                    return cursor > 0 && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
