/*
 * Loads a batch's apply records page by page into the public applies list and emits whether more
 * pages remain. Delivery to the caller is switched to the Android main thread.
 */
package com.pritedor.mall.module.cloud.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.CloudApply;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CloudApplyViewModel extends BaseViewModel {

    public List<CloudApply>applies = new ArrayList<>();
    /**
     * The next page to request is set from each response's cursor. It starts at 1, which matches
     * the page a refresh asks for.
     */
    private int cursor = 1;

    public Observable<Boolean>applyList(String batch_id,boolean refresh){
        Observable<Tuple1<ArrayList<CloudApply>>>observable;
        if(refresh){
            observable = CloudAPI.cloudApplyList(1,batch_id);
        }else {
            observable = CloudAPI.cloudApplyList(cursor,batch_id);
        }
        return observable
                .doOnNext(listTuple -> {
                    // On refresh the previous rows are dropped before the new page is added.
                    // Otherwise pages are appended in the order the responses arrive.
                    if(refresh){
                        applies.clear();
                    }
                    if(listTuple.t != null && listTuple.t.size() > 0){
                        applies.addAll(listTuple.t);
                    }
                }).map(listTuple -> {
                    // observeOn applies only after this point, so the list and cursor updates run
                    // on the thread the API emits on. The result is false when the cursor is 0 or
                    // negative or the page is empty.
                    cursor = listTuple.cursor;
                    return cursor >0 && listTuple.t != null && listTuple.t.size() > 0;
                }).observeOn(AndroidSchedulers.mainThread())
                ;
    }
}
