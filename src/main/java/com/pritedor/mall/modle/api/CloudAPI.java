/*
 * Wraps requests about cloud products, applications, examinations and shipping, sent through the
 * inherited base service, as static RxJava observables. Replies come in two list shapes. One is a
 * flat data array, decoded element by element with Gson into an ArrayList. The other is a paged
 * data object whose datas array fills a Tuple1 list and whose nextPage becomes its cursor. Action
 * calls such as shipping, scan resets and approvals return the raw response and only move delivery
 * to the Android main thread. cloudApplyList, sendExamineList and examineDetailList add no
 * main-thread switch, while the other list methods do.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.CloudApply;
import com.pritedor.mall.modle.entry.CloudDetail;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.modle.entry.ScanCloudProduct;
import com.pritedor.mall.modle.entry.SendExamine;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * Has no state of its own: every method forwards its arguments to the shared base service and only
 * reshapes or re-threads the reply.
 */
public class CloudAPI extends API {
    /**
     * 获取云仓产品列表
     **/
    public static Observable<ArrayList<CloudProduct>> cloudProductList() {
        // Flat list shape: a missing or empty data array gives an empty list, never null.
        // getAsJsonArray returns null only when data is absent; a JSON null or an object under
        // data fails the cast and errors the stream.
        return base.cloudProductList()
                .map(object -> {
                    ArrayList<CloudProduct> list = new ArrayList<>();
                    JsonArray data = object.getAsJsonArray("data");
                    if (data != null && data.size() > 0) {
                        Gson gson = new Gson();
                        for (int i = 0; i < data.size(); i++) {
                            JsonElement jo = data.get(i);
                            CloudProduct p = gson.fromJson(jo, CloudProduct.class);
                            list.add(p);
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取云仓申请列表
     *
     * @param cursor  页数
     * @param keyword 搜索的关键字
     */
    public static Observable<Tuple1<ArrayList<CloudApply>>> cloudApplyList(int cursor, String keyword) {
        // Paged shape: for {data: {nextPage: 2, datas: [{...}, {...}, {...}]}} the tuple gets
        // cursor 2 and three CloudApply items. With no data object the list is empty and cursor
        // keeps the value Tuple1 was created with. keyword is forwarded unchanged.
        return base.cloudApplyList(cursor, keyword)
                .map(object -> {
                    Tuple1<ArrayList<CloudApply>> t = new Tuple1<>();
                    ArrayList<CloudApply> datas = new ArrayList<>();
                    JsonObject data0 = object.getAsJsonObject("data");
                    if (data0 != null) {
                        // nextPage must be present whenever data is, or the call throws and the
                        // whole page is lost.
                        int n = data0.get("nextPage").getAsInt();
                        t.cursor = n;
                        JsonArray array = data0.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement data = array.get(i);
                                CloudApply apply = gson.fromJson(data, CloudApply.class);
                                datas.add(apply);
                            }
                        }
                    }
                    t.t = datas;
                    return t;
                });
    }

    /**
     * 审核列表
     *
     * @param cursor  页数
     * @param keyword 搜索的关键字
     */
    public static Observable<Tuple1<ArrayList<SendExamine>>> sendExamineList(int cursor, String keyword) {
        // Same paged parsing as cloudApplyList, decoding SendExamine items.
        return base.sendExamineList(cursor, keyword)
                .map(object -> {
                    Tuple1<ArrayList<SendExamine>> t = new Tuple1<>();
                    ArrayList<SendExamine> datas = new ArrayList<>();
                    JsonObject data0 = object.getAsJsonObject("data");
                    if (data0 != null) {
                        int n = data0.get("nextPage").getAsInt();
                        t.cursor = n;
                        JsonArray array = data0.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement data = array.get(i);
                                SendExamine examine = gson.fromJson(data, SendExamine.class);
                                datas.add(examine);
                            }
                        }
                    }
                    t.t = datas;
                    return t;
                });
    }

    /**
     * 审核详情
     *
     * @param cursor  页数
     * @param keyword 搜索的关键字
     */
    public static Observable<Tuple1<ArrayList<SendExamine>>> examineDetailList(int cursor, String keyword) {
        // Identical parsing to sendExamineList, also into SendExamine; only the base request
        // differs.
        return base.examineDetailList(cursor, keyword)
                .map(object -> {
                    Tuple1<ArrayList<SendExamine>> t = new Tuple1<>();
                    ArrayList<SendExamine> datas = new ArrayList<>();
                    JsonObject data0 = object.getAsJsonObject("data");
                    if (data0 != null) {
                        int n = data0.get("nextPage").getAsInt();
                        t.cursor = n;
                        JsonArray array = data0.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement data = array.get(i);
                                SendExamine examine = gson.fromJson(data, SendExamine.class);
                                datas.add(examine);
                            }
                        }
                    }
                    t.t = datas;
                    return t;
                });
    }

    /**
     * 我的提货收货明细
     *
     * @param keyword 搜索关键字
     * @param cursor  页数
     */
    public static Observable<Tuple1<ArrayList<CloudDetail>>> mineCloudDetail(String keyword, int cursor) {
        // Takes keyword before cursor, the reverse of cloudApplyList, so arguments must be passed
        // in that order. Unlike the three paged lists above, it delivers on the main thread.
        return base.mineCloudDetail(keyword, cursor)
                .map(object -> {
                    Tuple1<ArrayList<CloudDetail>> t = new Tuple1<>();
                    ArrayList<CloudDetail> datas = new ArrayList<>();
                    JsonObject data0 = object.getAsJsonObject("data");
                    if (data0 != null) {
                        int n = data0.get("nextPage").getAsInt();
                        t.cursor = n;
                        JsonArray array = data0.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement data = array.get(i);
                                CloudDetail cloudDetail = gson.fromJson(data, CloudDetail.class);
                                datas.add(cloudDetail);
                            }
                        }
                    }
                    t.t = datas;
                    return t;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 货号提货流水明细
     *
     * @param keyword  搜索关键字
     * @param cursor   页数
     */
    public static Observable<Tuple1<ArrayList<CloudDetail>>> changeProductDetail( String keyword, int cursor) {
        // Same parsing, argument order and main-thread switch as mineCloudDetail, with CloudDetail
        // items.
        return base.changeProductDetail( keyword, cursor)
                .map(object -> {
                    Tuple1<ArrayList<CloudDetail>> t = new Tuple1<>();
                    ArrayList<CloudDetail> datas = new ArrayList<>();
                    JsonObject data0 = object.getAsJsonObject("data");
                    if (data0 != null) {
                        int n = data0.get("nextPage").getAsInt();
                        t.cursor = n;
                        JsonArray array = data0.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement data = array.get(i);
                                CloudDetail cloudDetail = gson.fromJson(data, CloudDetail.class);
                                datas.add(cloudDetail);
                            }
                        }
                    }
                    t.t = datas;
                    return t;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 云仓审核列表详细
     *
     * @param applyId
     */
    public static Observable<JsonObject> cloudDetail(int applyId) {
        // Returns the raw response; the caller parses the detail itself.
        return base.cloudDetail(applyId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 货号列表
     */
    public static Observable<ArrayList<SoonProduct>> changeProductList() {
        // Flat list shape like cloudProductList, decoding SoonProduct items.
        return base.changeProductList()
                .map(object -> {
                    ArrayList<SoonProduct> ps = new ArrayList<>();
                    JsonArray data = object.getAsJsonArray("data");
                    if (data != null && data.size() > 0) {
                        Gson gson = new Gson();
                        for (int i = 0; i < data.size(); i++) {
                            JsonElement jo = data.get(i);
                            SoonProduct p = gson.fromJson(jo, SoonProduct.class);
                            ps.add(p);
                        }
                    }
                    return ps;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 货号提货入库
     *
     * @param remark    备注
     * @param productId 货品id
     * @param price     价值多少
     * @param weight    总重量
     * @param count     货品总数量
     * @param payType   1 线下汇款，2 余额支付
     */
    public static Observable<JsonObject> changeYunProducts(String remark, String productId, double price, double weight, int count, int payType) {
        // All values are forwarded unchanged in the order base expects. productId is a String here
        // while reScanApply takes an int, so callers convert it as needed.
        return base.changeYunProducts(remark, productId, price, weight, count, payType)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 工厂发货
     *
     * @param applyId
     */
    public static Observable<JsonObject> factorySend(int applyId) {
        // Forwards only applyId and returns the raw response.
        return base.factorySend(applyId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据申请记录id获取扫码记录
     * @param id
     */
    public static Observable<ArrayList<ScanCloudProduct>> applySendDetail(int id) {
        // Flat list shape, decoding the scan records of one application into ScanCloudProduct
        // items.
        return base.applySendDetail(id)
                .map(object -> {
                    ArrayList<ScanCloudProduct> ps = new ArrayList<>();
                    JsonArray data = object.getAsJsonArray("data");
                    if (data != null && data.size() > 0) {
                        Gson gson = new Gson();
                        for (int i = 0; i < data.size(); i++) {
                            JsonElement jo = data.get(i);
                            ScanCloudProduct p = gson.fromJson(jo, ScanCloudProduct.class);
                            ps.add(p);
                        }
                    }
                    return ps;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重新生成 扫码记录
     * @param applyId 申请id
     * @param barCode 条码
     * @param productId 产品id
     */
    public static Observable<JsonObject> reScanApply(int applyId, String barCode, int productId) {
        // Regenerates on the server only; a list already fetched by applySendDetail is not updated
        // by this call.
        return base.reScanApply(applyId, barCode, productId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 清空扫码记录
     * @param applyId
     */
    public static Observable<JsonObject> clearScanApply(int applyId) {
        // Clears on the server only; lists already fetched by applySendDetail are left as they
        // were.
        return base.clearScanApply(applyId)
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 确定发货
     * @param applyId 申请记录
     * @param company 发货公司
     * @param expressNum 快递单号
     * @param sendWeight 发货总重量
     * @param sendAmount 总数量
     */
    public static Observable<JsonObject> sendCloudProduct(int applyId, String company, String expressNum, int sendWeight, int sendAmount) {
        // sendWeight and sendAmount are ints, while changeYunProducts takes weight as a double;
        // values are forwarded as given.
        return base.sendCloudProduct(applyId, company, expressNum, sendWeight, sendAmount)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 云仓审核
     * @param applyId 申请id
     */
    public static Observable<JsonObject> confirmApply(int applyId) {
        // Only applyId is sent. Whether the application is approved or rejected depends on which
        // method is called, confirmApply or rejectYunCang.
        return base.confirmApply(applyId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拒绝审核通过
     * @param applyId 申请id
     */
    public static Observable<JsonObject> rejectYunCang(int applyId) {
        return base.rejectYunCang(applyId)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
