/*
 * Starts payment for a new order with pay() or for an existing unpaid one with rePay(), and
 * returns an Observable of the server's JSON, delivered on the Android main thread. A payment
 * value of 3 builds a WeChat PayReq from the reply's data and sends it through the IWXAPI created
 * in the constructor. A value of 4 runs Alipay's PayTask.payV2 with the returned payUrl and writes
 * the result status into data as title and message fields. Any other value passes the reply
 * through unchanged. Both the 3 and 4 paths also copy orderSn and orderDate into order_sn and
 * create_time and add a pay_type label.
 */
package com.pritedor.mall.module.placeorder.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pritedor.mall.Application;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.PayResult;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;

public class PayOrderViewModel {
    /**
     * Used both to create the IWXAPI and to register the app with WeChat.
     */
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI iwxapi;
    /**
     * Held only for Alipay's PayTask, which takes an Activity.
     */
    private Activity activity;

    public PayOrderViewModel(Activity activity) {
        this.activity = activity;
        // Uses the application-wide context from Application.sharedInstance rather than the
        // Activity.
        iwxapi = WXAPIFactory.createWXAPI(Application.sharedInstance, WE_CHAT_APP_ID);
        //将应用注册到微信
        iwxapi.registerApp(WE_CHAT_APP_ID);
    }


    /**
     * 新下单支付
     */
    public Observable<JsonObject> pay(int address, double amount, double goodsAmount ,double freight,
                                      double discount, int discountId, double integrationDiscount,
                                      int exchangePoint, ArrayList<DetailProduct> orderProductSKUVoList, int payment) {
        boolean usable = iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT; //微信付款是否可用
        // Only payment 3 with a WeChat client below the pay-support level is refused; for example,
        // payment 4 on the same phone still goes ahead.
        if (usable || payment!=3){
            Observable<JsonObject> rs = OrderAPI.payOrder(address,amount,goodsAmount,freight,discount,discountId,integrationDiscount,
                    exchangePoint,orderProductSKUVoList,payment);
            // 3 takes the WeChat path, 4 the Alipay path, and any other value returns the server
            // reply unchanged.
            if (payment==3){
                //调用微信支付
                return rs.map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject jsonObject) {
                        //生成订单成功后拿服务器返回参数，调用微信支付
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // Every request field comes from the reply's data; a missing key makes get
                        // return null and getAsString throw, which the map turns into onError.
                        PayReq payReq = new PayReq();
                        payReq.appId = data.get("appid").getAsString();
                        payReq.partnerId = data.get("partnerid").getAsString();
                        payReq.prepayId = data.get("prepayid").getAsString();
                        payReq.packageValue = data.get("package").getAsString();
                        payReq.sign = data.get("sign").getAsString();
                        payReq.nonceStr = data.get("noncestr").getAsString();
                        payReq.timeStamp = data.get("timestamp").getAsString();
                        // sendReq runs inside map, on the thread that delivers the reply, before
                        // observeOn; the WeChat payment's own outcome is not emitted by this
                        // Observable.
                        iwxapi.sendReq(payReq);
                        // Writes the same keys as the Alipay path, so subscribers read either
                        // result alike.
                        data.addProperty("order_sn",data.get("orderSn").getAsString());
                        data.addProperty("pay_type","微信支付");
                        data.addProperty("create_time",data.get("orderDate").getAsString());
                        // Returns the outer object, since the added properties live in its data
                        // member.
                        return jsonObject;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
            }else if (payment == 4) {
                // flatMap runs the Alipay flow once per reply and emits that reply after the flow
                // ends.
                return rs.flatMap(new PayResultFun(activity)).observeOn(AndroidSchedulers.mainThread());
            } else {
                return rs.observeOn(AndroidSchedulers.mainThread());
            }
        }else {
            // Returned without calling OrderAPI, so nothing is sent to the server on this path.
            return Observable.error(new Throwable("你的手机不支持微信支付哦"));
        }
    }
    /**
     * Turns a new-order reply into an Observable that runs payV2 with data.payUrl and emits the
     * same reply with result fields added to data.
     */
    private class PayResultFun implements Function<JsonObject,ObservableSource<JsonObject>> {
        private Activity activity;
        PayResultFun(Activity activity){
            this.activity = activity;
        }
        @Override
        public ObservableSource<JsonObject> apply(JsonObject jsonObject) {
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            if (data == null){
                return Observable.error(new Throwable("下单异常"));
            }
            // Read before the inner Observable is built, so a missing payUrl fails in apply
            // itself, before any Alipay screen.
            String payUrl = data.get("payUrl").getAsString();
            // Runs when flatMap subscribes, on the thread that delivered the server reply; payV2
            // blocks until the Alipay flow returns.
            return Observable.create((ObservableOnSubscribe<Object>) e -> {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(payUrl,true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // TextUtils.equals is null-safe, so a missing status lands in the failure branch.
                // "6001" writes the cancelled texts, and anything other than "9000" or "6001"
                // writes the failure texts.
                if (TextUtils.equals("9000",resultStatus)){
                    data.addProperty("title","支付成功");
                    data.addProperty("msg_big","支付成功");
                    data.addProperty("msg","在我的订单查看");
                }else if (TextUtils.equals("6001",resultStatus)){
                    data.addProperty("title","支付取消");
                    data.addProperty("msg_big","支付取消");
                    data.addProperty("msg","在我的订单查继续支付");
                }else {
                    data.addProperty("title","支付失败");
                    data.addProperty("msg_big","支付失败");
                    data.addProperty("msg","在我的订单查继续支付");
                }
                // Same extra keys as the WeChat path, added after the status texts.
                data.addProperty("order_sn",data.get("orderSn").getAsString());
                data.addProperty("pay_type","支付宝支付");
                data.addProperty("create_time",data.get("orderDate").getAsString());
                e.onNext(jsonObject);
                e.onComplete();
            }).map(o -> (JsonObject)o);
        }
    }

    /**
     * 待付款重新支付
     */
    public Observable<JsonObject> rePay(int orderId, int payType) {
        // Same check as in pay(); only payType 3 depends on it.
        boolean usable = iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT; //微信付款是否可用
        if (usable || payType!=3){
            // Identifies the order by id alone; no amounts or products are sent.
            Observable<JsonObject> rs = OrderAPI.payOrder(orderId, payType);
            if (payType==3){
                //调用微信支付
                return rs.map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject jsonObject) {
                        //生成订单成功后拿服务器返回参数，调用微信支付
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        PayReq payReq = new PayReq();
                        payReq.appId = data.get("appid").getAsString();
                        payReq.partnerId = data.get("partnerid").getAsString();
                        payReq.prepayId = data.get("prepayid").getAsString();
                        payReq.packageValue = data.get("package").getAsString();
                        payReq.sign = data.get("sign").getAsString();
                        payReq.nonceStr = data.get("noncestr").getAsString();
                        payReq.timeStamp = data.get("timestamp").getAsString();
                        iwxapi.sendReq(payReq);
                        data.addProperty("order_sn",data.get("orderSn").getAsString());
                        data.addProperty("pay_type","微信支付");
                        data.addProperty("create_time",data.get("orderDate").getAsString());
                        return jsonObject;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
            }else if (payType == 4) {
                // Same Alipay handling as in pay(), apart from its own error text and a toast on
                // failure.
                return rs.flatMap(new PayRePayFun(activity)).observeOn(AndroidSchedulers.mainThread());
            } else {
                return rs.observeOn(AndroidSchedulers.mainThread());
            }
        }else {
            return Observable.error(new Throwable("你的手机不支持微信支付哦"));
        }
    }
    /**
     * Like PayResultFun, but used for rePay() replies.
     */
    private class PayRePayFun implements Function<JsonObject,ObservableSource<JsonObject>> {
        private Activity activity;
        PayRePayFun(Activity activity){
            this.activity = activity;
        }
        @Override
        public ObservableSource<JsonObject> apply(JsonObject jsonObject) {
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            if (data == null){
                return Observable.error(new Throwable("订单异常"));
            }
            String payUrl = data.get("payUrl").getAsString();
            return Observable.create((ObservableOnSubscribe<Object>) e -> {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(payUrl,true);
                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals("9000",resultStatus)){
                    data.addProperty("title","支付成功");
                    data.addProperty("msg_big","支付成功");
                    data.addProperty("msg","在我的订单查看");
                }else if (TextUtils.equals("6001",resultStatus)){
                    data.addProperty("title","支付取消");
                    data.addProperty("msg_big","支付取消");
                    data.addProperty("msg","在我的订单查继续支付");
                }else {
                    data.addProperty("title","支付失败");
                    data.addProperty("msg_big","支付失败");
                    data.addProperty("msg","在我的订单查继续支付");
                    // Failure additionally shows the memo from the Alipay result as a toast.
                    ToastUtils.showToast(payResult.getMemo());
                }
                data.addProperty("order_sn",data.get("orderSn").getAsString());
                data.addProperty("pay_type","支付宝支付");
                data.addProperty("create_time",data.get("orderDate").getAsString());
                // Emits the reply once and completes, so each subscription drives one Alipay
                // attempt.
                e.onNext(jsonObject);
                e.onComplete();
            }).map(o -> (JsonObject)o);
        }
    }

}
