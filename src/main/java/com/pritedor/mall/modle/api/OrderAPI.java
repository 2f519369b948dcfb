/*
 * Wraps order calls on the shared base service. List and lookup methods turn the JSON data into
 * entity lists, and the paged ones wrap the list in a Tuple1 with the next-page cursor. Action
 * methods return the raw JsonObject. payOrder and reCalcPrice both serialize a list of
 * DetailProduct into a per-item JSON array, and reCalcPrice writes the server's prices back into
 * those same product objects by position. Most methods move delivery to the Android main thread;
 * orderList, teamOrderList and both payOrder overloads do not.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.MineOrder;
import com.pritedor.mall.modle.entry.ScanProduct;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.modle.entry.TeamOrder;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class OrderAPI extends API {

    //获取快速购买的商品
    public static Observable<ArrayList<SoonProduct>> fastBuy() {
        // A missing or empty data array gives an empty list rather than an error.
        return base.fastBuy().map(response -> {
            ArrayList<SoonProduct> list = new ArrayList<>();
            JsonArray data = response.getAsJsonArray("data");
            if (data != null && data.size() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < data.size(); i++) {
                    SoonProduct product = gson.fromJson(data.get(i), SoonProduct.class);
                    list.add(product);
                }
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread());
    }
    //计算邮费
    public static Observable<Double> postage(String productIds, String sizes) {
        // The reply's data must be numeric and is read as a double; a missing field makes the map
        // fail.
        return base.postage(productIds, sizes).map(response -> response.get("data").getAsDouble()).observeOn(AndroidSchedulers.mainThread());
    }
    //获取支付参数
    public static Observable<JsonObject> payOrder(int gardenId, double postage, double productsTotal, double deductAmount, double shouldPay, int payType, double useSell, int useDeduct, ArrayList<DetailProduct> products,int setOffSmall) {
        // Builds one JSON object per product and sends the array as a single string along with the
        // order totals.
        JsonArray array = new JsonArray();
        for (int i = 0; i < products.size(); i++) {
            DetailProduct p = products.get(i);
            JsonObject data = new JsonObject();
            data.addProperty("productId", p.getProduct_id());
            data.addProperty("realSendSize", p.actualNum);
            // size is the total count, actualNum plus airNum. For example, actualNum 3 and airNum
            // 2 give size 5, realSendSize 3 and yunSize 2.
            data.addProperty("size", p.actualNum + p.airNum);
            data.addProperty("yunSize", p.airNum);
            //数据规格
            data.addProperty("price", p.standard == 2 ? p.getSinglePrice() : p.getBoxPrice());
            data.addProperty("unit", p.standard);
            //页面规格
            data.addProperty("specificationValue", p.standard);
            data.addProperty("name", p.getProduct_name());
            data.addProperty("productImg", p.getProduct_img_url());
            array.add(data);
        }
        return base.payOrder(gardenId, postage, productsTotal, deductAmount, shouldPay, payType, useSell, useDeduct, array.toString(),setOffSmall);
    }

    //计算成交价格
    public static Observable<ArrayList<DetailProduct>> reCalcPrice(ArrayList<DetailProduct> products) {

        // Builds the same per-item array as payOrder, minus specificationValue.
        JsonArray array = new JsonArray();
        for (int i = 0; i < products.size(); i++) {
            DetailProduct p = products.get(i);
            JsonObject data = new JsonObject();
            data.addProperty("productId", p.getProduct_id());
            data.addProperty("realSendSize", p.actualNum);
            data.addProperty("size", p.actualNum + p.airNum);
            data.addProperty("yunSize", p.airNum);
            //数据规格
            data.addProperty("price", p.standard == 2 ? p.getSinglePrice() : p.getBoxPrice());
            data.addProperty("unit", p.standard);
            data.addProperty("name", p.getProduct_name());
            data.addProperty("productImg", p.getProduct_img_url());
            array.add(data);
        }
        return base.reCalcPrice(array.toString()).map(response -> {
            // Reply entries are matched to products by index, so the reply needs at least as many
            // entries as there are products, in the same order. The list passed in is changed in
            // place and returned.
            JsonArray jsonArray = response.get("data").getAsJsonArray();
            for (int i = 0; i < products.size(); i++) {
                DetailProduct product = products.get(i);
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                product.setDealPrice(jo.get("price").getAsDouble());
                //获取优惠方式
                JsonElement saleType = jo.get("saleType");
                // A missing saleType is stored as 0.
                product.setSaleType(saleType == null ? 0 : saleType.getAsInt());

            }
            return products;
        }).observeOn(AndroidSchedulers.mainThread());

    }

    //订单列表
    public static Observable<Tuple1<ArrayList<MineOrder>>> orderList(int type, String keywords, int page) {
        // Same paging shape as the team lists: the cursor comes from nextPage and the items from
        // datas. t is set even when data is absent, so callers always receive a list.
        return base.orderList(type, keywords, page).map(response -> {
            Tuple1<ArrayList<MineOrder>> tuple1 = new Tuple1<>();
            ArrayList<MineOrder> data = new ArrayList<>();
            JsonObject body = response.getAsJsonObject("data");
            if (body != null) {
                tuple1.cursor = body.get("nextPage").getAsInt();
                JsonArray array = body.getAsJsonArray("datas");
                if (array != null && array.size() > 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        MineOrder order = gson.fromJson(array.get(i), MineOrder.class);
                        data.add(order);
                    }
                }
            }
            tuple1.t = data;
            return tuple1;
        });
    }

    //取消订单
    public static Observable<JsonObject> cancelOrder(int id, int state) {
        return base.cancelOrder(id, state).observeOn(AndroidSchedulers.mainThread());
    }

    //确认收货
    public static Observable<JsonObject> confirmOrder(int id) {
        return base.confirmOrder(id).observeOn(AndroidSchedulers.mainThread());
    }

    //团队订单
    public static Observable<Tuple1<ArrayList<TeamOrder>>> teamOrderList(int type, String keywords, int page) {
        // Parses the reply the same way as orderList, producing TeamOrder items.
        return base.teamOrderList(type, keywords, page).map(response -> {
            Tuple1<ArrayList<TeamOrder>> tuple1 = new Tuple1<>();
            ArrayList<TeamOrder> data = new ArrayList<>();
            JsonObject body = response.getAsJsonObject("data");
            if (body != null) {
                tuple1.cursor = body.get("nextPage").getAsInt();
                JsonArray array = body.getAsJsonArray("datas");
                if (array != null && array.size() > 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        TeamOrder order = gson.fromJson(array.get(i), TeamOrder.class);
                        data.add(order);
                    }
                }
            }
            tuple1.t = data;
            return tuple1;
        });
    }

    //订单详情
    public static Observable<JsonObject> orderDetail(int orderId,int type){
        return base.orderDetail(orderId,type).observeOn(AndroidSchedulers.mainThread());
    }

    //处理订单商品
    public static Observable<JsonObject> handlerProduct(int orderId, double actualRate, float singleActualWeight, String boxActualWeight, int payType) {
        // Parameters are forwarded unchanged; boxActualWeight travels as a string while
        // singleActualWeight is a float.
        return base.handlerProduct(orderId, actualRate, singleActualWeight, boxActualWeight, payType).observeOn(AndroidSchedulers.mainThread());
    }

    //发货物流信息
    public static Observable<JsonObject> sendProduct(int orderId, String word, String company, int send, int comComp) {
        return base.sendProduct(orderId, word, company, send, comComp).observeOn(AndroidSchedulers.mainThread());
    }

    //物流公司列表
    public static Observable<ArrayList<TrackingCom>> expressCom(){

        // Missing or empty data yields an empty list; otherwise each element becomes one
        // TrackingCom, in order.
        return base.expressCom().map(response ->{
            ArrayList<TrackingCom> list = new ArrayList<>();
            JsonArray array = response.getAsJsonArray("data");
            if (array!=null&&array.size()>0){
                Gson gson = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    TrackingCom company = gson.fromJson(array.get(i), TrackingCom.class);
                    list.add(company);
                }
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ArrayList<ScanProduct>> scanProduct(int orderId){

        // Items come from hasScanProduct, and missing or empty data yields an empty list.
        return base.hasScanProduct(orderId).map(response -> {
            ArrayList<ScanProduct> list = new ArrayList<>();
            JsonArray data = response.getAsJsonArray("data");
            if (data!=null&&data.size()>0){
                Gson gson = new Gson();
                for (int i = 0; i < data.size(); i++) {
                    ScanProduct product = gson.fromJson(data.get(i), ScanProduct.class);
                    list.add(product);
                }
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    //更新发货
    public static Observable<JsonObject> upUserSend(int orderId){
        return base.upUserSend(orderId).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> yunCangSend(int orderId){
        return base.yunCangSend(orderId).observeOn(AndroidSchedulers.mainThread());
    }

    //订单扫描
    public static Observable<JsonObject> reScanOrder(int orderId, String barcode, int tag){
        return base.reScanOrder(orderId,barcode,tag).observeOn(AndroidSchedulers.mainThread());
    }
    //清除扫描记录
    public static Observable<JsonObject> clearScanOrder(int orderId){
        return base.clearScan(orderId).observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<JsonObject> payOrder(int totalFee, int body){
        // Overload that takes only totalFee and body, forwarded with no thread switch.
        return base.payOrder(totalFee, body);
    }

    public static Observable<String> retailAddOrder(String amount, String remark, String images) {
        return base.retailAddOrder(amount, remark, images).map(json -> {
            // Returns the reply's data field as a string; if the field is missing, the map fails
            // with an error.
            return json.get("data").getAsString();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonObject> confirmDaoZhang(int orderId) {
        return base.confirmDaoZhang(orderId).observeOn(AndroidSchedulers.mainThread());
    }

}
