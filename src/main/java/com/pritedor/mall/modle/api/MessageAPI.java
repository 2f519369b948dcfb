/*
 * Fetches pages of order and system messages and parses both into OrderMessage lists inside a
 * Tuple1 whose cursor holds the nextPage value. deleteMsg passes its raw response straight
 * through. The two list observables have no observeOn, so they emit on whichever thread the base
 * call emits on, while deleteMsg switches to the Android main thread.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MessageAPI extends API{

    public static Observable<Tuple1<ArrayList<OrderMessage>>> orderMessage(int current) {
        return base.orderMessage(current)
                .map(jsonObject -> {
                    Tuple1<ArrayList<OrderMessage>> tu = new Tuple1<>();
                    ArrayList<OrderMessage> arrayList = new ArrayList<>();
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (data!=null){
                        // With no catch, a data object lacking nextPage errors the observable. A
                        // missing data object instead yields an empty list with the cursor unset.
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas!=null && datas.size() >0){
                            Gson gson = new Gson();
                            for (int i =0;i<datas.size();i++){
                                arrayList.add(gson.fromJson(datas.get(i),OrderMessage.class));
                            }
                        }
                    }
                    // Assigned after parsing, so the list is attached on every successful path,
                    // whether it is empty or not.
                    tu.t = arrayList;
                    return tu;
                });
    }
    
    /**
     * Convenience overload that requests page 1.
     */
    public static Observable<Tuple1<ArrayList<OrderMessage>>> orderMessage() {
        return orderMessage(1);
    }

    public static Observable<Tuple1<ArrayList<OrderMessage>>> systemMessage(int current) {
        return base.systemMessage(current)
                .map(jsonObject -> {
                    Tuple1<ArrayList<OrderMessage>> tu = new Tuple1<>();
                    ArrayList<OrderMessage> arrayList = new ArrayList<>();
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (data!=null){
                        // Same parsing as orderMessage, applied to the system message call.
                        tu.cursor = data.get("nextPage").getAsInt();
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas!=null && datas.size() >0){
                            Gson gson = new Gson();
                            for (int i =0;i<datas.size();i++){
                                arrayList.add(gson.fromJson(datas.get(i),OrderMessage.class));
                            }
                        }
                    }
                    tu.t = arrayList;
                    return tu;
                });
    }

    public static Observable<Tuple1<ArrayList<OrderMessage>>> systemMessage() {
        return systemMessage(1);
    }

    public static Observable<JsonObject> deleteMsg(int id) {
        return base.deleteMsg(id)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
