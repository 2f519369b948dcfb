/*
 * Turns backend product, cart, publish and material calls into RxJava Observables. Each method
 * calls the inherited base service, may map the JSON reply into entry objects with Gson, and most
 * of them move delivery to the Android main thread with observeOn. The two publish methods chain
 * work: OSSAPI uploads the files first, and only its emitted result is fed into base.publish. If
 * the upload fails, the flatMap never runs and publish is not called.
 */
package com.pritedor.mall.modle.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.CartSection;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.Material;
import com.pritedor.mall.modle.entry.ShoppingCart;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductAPI extends API {

    /**
     * Re-serializes the reply's "data" object to a string and parses it into a DetailProduct. If
     * "data" is absent, data is null and the exception inside map reaches the subscriber as
     * onError.
     */
    public static Observable<DetailProduct> productDetail(int productId){
        return base.productDetail(productId)
                .map(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    return new Gson().fromJson(data.toString(), DetailProduct.class);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> addCar(int productId,int count,int unitType,int payType){
        return base.addCar(productId,count,unitType,payType)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> deleteCart(int cartId){
        return base.deleteCart(cartId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the sectioned cart list. The "data" array is parsed into ShoppingCart items, and then
     * two passes add every pay type 0 item under one header, followed by every pay type 1 item
     * under a second header. An absent or empty array gives an empty list. A group with no items
     * gets no header, and items with any other pay type are left out.
     */
    public static Observable<ArrayList<CartSection>> shoppingCart(){
        return base.shoppingCart()
                .map(jsonObject -> {
                    ArrayList<ShoppingCart> cars = new ArrayList<>();
                    JsonArray data = jsonObject.getAsJsonArray("data");
                    if(data != null && data.size() >0){
                        Gson gson = new Gson();
                        for (int i = 0;i<data.size();i++){
                            cars.add(gson.fromJson(data.get(i),ShoppingCart.class));
                        }
                    }

                    ArrayList<CartSection> sections = new ArrayList<>();
                    boolean isOfficial = true;
                    // For example, carts with pay types [1, 0, 1] become [header 0, cart 2, header
                    // 1, cart 1, cart 3]. The flag adds a header only before the first match, and
                    // reply order is kept within each group.
                    for (ShoppingCart cart : cars) {
                        if(cart.getProductPayType() == 0){
                            if(isOfficial){
                                CartSection header = new CartSection(cart.getProductPayType(),true,"官方支付商品",false);
                                sections.add(header);
                                isOfficial = false;
                            }
                            sections.add(new CartSection(cart));
                        }
                    }

                    boolean isThird = true;
                    for (ShoppingCart cart : cars) {
                        if(cart.getProductPayType() == 1){
                            if(isThird){
                                CartSection header = new CartSection(cart.getProductPayType(),true,"第三方支付商品",false);
                                sections.add(header);
                                isThird = false;
                            }
                            sections.add(new CartSection(cart));
                        }
                    }

                    return sections;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the media and bitmap through OSSAPI, then publishes with the emitted tuple's x1 and
     * x0 plus fixed arguments. progressCallback reports on the upload only.
     */
    public static Observable<JsonObject> publishVideo(Context context, int userId,
                                                      String productName, String mediaPath, Bitmap bitmap, int pushMode,int isShop, int materialType, OSSProgressCallback<PutObjectRequest> progressCallback){
        return OSSAPI.uploadMedia(context,mediaPath,bitmap,progressCallback)
                .flatMap(tuple -> base.publish(userId,productName,1,"",0,tuple.x1,pushMode,isShop,materialType,tuple.x0))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Publishes once, with the first uploaded element and the element count. The upload result
     * must therefore hold at least one element, because list.get(0) is read.
     */
    public static Observable<JsonObject> publishPics(Context context, int userId,
                                                     String productName, List<String> imagePaths){
        return OSSAPI.uploadImages(context,imagePaths)
                .flatMap(list -> base.publish(userId,productName,0,list.get(0),list.size(),"",0,0,0,""))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses one page into a Tuple1: t holds the materials and cursor holds the reply's nextPage
     * value for the next request. t is assigned before parsing, so an absent or empty "datas"
     * array still yields an empty list. No observeOn is applied, so results arrive on the thread
     * the base call emits on.
     */
    public static Observable<Tuple1<ArrayList<Material>>> getProductMaterial(int pIndex, int materialType, int cursor) {
        return base.getProductMaterial(pIndex, materialType, cursor)
                .map(jsonObject -> {
                    Tuple1<ArrayList<Material>> tuple = new Tuple1<>();
                    ArrayList<Material> materials = new ArrayList<>();
                    tuple.t = materials;
                    JsonElement element = jsonObject.get("data");
                    JsonObject data = element.getAsJsonObject();
                    if(data != null){
                        tuple.cursor = data.get("nextPage").getAsInt();

                        JsonArray datas = data.getAsJsonArray("datas");
                        if(datas != null && datas.size() > 0){
                            Gson gson = new Gson();
                            for (int i = 0; i < datas.size(); i++) {
                                JsonElement obj = datas.get(i);
                                Material entry = gson.fromJson(obj,Material.class);
                                materials.add(entry);
                            }
                        }
                    }
                    return tuple;
                });
    }

    public static Observable<JsonObject> deleteMaterial(int materialId){
        return base.deleteMaterial(materialId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> collectMaterial(int userId, int materialId){
        return base.collectMaterial(userId,materialId)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
