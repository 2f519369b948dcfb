/*
 * Wraps the account requests sent through the inherited base service as static RxJava observables,
 * and keeps the local Realm copy of the signed-in account in step with some replies. login and
 * loginWeChat replace every stored Account and User with one built from the response,
 * getAccountInfo upserts the User, and score copies the points total onto the first stored User.
 * Paged lists decode the response's data.datas array into typed objects with Gson and carry
 * data.nextPage as the tuple cursor. Pass-through calls only move delivery to the Android main
 * thread, while the paged list methods add no thread switch.
 */
package com.pritedor.mall.modle.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.DiffIncome;
import com.pritedor.mall.modle.entry.Payment;
import com.pritedor.mall.modle.entry.RechargeExamine;
import com.pritedor.mall.modle.entry.RechargeRecord;
import com.pritedor.mall.modle.entry.ScoreDetail;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.modle.entry.tuple.Tuple1;
import com.pritedor.mall.modle.entry.tuple.Tuple2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Has no state of its own: every member is static and uses the shared base service, and each
 * method returns a new pipeline over one base call.
 */
public class AccountAPI extends API {
    /**
     * 登录
     *
     * @param mobile 手机号/用户名
     * @param pwd    密码/验证码
     * @param device 设备码
     */
    public static Observable<Boolean> login(String mobile, String pwd, String device) {
        // The Realm write sits inside map, so it runs on the thread that emits the response,
        // before observeOn moves delivery to the main thread. The Realm instance is opened and
        // closed within that one call because a Realm instance may only be used on the thread that
        // opened it.
        return base.login(mobile, pwd, device)
                .map(object -> {
                    // If the response has no data object, this throws before any transaction
                    // opens, so the stream errors and the stored account is left untouched.
                    JsonObject data = object.get("data").getAsJsonObject();
                    Realm realm = Realm.getDefaultInstance();
                    // The write runs inside a transaction so the account and its nested user land
                    // together; the stored account and user go first, so the one logging in
                    // becomes the current one.
                    realm.beginTransaction();
                    try {
                        realm.where(Account.class).findAll().deleteAllFromRealm();
                        realm.where(User.class).findAll().deleteAllFromRealm();
                        // The Account JSON is built by hand: id comes from data.userId, token from
                        // data.token, and the whole data object is nested as user, so the stored
                        // User takes the server's own field names. For example data {userId: 7,
                        // token: "t", ...} becomes {id: 7, token: "t", user: {userId: 7, token:
                        // "t", ...}}. A missing userId or token throws inside the try and takes
                        // the cancel path.
                        JsonObject account = new JsonObject();
                        account.addProperty("id", data.get("userId").getAsInt());
                        account.addProperty("token", data.get("token").getAsString());
                        account.add("user", data);
                        realm.createOrUpdateObjectFromJson(Account.class, account.toString());
                        realm.commitTransaction();
                    } catch (Exception e) {
                        // A failed write is printed, the transaction is cancelled before close,
                        // and the observable errors, so true never arrives when nothing was stored.
                        e.printStackTrace();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        throw e;
                    } finally {
                        realm.close();
                    }
                    // The emitted value is the server's result flag; it is reached only after the
                    // local write succeeded.
                    return object.get("result").getAsBoolean();
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取登录用户信息
     *
     * @param userId 用户Id
     */
    public static Observable<Boolean> getAccountInfo(int userId) {
        // Refreshes only the stored User from data. Unlike login, nothing is deleted and the
        // Account with its token is not touched. The same cancel-then-rethrow path keeps a failed
        // write from reaching the subscriber as a result value.
        return base.getAccountInfo(userId)
                .map(object -> {
                    JsonObject data = object.get("data").getAsJsonObject();
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    try {
                        // data's keys are mapped straight onto User fields, without the Account
                        // wrapper that login builds around them.
                        realm.createOrUpdateObjectFromJson(User.class, data.toString());
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        throw e;
                    } finally {
                        realm.close();
                    }
                    // As in login, the server's result flag is emitted only after the write has
                    // committed.
                    return object.get("result").getAsBoolean();
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信登录
     *
     * @param openId  用户的唯一标识
     * @param unionId 用户的在微信中的唯一标识
     * @param name    用户昵称
     * @param sex     性别
     * @param headImg 头像
     * @param device  设备码
     **/
    public static Observable<JsonObject> loginWeChat(String openId, String unionId, String name, int sex, String headImg, String device) {
        // Stores the session the same way as login, but in doOnNext, so the raw response itself is
        // emitted unchanged for the caller to read. An exception thrown here errors the stream, so
        // the response is never emitted when storing failed. The JSON is assembled before the
        // deletions, which makes no difference because both happen inside the same transaction.
        return base.loginWeChat(openId, unionId, name, sex, headImg, device)
                .doOnNext(object -> {
                    JsonObject data = object.get("data").getAsJsonObject();
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    try {
                        JsonObject account = new JsonObject();
                        account.addProperty("id", data.get("userId").getAsInt());
                        account.addProperty("token", data.get("token").getAsString());
                        account.add("user", data);
                        realm.where(Account.class).findAll().deleteAllFromRealm();
                        realm.where(User.class).findAll().deleteAllFromRealm();
                        realm.createOrUpdateObjectFromJson(Account.class, account.toString());
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        throw e;
                    } finally {
                        realm.close();
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取注册手机验证码
     *
     * @param mobile 获取验证码的手机号
     */
    public static Observable<JsonObject> registerCode(String mobile) {
        return base.registerCode(mobile)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册
     *
     * @param mobile     手机号
     * @param password   用户输入的密码
     * @param confirmPwd 确认密码
     */
    public static Observable<JsonObject> register(String mobile, String password, String confirmPwd) {
        // Only sends the request and writes nothing to Realm; in this class only login and
        // loginWeChat store an Account.
        return base.register(mobile, password, confirmPwd)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 找回密码
     *
     * @param mobile     手机号
     * @param password   用户输入的密码
     * @param confirmPwd 确认密码
     */
    public static Observable<JsonObject> forgetPass(String mobile, String password, String confirmPwd) {
        return base.forgetPass(mobile, password, confirmPwd)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信登录注册时绑定已存在的手机号
     *
     * @param mobile 手机号
     */
    public static Observable<JsonObject> bindUpUserPhone(String mobile) {
        return base.bindUpUserPhone(mobile)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 绑定用户的手机号和基本信息
     *
     * @param mobile   手机号
     * @param bindCode 验证码
     * @param sex      性别
     * @param openId   用户微信唯一标识
     * @param unionId  用户平台的唯一标识
     * @param nickName 用户昵称
     * @param pic      用户头像
     */
    public static Observable<JsonObject> bindPhone(String mobile, String bindCode, int sex, String openId, String unionId, String nickName, String pic) {
        return base.bindPhone(mobile, bindCode, sex, openId, unionId, nickName, pic)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新用户信息
     */
    public static Observable<JsonObject> upUserInfo() {
        return base.upUserInfo()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户充值
     *
     * @param mobile 手机号
     * @param money  充值金额
     */
    public static Observable<JsonObject> userRecharge(String mobile, int money) {
        return base.userRecharge(mobile, money)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取充值记录
     *
     * @param cursor
     * @param month
     */
    public static Observable<Tuple1<ArrayList<RechargeRecord>>> rechargeRecord(int cursor, String month) {
        // Fetches one page: data.nextPage becomes tuple.cursor for the next call, and each element
        // of data.datas is decoded by Gson into a RechargeRecord. For example {data: {nextPage: 3,
        // datas: [{...}, {...}]}} yields cursor 3 and two records. With no data object the list is
        // empty and cursor keeps the value Tuple1 was created with; tuple.t is never null.
        return base.rechargeRecord(cursor, month)
                .map(object -> {
                    Tuple1<ArrayList<RechargeRecord>> tuple = new Tuple1<>();
                    ArrayList<RechargeRecord> records = new ArrayList<>();
                    // getAsJsonObject returns null only when the key is absent. A JSON null or a
                    // non-object value under data fails the cast and errors the stream.
                    JsonObject data = object.getAsJsonObject("data");
                    if (data != null) {
                        // nextPage is required whenever data exists: if it is missing, get returns
                        // null and the call throws even when datas has items.
                        int nextPage = data.get("nextPage").getAsInt();
                        tuple.cursor = nextPage;
                        JsonArray array = data.getAsJsonArray("datas");
                        // A missing or empty datas array leaves the list empty rather than null.
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement jo = array.get(i);
                                RechargeRecord rr = gson.fromJson(jo, RechargeRecord.class);
                                records.add(rr);
                            }
                        }
                    }
                    tuple.t = records;
                    return tuple;
                });
    }

    /**
     * 充值审核列表
     *
     * @param cursor
     */
    public static Observable<Tuple1<ArrayList<RechargeExamine>>> rechargeExamineList(int cursor) {
        // Same paging shape as rechargeRecord, decoding each entry into a RechargeExamine; only
        // the page cursor is sent.
        return base.rechargeExamineList(cursor)
                .map(object -> {
                    Tuple1<ArrayList<RechargeExamine>> tuple = new Tuple1<>();
                    ArrayList<RechargeExamine> list = new ArrayList<>();
                    JsonObject data = object.getAsJsonObject("data");
                    if (data != null) {
                        int nextPage = data.get("nextPage").getAsInt();
                        tuple.cursor = nextPage;
                        JsonArray array = data.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement jo = array.get(i);
                                RechargeExamine recharge = gson.fromJson(jo, RechargeExamine.class);
                                list.add(recharge);
                            }
                        }
                    }
                    tuple.t = list;
                    return tuple;
                });
    }

    /**
     * 充值审核
     *
     * @param chargeId 充值Id
     * @param status   状态
     */
    public static Observable<JsonObject> rechargeExamine(int chargeId, int status) {
        // The code gives status no meaning of its own; it is forwarded as is, and the raw response
        // is returned for the caller to check.
        return base.rechargeExamine(chargeId, status)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 已审核记录
     *
     * @param cursor
     * @param sTime  开始时间
     * @param eTime  结束时间
     */
    public static Observable<Tuple1<ArrayList<RechargeExamine>>> examineRecord(int cursor, String sTime, String eTime) {
        // Same parsing as rechargeExamineList. sTime and eTime are forwarded as strings with no
        // format check here.
        return base.examineRecord(cursor, sTime, eTime)
                .map(object -> {
                    Tuple1<ArrayList<RechargeExamine>> tuple = new Tuple1<>();
                    ArrayList<RechargeExamine> list = new ArrayList<>();
                    JsonObject data = object.getAsJsonObject("data");
                    if (data != null) {
                        int nextPage = data.get("nextPage").getAsInt();
                        tuple.cursor = nextPage;
                        JsonArray array = data.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement jo = array.get(i);
                                RechargeExamine recharge = gson.fromJson(jo, RechargeExamine.class);
                                list.add(recharge);
                            }
                        }
                    }
                    tuple.t = list;
                    return tuple;
                });
    }

    /**
     * 获取余额明细
     *
     * @param cursor 页数
     * @param month  月份
     * @param type   消费类型
     **/
    public static Observable<Tuple1<ArrayList<Payment>>> paymentDetail(int cursor, String month, int type) {
        // Same paging shape as rechargeRecord with Payment entries; month and type are only
        // forwarded.
        return base.paymentDetail(cursor, month, type)
                .map(object -> {
                    Tuple1<ArrayList<Payment>> tuple = new Tuple1<>();
                    ArrayList<Payment> payments = new ArrayList<>();
                    JsonObject data0 = object.getAsJsonObject("data");
                    if (data0 != null) {
                        int nextPage = data0.get("nextPage").getAsInt();
                        tuple.cursor = nextPage;
                        JsonArray array = data0.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement data = array.get(i);
                                Payment payment = gson.fromJson(data, Payment.class);
                                payments.add(payment);
                            }
                        }
                    }
                    tuple.t = payments;
                    return tuple;
                });
    }

    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     **/
    public static Observable<JsonObject> changePassword(String oldPassword, String newPassword) {
        return base.changePassword(oldPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 更新（手机）账号的性别
     *
     * @param sex 性别
     */
    public static Observable<JsonObject> updateSex(int sex) {
        return base.updateSex(sex)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户当月差价收益明细
     *
     * @param month  月份
     * @param cursor 页数
     **/
    public static Observable<Tuple2<Integer, ArrayList<DiffIncome>>> diffIncome(String month, int cursor) {
        // Uses Tuple2 instead of Tuple1: x0 holds data.monthAmount, x1 the decoded DiffIncome list
        // and cursor data.nextPage. For example {data: {monthAmount: 120, nextPage: 2, datas:
        // [{...}]}} gives x0 120, one entry and cursor 2. Without a data object only x1 is set, to
        // an empty list.
        return base.diffIncome(month, cursor)
                .map(object -> {
                    Tuple2<Integer, ArrayList<DiffIncome>> tuple = new Tuple2<>();
                    ArrayList<DiffIncome> list = new ArrayList<>();
                    JsonObject data = object.getAsJsonObject("data");
                    if (data != null) {
                        // monthAmount is required whenever data exists, and getAsInt needs a
                        // numeric value or numeric string.
                        int monthAmount = data.get("monthAmount").getAsInt();
                        tuple.x0 = monthAmount;
                        JsonArray datas = data.getAsJsonArray("datas");
                        if (datas != null && datas.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < datas.size(); i++) {
                                JsonElement jo = datas.get(i);
                                DiffIncome income = gson.fromJson(jo, DiffIncome.class);
                                list.add(income);
                            }
                        }
                        // nextPage is read after the list is built, but a missing value still
                        // throws and discards the whole page.
                        int nextPage = data.get("nextPage").getAsInt();
                        tuple.cursor = nextPage;
                    }
                    tuple.x1 = list;
                    return tuple;
                });
    }

    /**
     * 上传更新头像
     *
     * @param image 图片
     **/
    public static Observable<JsonObject> uploadAvatar(String image) {
        // The public name differs from the base call it wraps; the image string is forwarded
        // untouched.
        return base.updateAvatar(image)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传身份证
     *
     * @param idcard 图片
     **/
    public static Observable<JsonObject> idcard(String idcard) {
        return base.idCard(idcard)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户意见反馈
     *
     * @param feedBack 意见反馈详细
     * @param type     类型
     **/
    public static Observable<JsonObject> feedBack(String feedBack, int type) {
        return base.feedBack(feedBack, type)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取积分详情
     *
     * @param cursor
     * @param type
     */
    public static Observable<Tuple1<ArrayList<ScoreDetail>>> scoreDetail(int cursor, int type) {
        // Same paging shape as rechargeRecord, decoding ScoreDetail entries; cursor and type are
        // only forwarded.
        return base.scoreDetail(cursor, type)
                .map(object -> {
                    Tuple1<ArrayList<ScoreDetail>> tuple = new Tuple1<>();
                    ArrayList<ScoreDetail> list = new ArrayList<>();
                    JsonObject data = object.getAsJsonObject("data");
                    if (data != null) {
                        int nextPage = data.get("nextPage").getAsInt();
                        tuple.cursor = nextPage;
                        JsonArray array = data.getAsJsonArray("datas");
                        if (array != null && array.size() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement jo = array.get(i);
                                ScoreDetail detail = gson.fromJson(jo, ScoreDetail.class);
                                list.add(detail);
                            }
                        }
                    }
                    tuple.t = list;
                    return tuple;
                });
    }

    /**
     * 获取（提货券）积分总额
     */
    public static Observable<JsonObject> score() {
        // Asks for the current month, the one the points calendar shows. The returned total is
        // also copied onto the first stored User.
        return base.score(new SimpleDateFormat("yyyyMM", Locale.US).format(new Date()))
                .map(object -> {
                    JsonObject jo = object.get("data").getAsJsonObject();
                    // data.score must be present; a missing value throws here, before any Realm is
                    // opened.
                    int score = jo.get("score").getAsInt();
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // With no stored User the total is dropped, the empty transaction still
                    // commits and the response is emitted anyway.
                    User u = realm.where(User.class).findFirst();
                    if (u != null) {
                        u.setScore(score);
                    }
                    realm.commitTransaction();
                    realm.close();
                    // Returns the untouched response so the caller can still read the total and
                    // any other fields.
                    return object;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 积分兑换金额
     *
     * @param type
     * @param money
     * @param scoreId
     */
    public static Observable<JsonObject> scoreMoney(int type, double money, int scoreId) {
        return base.scoreMoney(type, money, scoreId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传实名认证信息
     *
     * @param ctx
     * @param name
     * @param idcard
     * @param imgs
     */
    public static Observable<JsonObject> uploadAuthInfo(Context ctx, String name, String idcard, List<String> imgs) {
        // Uploads the images first. Only when that observable emits does flatMap send name and
        // idcard with positions 0, 1 and 2 of the upload result. If there are fewer than three
        // entries, get throws and the stream errors before the request is sent. Each emission from
        // the upload triggers one request.
        return OSSAPI.uploadCertificationImages(ctx, imgs)
                .flatMap(cs -> base.uploadAuthInfo(name, idcard, cs.get(0), cs.get(1), cs.get(2)))
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Gson fills Identify from data by field name (name, idcard, status, rejectText). Keys missing
     * from data keep Java defaults, null or 0.
     */
    public static Observable<Identify> getAuthInfo() {
        return base.getAuthInfo()
                .map(object -> new Gson().fromJson(object.get("data").getAsJsonObject(), Identify.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 使用之前手机号 更换认证手机号
     *
     * @param mobile
     * @param bindCode
     */
    public static Observable<JsonObject> updatePhone(String mobile, String bindCode) {
        return base.updatePhone(mobile, bindCode)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Serializable, so an instance can be put into a Bundle or Intent extra. Its public fields are
     * written directly by Gson in getAuthInfo.
     */
    public static class Identify implements Serializable {
        /*
         * name: 用户姓名
         * idcard: 用户身份证
         * status: 认证状态
         * rejectText: 拒绝原因
         */
        public String name;
        public String idcard;
        public int status;
        public String rejectText;
    }

}
