/*
 * Loads materials for a category page by page from ProductAPI into the shared materials list,
 * clearing it on refresh, and stores each response's cursor for the next non-refresh call.
 */
package com.pritedor.mall.module.product.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.Material;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MaterialViewModel extends BaseViewModel {
    private int cursor = 1;

    public List<Material> materials = new ArrayList<>();

    public Observable<Boolean> orderList(int category, int limit, boolean isRefresh) {

        Observable<Tuple1<ArrayList<Material>>> observable = isRefresh ? ProductAPI.getProductMaterial(category, limit, 1) :
                ProductAPI.getProductMaterial(category, limit, cursor);

        return observable.doOnNext(tuple -> {
                    if (isRefresh) { materials.clear();}
                    if (tuple.t != null && tuple.t.size()>0) {
                        materials.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    // Emits true only for a positive cursor with at least one item; for example
                    // cursor 3 with 10 items gives true, while cursor 0 or an empty page gives
                    // false.
                    return cursor > 0 && tuple.t != null && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
