/*
 * Loads the current user's cloud-stock detail rows for a batch, page by page, into the details
 * list. It returns an Observable of whether more data may be fetched.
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

public class MyCloudHouseDetailViewModel extends BaseViewModel {

    public List<CloudDetail> details = new ArrayList<>();
    /**
     * This is the page passed to mineCloudDetail on the next load-more. The server's reply decides
     * its value, not a local increment.
     */
    private int cursor = 1;

    public Observable<Boolean>loadData(String batch_id,boolean refresh){
        Observable<Tuple1<ArrayList<CloudDetail>>> observable;
        if(refresh){
            observable = CloudAPI.mineCloudDetail(batch_id,1);
        }else {
            observable = CloudAPI.mineCloudDetail(batch_id,cursor);
        }
        return observable
                .doOnNext(listTuple -> {
                    // Refresh requests page 1 and empties the list here before adding that page.
                    // The list then holds only the first page.
                    if(refresh){
                        details.clear();
                    }
                    if(listTuple.t != null && listTuple.t.size() > 0){
                        details.addAll(listTuple.t);
                    }
                }).map(listTuple -> {
                    // A null or empty page counts as the end even if the cursor is positive. In
                    // that case nothing is appended in doOnNext.
                    cursor = listTuple.cursor;
                    return cursor >0 && listTuple.t != null && listTuple.t.size() > 0;
                }).observeOn(AndroidSchedulers.mainThread())
                ;
    }

}
