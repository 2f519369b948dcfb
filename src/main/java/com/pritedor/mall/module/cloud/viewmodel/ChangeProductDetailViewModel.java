/*
 * Fetches change-product detail records for a batch one page at a time and appends them to the
 * public details list. The returned Observable emits whether another page may follow.
 */
package com.pritedor.mall.module.cloud.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.CloudDetail;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ChangeProductDetailViewModel extends BaseViewModel {

    public List<CloudDetail>details = new ArrayList<>();
    /**
     * This is the page number sent on the next non-refresh load. Each response overwrites it with
     * the cursor the server returns, and a refresh always asks for page 1 instead.
     */
    private int cursor = 1;

    public Observable<Boolean> loadData(String batch_id,boolean refresh){
        Observable<Tuple1<ArrayList<CloudDetail>>> observable;
        if(refresh){
            observable = CloudAPI.changeProductDetail(batch_id,1);
        }else {
            observable = CloudAPI.changeProductDetail(batch_id,cursor);
        }
        return observable
                .doOnNext(listTuple -> {
                    // The clear runs only once a response arrives, so the old rows stay until new
                    // data replaces them. If the request fails, the list is left unchanged.
                    if(refresh){
                        details.clear();
                    }
                    if(listTuple.t != null && listTuple.t.size() > 0){
                        details.addAll(listTuple.t);
                    }
                }).map(listTuple -> {
                    cursor = listTuple.cursor;
                    // This is true only for a positive cursor and a non-empty page. For example,
                    // cursor 0 or an empty list gives false, which ends paging.
                    return cursor >0 && listTuple.t != null && listTuple.t.size() > 0;
                }).observeOn(AndroidSchedulers.mainThread())
                ;
    }
}
