/*
 * Declares every server endpoint the app calls as a Retrofit method and builds one shared
 * implementation of them when the class is first loaded. The OkHttp client behind it runs
 * APIInterceptor on each request to attach identity and client headers. Gson turns each response
 * body into a JsonObject, and APICallAdapterFactory wraps each call in an RxJava Observable that
 * runs on the io scheduler and fails when the body reports result false. Code in this package or
 * in subclasses reaches the endpoints through the protected base field. Each method returns an
 * Observable that sends its request only once subscribed, and again for every further
 * subscription.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API统一入口
 * Package com.pritedor.mall.modle.api
 */
public class API {

    /** The API server; the setting mall.api.url points it elsewhere. */
    public static final String BASE_URL = System.getProperty("mall.api.url", "https://api.shop.example/");

    /**
     * Built once during static initialization and shared by every caller. If building fails, for
     * instance because BASE_URL does not end in a slash (Retrofit rejects such a base URL), the
     * exception surfaces as an initialization error of API, and later uses of the class fail too.
     */
    protected static final Base base = base();

    /**
     * Assembles the stack in the order Retrofit needs: an OkHttp client first, then a Retrofit
     * instance bound to that client and BASE_URL, then the proxy for Base. It is called only from
     * the initializer of base, so it runs once per class loading.
     */
    private static Base base() {
        // A fresh builder, so the client starts from OkHttp defaults and carries only the
        // interceptor added below.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it sees each call once before it is sent, and
        // every endpoint in Base gets the same header set without declaring it.
        builder.addInterceptor(new APIInterceptor());
        // Timeouts, connection pool and retries stay at OkHttp defaults because nothing else is
        // set on the builder.
        final OkHttpClient client = builder.build();
        // Relative paths in Base resolve against BASE_URL. A path without a leading slash is
        // appended to the base path, while one starting with '/' (such as
        // /yunmall/apps/jifen/jifenDeductibleAmount) is resolved from the host root, so the two
        // forms only agree while the configured URL has no path of its own. The Gson converter
        // produces the JsonObject bodies, and the custom factory supplies the Observable return
        // type; Retrofit has no built-in adapter for Observable, so it would reject these methods
        // without that factory.
        final Retrofit main = new Retrofit.Builder().client(client).baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(APICallAdapterFactory.create()).build();
        // Returns a dynamic proxy. Each Base method is parsed from its annotations the first time
        // it is invoked, so an annotation mistake in one method only fails when that method is
        // called.
        return main.create(Base.class);
    }

    protected interface Base {
        // 登陆
        @FormUrlEncoded
        @POST("yunmall/apps/login/login")
        Observable<JsonObject> login(@Field("name") String pid, @Field("password") String pass, @Field("third_type") String thirdType);

        // 绑定手机号
        @FormUrlEncoded
        @POST("yunmall/apps/login/bindPhone")
        Observable<JsonObject> bindPhone(@Field("third_id") String openId, @Field("third_nickname") String nickname, @Field("third_sex") int sex, @Field("third_headimage") String headImg, @Field("third_type") String thirdType, @Field("phone") String phone, @Field("code") String code);

        // 微信登陆
        @FormUrlEncoded
        @POST("yunmall/apps/login/login")
        Observable<JsonObject> loginWeChat(@Field("third_token") String token, @Field("third_id") String openId, @Field("third_nickname") String nickname, @Field("third_sex") int sex, @Field("third_headimage") String headImg, @Field("third_type") String thirdType);

        // 找回密码
        @FormUrlEncoded
        @POST("yunmall/apps/login/findPassword")
        Observable<JsonObject> forgetPass(@Field("name") String id, @Field("code") String smsCode, @Field("password") String password);

        // 注册获取验证码
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/register/sendCode")
        Observable<JsonObject> registerCode(@Field("phone") String phone);

        // 首页 咨询 广告 点赞数据
        @GET("yunmall/apps/pageIndex/getMessageNums")
        Observable<JsonObject> messages();

        // 首页推荐
        @GET("yunmall/apps/pageIndex/getIndexInfo")
        Observable<JsonObject> mainInfo();

        // 确认到账
        @FormUrlEncoded
        @POST("yunmall/api/order/financeDaoZhangForUser")
        Observable<JsonObject> confirmDaoZhang(@Field("order_id") int orderId);

        // 零售下单
        @FormUrlEncoded
        @POST("yunmall/apps/retail/addOrder")
        Observable<JsonObject> retailAddOrder(@Field("amount") String amount, @Field("remark") String remark, @Field("images") String images);

        /////////////////////////////// 首页搜索 /////////////////////////////////////////////

        // 获取搜索关键字
        @GET("yunmall/app/search/searchKey")
        Observable<JsonObject> searchKey();

        // 获取搜索结果
        @GET("yunmall/app/search/searchNew")
        Observable<JsonObject> searchDetail(@Query("keyword") String keyword, @Query("pageNum") int page);

        // 首页搜索
        @GET("yunmall/app/search/searchMain")
        Observable<JsonObject> mainSearch(@Query("keyword") String keyword);

        /////////////////////// 商城 /////////////////////////////////////////////

        // 商城列表
        @GET("yunmall/apps/shop/getShopList")
        Observable<JsonObject> mallList(@Query("typeId") int typeId);

        // 获取产品详细
        @GET("yunmall/weixin/mall/home/detailInfoApp")
        Observable<JsonObject> productDetail(@Query("mId") int pId);

        // 获取急速采购页面
        @POST("yunmall/apps/shop/getProductList")
        Observable<JsonObject> fastBuy();

        // 获取购物车列表
        @POST("yunmall/apps/shop/getMyCart")
        Observable<JsonObject> shoppingCart();

        // 更新购物车 +- 数量
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/home/addCartApp")
        Observable<JsonObject> addCar(@Field("product_id") int mId, @Field("real_send_size") int count, @Field("yun_size") int yunCount, @Field("specification") int catL2);

        // 删除购物车
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/home/deleteCartApp")
        Observable<JsonObject> deleteCart(@Field("id") int cartId);

        // 云仓列表
        @GET("yunmall/apps/yuncang/myYunCang_new")
        Observable<JsonObject> cloudProductList();

        // 云仓详情
        @GET("yunmall/apps/yuncang/getYuncangDetail")
        Observable<JsonObject> mineCloudDetail(@Query("yearMonth") String time, @Query("pageNum") int page);

        // 获取云仓转换列表
        @GET("yunmall/apps/shop/getChangeProductList")
        Observable<JsonObject> changeProductList();

        // 提交云仓转换
        @FormUrlEncoded
        @POST("yunmall/api/order/changeYuncangGoods")
        Observable<JsonObject> changeYunProducts(@Field("selectDetails") String selectDetails, @Field("yunDetails") String yunDetails, @Field("bq_amount") double balanceP, @Field("total_amount") double yunNum, @Field("own_user_id") int userId, @Field("payType") int payType);

        // 获取转换记录
        @GET("yunmall/apps/yuncang/getYuncangChangeDetail")
        Observable<JsonObject> changeProductDetail(@Query("yearMonth") String time, @Query("pageNum") int page);

        // 获取运费
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/mine/getDeliveryPriceByProductId")
        Observable<JsonObject> postage(@Field("province") String provinceName, @Field("goodsList") String productInfo);

        /////////////////////////////////// 云仓 ///////////////////////////////////////////

        // 获取远程云仓详情
        @GET("yunmall/apps/yuncang/getScanInfo")
        Observable<JsonObject> cloudDetail(@Query("id") int detailId);

        // 处理商品
        @FormUrlEncoded
        @POST("yunmall/apps/yuncang/yuncang_out_apply_new")
        Observable<JsonObject> handlerProduct(@Field("receiver_id") int addressId, @Field("post_fee") double postFee, @Field("pay_fee") double salePrice, @Field("detail") String productInfo, @Field("payType") int payType);

        // 获取已经上传商品
        @GET("yunmall/app/orderScan/orderSendScanDetail")
        Observable<JsonObject> hasScanProduct(@Query("order_id")int orderId);

        // 申请列表
        @GET("yunmall/apps/yuncang/ycangApply_new")
        Observable<JsonObject> cloudApplyList(@Query("pageNum") int page, @Query("keyword") String keyword);

        // 云仓申请详情
        @GET("yunmall/app/yuncangScan/applySendScanDetail")
        Observable<JsonObject> applySendDetail(@Query("apply_id") int id);

        // 云仓申请快递查询
        @GET("yunmall/apps/mes/queryExpressDetail")
        Observable<JsonObject> expressDetail(@Query("id") int id, @Query("express_sn") String expressNo, @Query("type") int type);

        // 确认找货
        @GET("yunmall/apps/yuncang/confirmApply")
        Observable<JsonObject> confirmApply(@Query("id") int applyId);

        // 清空apply二维码
        @FormUrlEncoded
        @POST("yunmall/app/yuncangScan/reScanApplyByKdcode")
        Observable<JsonObject> reScanApply(@Field("apply_id") int id, @Field("kd_code") String kdCode, @Field("kd_com") int kdCom);

        // 清空apply二维码
        @FormUrlEncoded
        @POST("yunmall/app/yuncangScan/reScanApply")
        Observable<JsonObject> clearScanApply(@Field("apply_id") int applyId);

        // 代理发货列表
        @GET("yunmall/apps/yuncang/scanList_new")
        Observable<JsonObject> sendExamineList(@Query("pageNum") int page, @Query("keyword") String keyword);

        // 待审核扫描列表
        @GET("yunmall/apps/yuncang/sacnComplateList")
        Observable<JsonObject> examineDetailList(@Query("pageNum") int page, @Query("keyword") String keyword);

        // 工厂拒绝
        @FormUrlEncoded
        @POST("/yunmall/apps/yuncang/rejectYunCang")
        Observable<JsonObject> rejectYunCang(@Field("id") int id);

        // 上云仓
        @FormUrlEncoded
        @POST("yunmall/app/yuncang/putYunCang")
        Observable<JsonObject> factorySend(@Field("apply_id") int applyId);

        // 扫描多个设备发送 代理商代发
        @FormUrlEncoded
        @POST("yunmall/app/yuncangScan/seriesYuncangScan")
        Observable<JsonObject> sendCloudProduct(@Field("apply_id") int applyId, @Field("fw_code") String fwCode, @Field("sendno") String sendNo, @Field("kd_com") int kdCom, @Field("goods_id") int id);

        ////////////////////////// 订单 //////////////////////////////////////
        // 获取快递公司列表
        @GET("yunmall/weixin/mall/order/kd/expressCom")
        Observable<JsonObject> expressCom();

        // 计算价格
        @FormUrlEncoded
        @POST("yunmall/api/order/reCalcPrice")
        Observable<JsonObject> reCalcPrice(@Field("detail") String detail);

        // 下单
        @FormUrlEncoded
        @POST("yunmall/api/order/add")
        Observable<JsonObject> payOrder(@Field("receiver_id") int addressId, @Field("total_price") double amount, @Field("post_fee") double postAmount, @Field("pay_fee") double payAmount, @Field("account_pay") double savePayAmount, @Field("point") int pointUse, @Field("point_pay") double pointPayAmount, @Field("ziti_flag") int isFaHuo, @Field("detail") String detail, @Field("payType") int payType);

        // 订单列表
        @GET("yunmall/apps/myOrder/newlistapp")
        Observable<JsonObject> orderList(@Query("type") int type, @Query("keyword") String keyword, @Query("pageNum") int page);

        // 取消订单
        @FormUrlEncoded
        @POST("yunmall/apps/myOrder/cancelOrder")
        Observable<JsonObject> cancelOrder(@Field("order_id") int orderId, @Field("type") int type);

        // 确认收货
        @FormUrlEncoded
        @POST("yunmall/apps/myOrder/affirmNew")
        Observable<JsonObject> confirmOrder(@Field("order_id") int orderId);

        // 订单支付
        @FormUrlEncoded
        @POST("yunmall/apps/myOrder/pay_order")
        Observable<JsonObject> payOrder(@Field("order_id") int orderId, @Field("pay_type") int payType);

        // 获取订单详情
        @FormUrlEncoded
        @POST("yunmall/apps/myOrder/appQueryOrderDetail")
        Observable<JsonObject> orderDetail(@Field("id") int orderId, @Field("type") int type);

        // 代理商发货
        @FormUrlEncoded
        @POST("yunmall/api/order/post_upuser_send_new")
        Observable<JsonObject> upUserSend(@Field("order_id") int orderId);

        // 扫描多个二维码
        @FormUrlEncoded
        @POST("yunmall/app/orderScan/seriesOrderScan")
        Observable<JsonObject> sendProduct(@Field("order_id") int orderId, @Field("fw_code") String fwCode, @Field("sendno") String sendNo, @Field("kd_com") int kdCom, @Field("product_id") int id);

        // 清空二维码
        @FormUrlEncoded
        @POST("yunmall/app/orderScan/reScanOrderByKdcode")
        Observable<JsonObject> reScanOrder(@Field("order_id") int orderId, @Field("kd_code") String kdCode, @Field("kd_com") int kdCom);

        // 清空二维码
        @FormUrlEncoded
        @POST("yunmall/app/orderScan/reScanOrder")
        Observable<JsonObject> clearScan(@Field("order_id") int orderId);

        // 分批发货云仓
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/order/putmyYunCang")
        Observable<JsonObject> yunCangSend(@Field("order_id") int orderId);

        ////////////////////// 账户 /////////////////////
        // 获取户主账户信息
        @FormUrlEncoded
        @POST("yunmall/apps/account/getAccountInfo")
        Observable<JsonObject> getAccountInfo(@Field("id") int id);

        // 获取充值方式
        @GET("yunmall/apps/userAccount/getUpUserInfo")
        Observable<JsonObject> upUserInfo();

        // oss签名
        @GET("yunmall/apps/newUsers/getUploadInfo")
        Observable<JsonObject> ossToken(@Query("type") String picFlag);

        // 用户充值
        @FormUrlEncoded
        @POST("yunmall/apps/userAccount/user_chongzhi")
        Observable<JsonObject> userRecharge(@Field("amount") String rechargeMoney, @Field("upUserId") int upId);

        // 获取充值记录
        @GET("yunmall/apps/userAccount/getMyChonZhiRecord")
        Observable<JsonObject> rechargeRecord(@Query("pageNum") int page, @Query("yearMonth") String time);

        // 获取收支明细
        @GET("yunmall/apps/userAccount/newGetsjDetail")
        Observable<JsonObject> paymentDetail(@Query("pageNum") int pageNo, @Query("yearMonth") String time, @Query("type") int type);

        // 设置登录密码
        @FormUrlEncoded
        @POST("yunmall/apps/password/modifypwd")
        Observable<JsonObject> changePassword(@Field("pwd") String oldPass, @Field("npwd") String newPass);

        // 获取下级充值审核列表
        @GET("yunmall/apps/userAccount/getDownChongZhi")
        Observable<JsonObject> rechargeExamineList(@Query("pageNum") int page);

        // 获取下级充值审核记录
        @GET("yunmall/apps/userAccount/getDownChongZhiRecord")
        Observable<JsonObject> examineRecord(@Query("pageNum") int pageNum, @Query("yearMonth") String time, @Query("keyword") String keyword);

        // 审核下级充值
        @FormUrlEncoded
        @POST("yunmall/apps/userAccount/auditDownChongZhi")
        Observable<JsonObject> rechargeExamine(@Field("id") int rechargeId, @Field("type") int type);

        // 获取积分价值
        @FormUrlEncoded
        @POST("/yunmall/apps/jifen/jifenDeductibleAmount")
        Observable<JsonObject> scoreMoney(@Field("point") int scoreCount, @Field("money") double payMoney, @Field("payType") int payType);

        ///////////////// 绑定关系 //////////////////

        // 团队成员
        @GET("yunmall/apps/teams/teamList")
        Observable<JsonObject> mineTeam(@Query("pageNum") int page, @Query("type") int type, @Query("keyword") String keyword);

        /////////////////// 团队成员查看下级 //////////////////////////
        // 团队成员
        @GET("yunmall/apps/teams/teamList")
        Observable<JsonObject> mineTeam(@Query("pageNum") int page, @Query("type") int type, @Query("keyword") String keyword, @Query("down_user_id")int downId);

        /**
         * Sends only the target user_id as a form field. The three methods below share this exact
         * shape and differ only in the teams endpoint path, so the path alone selects the action.
         */
        @FormUrlEncoded
        @POST("yunmall/apps/teams/stopGrant")
        Observable<JsonObject> stopGrant(@Field("user_id") int userId);

        /**
         * Has the same single-field shape as stopGrant but is aimed at the updateGrant path. Since
         * the argument lists are identical, the compiler cannot catch a call to the wrong one of
         * these four.
         */
        @FormUrlEncoded
        @POST("yunmall/apps/teams/updateGrant")
        Observable<JsonObject> updateGrant(@Field("user_id") int userId);

        /**
         * Posts user_id to the userGrant path. As with its neighbours, the int is always sent, so
         * a caller passing 0 still produces a request carrying user_id=0.
         */
        @FormUrlEncoded
        @POST("yunmall/apps/teams/userGrant")
        Observable<JsonObject> userGrant(@Field("user_id") int userId);

        /**
         * Posts user_id to the downGrant path, the last of the four single-field teams calls. Like
         * every method here, its Observable errors out when the body's result flag is false, so
         * callers handle a refusal in onError rather than onNext.
         */
        @FormUrlEncoded
        @POST("yunmall/apps/teams/downGrant")
        Observable<JsonObject> downGrant(@Field("user_id") int userId);

        // 团队业绩
        @GET("yunmall/apps/newUsers/performance")
        Observable<JsonObject> teamAchievementList(@Query("pageNum") int page, @Query("type") int type);

        // 团队订单
        @GET("yunmall/apps/teamOrder/teamOrderList")
        Observable<JsonObject> teamOrderList(@Query("type") int types, @Query("keyword") String keyword, @Query("pageNum") int pageNO);

        ///////////////// 消息 ////////////////
        // 获取订单消息
        @GET("yunmall/apps/mes/getOrderMsg_New")
        Observable<JsonObject> orderMessage(@Query("pageNum") int pageNum);

        // 获取系统消息
        @GET("yunmall/apps/mes/getXitongMsg_New")
        Observable<JsonObject> systemMessage(@Query("pageNum") int pageNum);

        // 删除消息
        @FormUrlEncoded
        @POST("/yunmall/apps/mes/deleteMsg")
        Observable<JsonObject> deleteMsg(@Field("id") int id);

        // 获取物流信息
        @GET("yunmall/apps/mes/expressMesList")
        Observable<JsonObject> expressMesList(@Query("id") int orderId, @Query("type") int type, @Query("pageNum") int pageNum);

        ///////////////////////// 收货地址 //////////////////

        // 获取收货地址列表
        @POST("yunmall/weixin/mall/order/address/list")
        Observable<JsonObject> addressList();

        /**
         * Posts the six address parts as separate form fields; the district value comes from the
         * parameter named regionName. Any of them left null is dropped from the form instead of
         * being sent empty, so the server sees that field as absent.
         */
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/order/address/add")
        Observable<JsonObject> addAddress(@Field("receiver_name") String receiverName, @Field("phone") String phone, @Field("province") String province, @Field("city") String city, @Field("district") String regionName, @Field("address") String detailAddress);

        @FormUrlEncoded
        @POST("yunmall/weixin/mall/order/address/delete")
        Observable<JsonObject> deleteAddress(@Field("dId") int addressId);

        /**
         * Marks an address as default using the field sId. The is_default flag of updateAddress is
         * the other request that carries the default setting.
         */
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/order/address/setDefaultAdr")
        Observable<JsonObject> setDefaultAddress(@Field("sId") int addressId);

        /**
         * Sends the same fields as addAddress plus the id being edited and is_default, which
         * Retrofit writes as the text "true" or "false". Because the primitive boolean is always
         * present, every update also restates the default flag.
         */
        @FormUrlEncoded
        @POST("yunmall/weixin/mall/order/address/update")
        Observable<JsonObject> updateAddress(@Field("id") int addressId, @Field("receiver_name") String receiverName, @Field("phone") String phone, @Field("province") String province, @Field("city") String city, @Field("district") String regionName, @Field("address") String detailAddress, @Field("is_default") boolean isDefault);

        ////////////////////// 获取 版本 ///////////////////////
        @GET("yunmall/weixin/mall/home/getAppVersion")
        Observable<JsonObject> version(@Query("app_type") int appType);

        ////////////////////// 获取用户信息 ///////////////////////

        @FormUrlEncoded
        @POST("yunmall/apps/newUsers/updateHeadImg")
        Observable<JsonObject> updateAvatar(@Field("avatar") String headImgUrl);

        /**
         * Sends sex as a plain integer form field, the same int form that bindPhone and
         * loginWeChat pass as third_sex.
         */
        @FormUrlEncoded
        @POST("yunmall/apps/newUsers/updateSex")
        Observable<JsonObject> updateSex(@Field("sex") int sex);

        /**
         * A GET with yearMonth and pageNum in the query string. A null time omits yearMonth
         * entirely while the page number is always sent, so page 1 with no month becomes
         * ?pageNum=1.
         */
        @GET("yunmall/apps/newUsers/disparityPrice")
        Observable<JsonObject> diffIncome(@Query("yearMonth") String time, @Query("pageNum") int page);

        // 更换手机号
        @FormUrlEncoded
        @POST("/yunmall/apps/newUsers/updatePhone")
        Observable<JsonObject> updatePhone(@Field("phone") String newPhone, @Field("code") String code);

        //////////////////// 意见反馈 //////////////////////////
        @GET("yunmall/weixin/mall/mine/addFeedBack")
        Observable<JsonObject> feedBack(@Query("content") String content, @Query("isAnon") int isAnon);

        //////////////////////// 实名认证 ////////////////////
        @FormUrlEncoded
        @POST("yunmall/apps/newUsers/uploadAuthInfo")
        Observable<JsonObject> uploadAuthInfo(@Field("idcardname") String name, @Field("idcard") String idNumber, @Field("image1") String faceNetUrl, @Field("image2") String backNetUrl, @Field("image3") String handNetUrl);

        /**
         * Takes no arguments. The only per-user data in the request are the token and userType
         * headers that APIInterceptor adds.
         */
        @GET("yunmall/apps/newUsers/getAuthInfo")
        Observable<JsonObject> getAuthInfo();

        ///////////////////////////////// 课程 //////////////////////////
        // 获取首页ui
        @GET("yunmall/apps/course")
        Observable<JsonObject> com();

        // 获取课程列表
        @GET("yunmall/apps/course/getCourseList")
        Observable<JsonObject> videoAudio(@Query("type") int type, @Query("tagType") int tagType, @Query("filterType") int filterType, @Query("sortType") int sortType, @Query("pageNum") int page);

        // 获取我的学习记录
        @GET("yunmall/apps/course/getMyStudy")
        Observable<JsonObject> myStudy(@Query("type") int type, @Query("pageNum") int pageNum);

        /**
         * Pages the history list by pageNum alone; unlike myStudy, it carries no type value.
         */
        @GET("yunmall/apps/course/getStudyCourseHistory")
        Observable<JsonObject> historyWatch(@Query("pageNum") int pageNum);

        // 课程
        @GET("/yunmall/apps/course/getCourseDetail")
        Observable<JsonObject> courseDetail(@Query("id") int courseId, @Query("subId") int subId);

        // 发表一篇文章
        @FormUrlEncoded
        @POST("/yunmall/apps/sucai/appUploadGoodsSucai")
        Observable<JsonObject> publish(@Field("mId") int productId, @Field("desc") String content, @Field("type") int type, @Field("imgs") String imgUrls, @Field("imgsCount") int imgsCount, @Field("videoUrl") String videoUrl, @Field("videoWidth") int videoWidth, @Field("videoHeight") int videoHeight, @Field("duration") int duration, @Field("videoCover") String videoCover);

        // 发现
        @GET("yunmall/apps/communtiy/newIndexApp")
        Observable<JsonObject> comList(@Query("pageNum") int page);

        /**
         * Uses a leading slash, so this path is resolved from the host root rather than appended
         * to the path of BASE_URL. The three query values are primitives and therefore always
         * present, for example productId=5&type=0&pageNum=1 in parameter order.
         */
        @GET("/yunmall/apps/sucai/getAPPProductSucai")
        Observable<JsonObject> getProductMaterial(@Query("productId") int pId, @Query("type") int type, @Query("pageNum") int page);

        // 收藏
        @GET("/yunmall/apps/sucai/appCollectSucai")
        Observable<JsonObject> collectMaterial(@Query("id") int id, @Query("type") int type);

        // 删除
        @FormUrlEncoded
        @POST("/yunmall/apps/sucai/appDeleteSucai")
        Observable<JsonObject> deleteMaterial(@Field("id") int sucaiId);

        // 开始学习
        @FormUrlEncoded
        @POST("/yunmall/apps/course/updateMyStudy")
        Observable<JsonObject> addStudy(@Field("id") int courseId, @Field("type") int type);
        /**
         * Pairs with addStudy above: both post the course id as id, and this one adds the caller's
         * catL2 argument as subId, the same key courseDetail sends as a query parameter.
         */
        @FormUrlEncoded
        @POST("/yunmall/apps/course/addMyStudyDetail")
        Observable<JsonObject> addStudyDetail(@Field("id") int courseId, @Field("subId") int catL2);

        //////// 分享/////
        // addBrowserArticle
        @FormUrlEncoded
        @POST("/yunmall/apps/communtiy/addBrowser")
        Observable<JsonObject> addBrowserArticle(@Field("id") int infoId);

        // likeArticle
        @FormUrlEncoded
        @POST("/yunmall/apps/communtiy/addLike")
        Observable<JsonObject> addLikeArticle(@Field("id") int id);

        // 绑定上级
        @FormUrlEncoded
        @POST("yunmall/apps/newUsers/addInvitUser")
        Observable<JsonObject> bindUpUserPhone(@Field("phone") String upUserPhone);

        // 注册
        @FormUrlEncoded
        @POST("yunmall/apps/invit/fastReg")
        Observable<JsonObject> register(@Field("name") String phone, @Field("code") String code, @Field("password") String password);

        // 获取活动
        @GET("yunmall/apps/activity/getActivity")
        Observable<JsonObject> getActivity();

        // 获取积分汇总
        @GET("/yunmall/apps/jifen/signJifenList")
        Observable<JsonObject> score(@Query("yearMonth") String time);

        // 获取积分明细
        @GET("/yunmall/apps/jifen/jifenDetail")
        Observable<JsonObject> scoreDetail(@Query("type") int type, @Query("pageNum") int pageNum);

        // 考试列表
        @GET("/yunmall/apps/testPaper/getPaperList")
        Observable<JsonObject> knowledgeList(@Query("pageNum") int pageNum, @Query("type") int type);

        // 知识考试
        @GET("/yunmall/apps/testPaper/getPaperDetail")
        Observable<JsonObject> knowledgeDetail(@Query("id") int id);

        // 上传试卷
        @FormUrlEncoded
        @POST("/yunmall/apps/testPaper/uploadPaper")
        Observable<JsonObject> uploadPaper(@Field("id") int id, @Field("correctCount") int correctCount);

        // 身份证查询
        @GET("yunmall/apps/newHello/queryWeiXin")
        Observable<JsonObject> idCard(@Query("idcard") String idCard);

    }
}
