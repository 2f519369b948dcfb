/*
 * Turns the logistics responses from the inherited base object into an ExpressDetail or pages of
 * ExpressInfo, delivered on the Android main thread. Unlike the community list methods, these
 * parse without a try block, so a malformed page reaches the subscriber as an error.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.ExpressDetail;
import com.pritedor.mall.modle.entry.ExpressInfo;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class ExpressAPI extends API{

    /**
     * The three arguments go to the base call unchanged, and Gson maps the response's data object
     * onto ExpressDetail.
     */
    public static Observable<ExpressDetail> expressDetail(int oid,String pid,int show) {
        return base.expressDetail(oid,pid,show)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    return data!=null?new Gson().fromJson(data,ExpressDetail.class):null;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Tuple1<ArrayList<ExpressInfo>>> expressMesList(int show,int current,int size) {
        Observable<Tuple1<ArrayList<ExpressInfo>>> observable = base.expressMesList(show,current,size)
                .map(jsonObject -> {
                    Tuple1<ArrayList<ExpressInfo>> tu = new Tuple1<>();
                    ArrayList<ExpressInfo> arrayList = new ArrayList<>();
                    tu.t = arrayList;
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (data!=null){
                        // Reached only when data exists. A missing or non-numeric nextPage throws
                        // and the observable errors. Without data, the tuple carries an empty list
                        // and an unset cursor.
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas!=null && datas.size() >0){
                            Gson gson = new Gson();
                            for (int i=0;i<datas.size();i++){
                                arrayList.add(gson.fromJson(datas.get(i),ExpressInfo.class));
                            }
                        }
                    }
                    return tu;
                }).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
