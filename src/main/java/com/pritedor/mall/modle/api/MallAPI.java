/*
 * Downloads a mall channel page and caches it in Realm. Categories go to MallType, and each
 * product is wrapped in a MallChannel row tagged with the channel type. Only rows of the requested
 * type are cleared first, so channels of other types stay cached. The observable emits true
 * whenever the mapper returns, whether the write committed or not.
 */
package com.pritedor.mall.modle.api;

import android.annotation.SuppressLint;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.MallChannel;
import com.pritedor.mall.modle.entry.MallType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;
import io.realm.RealmResults;

public class MallAPI extends API{

    /**
     * The String.format call below uses the default locale, and this annotation silences the lint
     * warning about it.
     */
    @SuppressLint("DefaultLocale")
    public static Observable<Boolean> mallList(int type) {
        return base.mallList(type)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    // With no data object, nothing is opened or deleted, and true is still
                    // emitted.
                    if (data!=null){
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        //清除原先缓存的数据
                        RealmResults<MallChannel> res = realm.where(MallChannel.class)
                                .equalTo("type",type)
                                .findAll();
                        // The type filter limits deletion to this channel. MallType rows are never
                        // deleted here, only upserted.
                        if (res!=null && res.size()>0){
                            res.deleteAllFromRealm();
                        }
                        try {
                            //存储主分类
                            JsonArray typeLists = data.getAsJsonArray("typeList");
                            if (typeLists!=null && typeLists.size() >0){
                                realm.createOrUpdateAllFromJson(MallType.class,typeLists.toString());
                            }
                            //存储channelProduct
                            JsonArray products = data.getAsJsonArray("productList");
                            if (products!=null && products.size() >0){
                                for (int i=0;i<products.size();i++){
                                    JsonObject note = new JsonObject();
                                    // id is built from the channel type and the position
                                    note.addProperty("id",String.format("%8d%3d",type,i));
                                    note.addProperty("type",type);
                                    // The product JSON is nested unchanged under product; the
                                    // wrapper object exists to carry the id and type.
                                    note.add("product",products.get(i));
                                    realm.createOrUpdateObjectFromJson(MallChannel.class,note.toString());
                                }
                            }
                            realm.commitTransaction();
                        }catch (Exception e){
                            // Cancelling also restores the channel rows deleted above.
                            if (realm.isInTransaction()){
                                realm.cancelTransaction();
                            }
                            e.printStackTrace();
                        }finally {
                            realm.close();
                        }
                    }

                    return true;
                }).observeOn(AndroidSchedulers.mainThread());
    }


}
