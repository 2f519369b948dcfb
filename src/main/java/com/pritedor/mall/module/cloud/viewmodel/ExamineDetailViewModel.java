/*
 * Pages through examine-detail entries for a batch and builds them up in the examines list. Each
 * load emits a flag telling the caller whether to allow another load.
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

public class ExamineDetailViewModel extends BaseViewModel {

    public List<SendExamine> examines = new ArrayList<>();
    /**
     * This cursor is shared by every non-refresh call and is replaced after each reply. Two
     * overlapping loads would therefore both request the same page.
     */
    private int cursor = 1;

    public Observable<Boolean>load(String batch_id,boolean refresh){
        Observable<Tuple1<ArrayList<SendExamine>>>observable;
        if(refresh){
            observable = CloudAPI.examineDetailList(1,batch_id);
        }else {
            observable = CloudAPI.examineDetailList(cursor,batch_id);
        }
        return observable
                .doOnNext(listTuple -> {
                    // A refresh resets the list, but only when a reply actually comes through
                    // doOnNext.
                    if(refresh){
                        examines.clear();
                    }
                    if(listTuple.t != null && listTuple.t.size() > 0){
                        examines.addAll(listTuple.t);
                    }
                }).map(listTuple -> {
                    // Example: a reply with cursor 3 and five items stores 3 for the next load and
                    // emits true. A reply with cursor 3 and no items emits false.
                    cursor = listTuple.cursor;
                    return cursor >0 && listTuple.t != null && listTuple.t.size() > 0;
                }).observeOn(AndroidSchedulers.mainThread())
                ;
    }
}
