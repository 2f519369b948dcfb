/*
 * Runs the payment screen for an order, either a new order built from a product list or a retry of
 * an existing order by id, and shows the result panel afterwards. onCreate reads the amounts and
 * mode from the launching Intent and picks which payment options to show; the click handler
 * records the chosen method in payStyle. pay() then calls PayOrderViewModel and either fills the
 * result panel at once or, for WeChat, keeps the server reply in the static wxPayBack until an
 * EventBus BaseResp arrives and completes it. hasPay gates the back key, the leave-confirmation
 * dialog and the RESULT_OK sent to the caller.
 */
package com.pritedor.mall.module.placeorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.module.mine.ApplyRechargeActivity;
import com.pritedor.mall.module.placeorder.viewmodel.PayOrderViewModel;
import com.pritedor.mall.module.setting.IdentifyDataActivity;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.ProgressDialog;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Button and balance labels are built by concatenating runtime amounts, so the literal-text lint
 * check is suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
public class PayOrderActivity extends BaseAppActivity {
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.useful_money)
    TextView usefulMoney;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.balance)
    ImageView balance;
    @BindView(R.id.offline)
    ImageView offline;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.msg_big)
    TextView msgBig;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.order_sn)
    TextView orderSn;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.ok_container)
    FrameLayout okContainer;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.balance_container)
    LinearLayout balanceContainer;
    @BindView(R.id.offline_container)
    LinearLayout offlineContainer;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.we_chat)
    ImageView weChat;
    @BindView(R.id.wechat_container)
    LinearLayout wechatContainer;
    @BindView(R.id.ali_pay)
    ImageView aliPay;
    @BindView(R.id.alipay_container)
    LinearLayout alipayContainer;
    @BindView(R.id.pay_status)
    ImageView payStatus;
    /**
     * Amount actually charged and shown; for type 0 it is goods plus postage minus the points
     * deduction, for type 1 it equals total_price.
     */
    private double total;
    private PayOrderViewModel viewModel;
    private ArrayList<DetailProduct> products;
    /**
     * When true, pay() sends 0 instead of address.getId() and sends 1 as its pickup flag, so
     * address is not read.
     */
    private boolean ziti = false;
    private Address address;
    /**
     * Amount before the points deduction; for type 0 it is recomputed in onCreate and not taken
     * from the Intent extra.
     */
    private double total_price;
    private double postMoney;
    /**
     * Set only at the end of showOk; until then back and the back icon ask for confirmation, and
     * finish() returns no RESULT_OK.
     */
    private boolean hasPay = false;
    /**
     * 0 pays with the product list through viewModel.pay, 1 pays the existing order_id through
     * viewModel.rePay; any other value makes pay() call neither.
     */
    private int type = 0;
    private int order_id = 0;
    /**
     * 0 offers balance and offline transfer, 1 offers WeChat and Alipay; this also fixes the
     * initial payStyle.
     */
    private int productPayType;
    private int saleType;
    private double pointPay;
    private int point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment starts so onWechatResponse can receive the WeChat result;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);
        viewModel = new PayOrderViewModel(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            order_id = intent.getIntExtra("order_id", 0);
            saleType = intent.getIntExtra("saleType", 0);
            total_price = intent.getDoubleExtra("total_price", 0d);
            productPayType = intent.getIntExtra("productPayType", 0);
            // Example: total 100, postMoney 10, point_pay 5 gives total_price 110 and total 105,
            // the figure shown on screen and charged.
            if (type == 0) {
                total = intent.getDoubleExtra("total", 0d);
                postMoney = intent.getDoubleExtra("postMoney", 0d);
                pointPay = intent.getDoubleExtra("point_pay", 0d);
                total_price = total + postMoney;
                total += postMoney - pointPay;
                products = (ArrayList<DetailProduct>) intent.getSerializableExtra("productList");
                ziti = intent.getBooleanExtra("ziti", false);
                address = (Address) intent.getSerializableExtra("address");
                point = intent.getIntExtra("point", 0);
            } else {
                total = total_price;
            }
        }
        balanceContainer.setVisibility(productPayType == 0 ? View.VISIBLE : View.GONE);
        offlineContainer.setVisibility(productPayType == 0 ? View.VISIBLE : View.GONE);
        wechatContainer.setVisibility(productPayType == 1 ? View.VISIBLE : View.GONE);
        alipayContainer.setVisibility(productPayType == 1 ? View.VISIBLE : View.GONE);
        // Preselects balance (2) or WeChat (3) so a tap on pay without choosing still has a
        // method; only that option's icon is drawn selected.
        payStyle = productPayType == 0 ? 2 : 3;
        balance.setBackgroundResource(payStyle == 2 ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        weChat.setBackgroundResource(payStyle == 3 ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        payMoney.setText(Formatter.formatDouble(total));
        User user = Account.user();
        // The available-balance line is filled only for userType 2; for other users it keeps its
        // layout text.
        if (user.realmGet$userType() == 2) {
            usefulMoney.setText("可用余额" + Formatter.formatDouble(user.realmGet$money()).replaceAll("¥", "") + "元");
        }
        pay.setText((productPayType == 1 ? "微信支付" : "余额支付") + Formatter.formatDouble(total).replaceAll("¥", "") + "元");

    }

    /**
     * Method codes as set by onClick: 1 offline transfer, 2 balance, 3 WeChat, 4 Alipay; pay()
     * forwards it to the view model.
     */
    private int payStyle = 2;

    /**
     * Each option tap sets payStyle, swaps the selected icon within its pair and rewrites the pay
     * button with the same total.
     */
    @OnClick({R.id.alipay_container, R.id.close, R.id.balance_container, R.id.offline_container, R.id.pay, R.id.back, R.id.wechat_container})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_container:
                payStyle = 4;
                weChat.setBackgroundResource(R.mipmap.select_btn_nor);
                aliPay.setBackgroundResource(R.mipmap.select_btn_p);
                pay.setText("支付宝支付" + Formatter.formatDouble(total).replaceAll("¥", "") + "元");
                break;
            case R.id.wechat_container:
                payStyle = 3;
                weChat.setBackgroundResource(R.mipmap.select_btn_p);
                aliPay.setBackgroundResource(R.mipmap.select_btn_nor);
                pay.setText("微信支付" + Formatter.formatDouble(total).replaceAll("¥", "") + "元");
                break;
            // After payment the back icon does nothing; the close icon is the way out then.
            case R.id.back:
                if (!hasPay) {
                    showDialog();
                }
                break;
            case R.id.balance_container:
                payStyle = 2;
                balance.setBackgroundResource(R.mipmap.select_btn_p);
                offline.setBackgroundResource(R.mipmap.select_btn_nor);
                pay.setText("余额支付" + Formatter.formatDouble(total).replaceAll("¥", "") + "元");
                break;
            case R.id.offline_container:
                payStyle = 1;
                balance.setBackgroundResource(R.mipmap.select_btn_nor);
                offline.setBackgroundResource(R.mipmap.select_btn_p);
                pay.setText("线下汇款" + Formatter.formatDouble(total).replaceAll("¥", "") + "元");
                break;
            // Closes without the confirmation dialog, regardless of hasPay.
            case R.id.close:
                finish();
                break;
            case R.id.pay:
                pay();
                break;
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss, then calls the view model for the
     * current type.
     */
    private void pay() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("支付中");
        dialog.show();
        if (type == 0) {
            // The amount goes into one of two slots: with offline transfer (payStyle 1) total
            // fills the first and 0 the second, otherwise the reverse.
            viewModel.pay(ziti ? 0 : address.getId(), total_price, postMoney,
                    payStyle == 1 ? total : 0,
                    payStyle == 1 ? 0 : total,
                    point,
                    pointPay,
                    ziti ? 1 : 0,
                    products, payStyle).subscribe(wxPayBack -> {
                dialog.dismiss();
                // For WeChat the reply is only stored; the result panel waits for
                // onWechatResponse, which reads this object.
                if (payStyle == 3) {
                    PayOrderActivity.wxPayBack = wxPayBack;
                } else {
                    showOk(wxPayBack);
                }
            }, throwable -> {
                dialog.dismiss();
                ToastUtils.showToast(throwable.getMessage());
                // A nested cause carries a code string that handleError may turn into navigation;
                // the outer message is always toasted.
                if (throwable.getCause() != null)
                handleError(throwable.getCause().getMessage());
            });
        } else if (type == 1) {
            // Retry of an existing order sends only its id and the chosen method; the reply is
            // handled the same way as a new payment.
            viewModel.rePay(order_id, payStyle).subscribe(wxPayBack -> {
                dialog.dismiss();
                if (payStyle == 3) {
                    PayOrderActivity.wxPayBack = wxPayBack;
                } else {
                    showOk(wxPayBack);
                }
            }, throwable -> {
                dialog.dismiss();
                ToastUtils.showToast(throwable.getMessage());
                if (throwable.getCause() != null)
                handleError(throwable.getCause().getMessage());
            });
        }


    }

    /**
     * Fills the result panel from the reply's "data" object and copies any returned balance and
     * points into the stored user; a null reply does nothing and leaves hasPay false.
     */
    private void showOk(JsonObject back) {
        if (back == null)
            return;
        JsonObject data = back.get("data").getAsJsonObject();
        okContainer.setVisibility(View.VISIBLE);
        String title = data.get("title").getAsString();
        this.title.setText(title);
        // Only these two titles switch to the error icon; any other title keeps the layout's
        // default status image.
        if ("支付失败".equals(title) || "支付取消".equals(title)) {
            payStatus.setBackgroundResource(R.mipmap.pay_order_error);
        }
        msgBig.setText(data.get("msg_big").getAsString());
        msg.setText(data.get("msg").getAsString());
        orderSn.setText("订单编号：" + data.get("order_sn").getAsString());
        payType.setText("交易方式：" + data.get("pay_type").getAsString());
        createTime.setText("下单时间：" + data.get("create_time").getAsString());
        // The first stored User is updated inside one write transaction so later screens read the
        // new balance and points; keys absent from data leave those values as they were.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.where(User.class).findFirst();
        if (user != null) {
            try {
                JsonElement je = data.get("balance");
                if (je != null)
                    user.realmSet$money(je.getAsDouble());
                je = data.get("point");
                if (je != null)
                    user.realmSet$score(je.getAsInt());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        realm.commitTransaction();
        realm.close();

        hasPay = true;
    }

    /**
     * Before payment, back asks for confirmation instead of leaving; after it, back behaves
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (hasPay) {
            super.onBackPressed();
        } else {
            showDialog();
        }
    }

    /**
     * Non-cancelable confirmation; the message warns about losing the flash-sale slot when
     * saleType is 1, and the positive button finishes the activity.
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示").setMessage(saleType == 1 ? "取消支付将放弃此次秒杀资格，确认取消付款？" : "是否放弃付款").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * Every exit path goes through here, so the caller gets RESULT_OK exactly when showOk has run.
     */
    @Override
    public void finish() {
        if (hasPay)
            setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns the WeChat result into the title and messages showOk expects: -1 failed, 0 succeeded,
     * -2 cancelled; any other errCode leaves the server's fields unchanged before showing them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatResponse(BaseResp resp) {
        // 5 is the response type of a WeChat payment
        if (resp.getType() == 5 && wxPayBack != null) {
            JsonObject data = wxPayBack.get("data").getAsJsonObject();
            if (resp.errCode == -1) {
                data.addProperty("title", "支付失败");
                data.addProperty("msg_big", "支付失败");
                data.addProperty("msg", "在我的订单继续支付");
            } else if (resp.errCode == 0) {
                data.addProperty("title", "支付成功");
                data.addProperty("msg_big", "支付成功");
                data.addProperty("msg", "在我的订单查看");
            } else if (resp.errCode == -2) {
                data.addProperty("title", "支付取消");
                data.addProperty("msg_big", "支付取消");
                data.addProperty("msg", "在我的订单继续支付");
            }
            showOk(wxPayBack);
        }
    }

    /**
     * Static so the WeChat reply stays reachable from onWechatResponse; pay() overwrites it on
     * each WeChat payment.
     */
    private static JsonObject wxPayBack;

    /**
     * Code "1003" opens IdentifyDataActivity and "1004" opens ApplyRechargeActivity; other codes
     * and null open nothing, and this screen stays open.
     */
    private void handleError(String code) {
        Intent intent = null;
        if ("1003".equals(code)) {
            intent = new Intent(this, IdentifyDataActivity.class);
        }else if ("1004".equals(code)){
            intent = new Intent(this, ApplyRechargeActivity.class);
        }
        if (intent != null){
            startActivity(intent);
        }
    }
}
