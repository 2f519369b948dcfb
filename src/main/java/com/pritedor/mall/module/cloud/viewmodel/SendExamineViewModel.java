/*
 * Collects a batch's send-examine entries page by page into the examines list. Each load emits
 * whether paging can continue, observed on the main thread.
 */
package com.pritedor.mall.module.cloud.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.SendExamine;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SendExamineViewModel extends BaseViewModel {

    public List<SendExamine>examines = new ArrayList<>();
    /**
     * This holds the server's cursor from the last reply. Non-refresh calls reuse it as the page
     * number for sendExamineList.
     */
    private int cursor = 1;

    public Observable<Boolean>load(String batch_id,boolean refresh){
        Observable<Tuple1<ArrayList<SendExamine>>>observable;
        if(refresh){
            observable = CloudAPI.sendExamineList(1,batch_id);
        }else {
            observable = CloudAPI.sendExamineList(cursor,batch_id);
        }
        return observable
                .doOnNext(listTuple -> {
                    // Only a refresh clears the list. Load-more replies append after the existing
                    // entries.
                    if(refresh){
                        examines.clear();
                    }
                    if(listTuple.t != null && listTuple.t.size() > 0){
                        examines.addAll(listTuple.t);
                    }
                }).map(listTuple -> {
                    // Example: a cursor of 0 from the server emits false. The next load-more would
                    // then send page 0.
                    cursor = listTuple.cursor;
                    return cursor >0 && listTuple.t != null && listTuple.t.size() > 0;
                }).observeOn(AndroidSchedulers.mainThread())
                ;
    }
}
