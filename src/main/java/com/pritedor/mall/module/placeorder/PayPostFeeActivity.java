/*
 * Lets the user pay a shipping fee for a set of stored products going to one address, then shows a
 * receipt panel. onCreate reads the product list, address and fee from the launching intent and
 * fills the amount labels. The click handler either switches the highlighted payment option or
 * calls pay(), which posts the products as JSON through OrderAPI.handlerProduct. On success,
 * showOk fills the receipt views, writes the returned balance into the first stored User and sets
 * hasPay. On failure, handleError may open another screen based on the error cause. hasPay then
 * decides how back presses behave and whether finish() reports RESULT_OK to the caller.
 */
package com.pritedor.mall.module.placeorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.module.mine.ApplyRechargeActivity;
import com.pritedor.mall.module.setting.IdentifyDataActivity;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.ProgressDialog;

import io.realm.Realm;

import java.util.ArrayList;

public class PayPostFeeActivity extends BaseAppActivity {

    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.useful_money)
    TextView usefulMoney;
    @BindView(R.id.balance)
    ImageView balance;
    @BindView(R.id.offline)
    ImageView offline;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.close)
    ImageView close;
    @BindView(android.support.v4.R.id.title)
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

    /**
     * Starts empty, but onCreate replaces it with the intent extra, which may be null; pay()
     * checks for both null and empty before using it.
     */
    private ArrayList<CloudProduct> products=new ArrayList<>();
    /**
     * Set to 1 when the balance row is chosen and to 2 for the offline row; it starts at 1 to
     * match the balance label that onCreate sets.
     */
    private int payStyle = 1;

    /**
     * Read from the intent, defaulting to 0.0 when the extra is absent; it is used in every amount
     * label and sent with the request.
     */
    private double postFee;
    private Address address;
    /**
     * Taken from Account.user() when the activity object is built; onCreate reads its money field,
     * so a user must exist by then.
     */
    private User user = Account.user();
    /**
     * Stays false until showOk has stored the new balance; back handling and finish() both branch
     * on it.
     */
    private boolean hasPay = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_postfee);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        if (intent!=null){
            // Unchecked cast of the serializable extra; a missing extra gives null here.
            products= (ArrayList<CloudProduct>) intent.getSerializableExtra("product");
            address= (Address) intent.getSerializableExtra("address");
            postFee=intent.getDoubleExtra("postFee",0.0);
        }
        // Any "¥" sign in the formatted amount is stripped because the label already ends in the
        // yuan unit.
        pay.setText("余额支付"+Formatter.formatDouble(postFee).replaceAll("¥","")+"元");
        payMoney.setText(Formatter.formatDouble(postFee));
        usefulMoney.setText("可用余额"+Formatter.formatDouble(user.money).replaceAll("¥","")+"元");
    }

    @OnClick({R.id.back, R.id.balance_container, R.id.offline_container, R.id.pay,R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // After payment the back view does nothing; the user leaves through close or the
                // system back key instead.
                if (!hasPay){
                    showDialog();
                }
                break;
            case R.id.balance_container:
                payStyle = 1;
                // Only one option icon is shown as selected at a time; the button label is rebuilt
                // with the same fee for the chosen option.
                balance.setBackgroundResource(R.mipmap.select_btn_p);
                offline.setBackgroundResource(R.mipmap.select_btn_nor);
                pay.setTextColor(Color.parseColor("#FFFFFF"));
                pay.setBackgroundColor(Color.parseColor("#FF6D89"));
                pay.setText("余额支付"+Formatter.formatDouble(postFee).replaceAll("¥","")+"元");
                break;
            case R.id.offline_container:
                payStyle = 2;
                balance.setBackgroundResource(R.mipmap.select_btn_nor);
                offline.setBackgroundResource(R.mipmap.select_btn_p);
                pay.setTextColor(Color.parseColor("#FFFFFF"));
                pay.setBackgroundColor(Color.parseColor("#FF6D89"));
                pay.setText("线下汇款"+Formatter.formatDouble(postFee).replaceAll("¥","")+"元");
                break;
            case R.id.pay:
                //拨仓
                pay();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    private void pay() {
        // Returns without any message when there is nothing to send or no address.
        if (products==null||products.size()==0||address==null){
            return;
        }
        // Each product becomes one object with goodsId, ownUserId, size (from getSendSize) and
        // unit, so two products give a two-element array that is sent as a string.
        JsonArray array=new JsonArray();
        for (CloudProduct product:products){
            JsonObject object=new JsonObject();
            object.addProperty("goodsId",product.getGoods_id());
            object.addProperty("ownUserId",product.getOwn_user_id());
            object.addProperty("size",product.getSendSize());
            object.addProperty("unit",product.getUnit());
            array.add(object);
        }

        // The dialog is dismissed in both the success and the error callback.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("支付中");
        dialog.show();

        // Sends the address id, the fee, a literal 0, the serialized product array and the chosen
        // method as the server's payType: 1 for offline remittance, 2 for the balance.
        OrderAPI.handlerProduct(address.getId(),postFee,0,array.toString(),payStyle == 2 ? 1 : 2)
                .subscribe(result -> {
                    dialog.dismiss();
                    showOk(result);
                    ToastUtils.showToast("拨仓成功");
                },e->{
                    ToastUtils.showToast(e.getMessage());
                    dialog.dismiss();
                    if (e.getCause()!=null){
                        handleError(e.getCause().getMessage());
                    }
                });
    }

    private void showOk(JsonObject jsonObject) {
        if (jsonObject==null){
            return;
        }
        // Expects a "data" object holding title, msg_big, msg, order_sn, pay_type, create_time and
        // balance; a missing key would throw when read.
        JsonObject object=jsonObject.get("data").getAsJsonObject();
        okContainer.setVisibility(View.VISIBLE);
        title.setText(object.get("title").getAsString());
        msgBig.setText(object.get("msg_big").getAsString());
        msg.setText(object.get("msg").getAsString());
        orderSn.setText("订单编号："+object.get("order_sn").getAsString());
        payType.setText("交易方式："+object.get("pay_type").getAsString());
        createTime.setText("拨仓时间："+object.get("create_time").getAsString());

        // Writes the balance inside a Realm transaction so later reads of the stored User see the
        // amount left after payment.
        Realm realm=Realm.getDefaultInstance();
        realm.beginTransaction();
        User user=realm.where(User.class)
                .findFirst();
        if (user!=null){
            user.money = object.get("balance").getAsDouble();

        }
        realm.commitTransaction();
        realm.close();
        // Set only after the receipt and the stored balance are updated, which unlocks the plain
        // back behaviour and RESULT_OK.
        hasPay=true;
        okContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Before payment, the system back key asks for confirmation instead of closing.
        if (hasPay){
            super.onBackPressed();
        }else {
            showDialog();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled; "确定" finishes the activity and "取消" only closes the
     * dialog.
     */
    private void showDialog() {
        if (hasPay){
            finish();
        }
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("是否放弃付款")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Every exit path (close, dialog confirm, system back) goes through here, so the caller gets
     * RESULT_OK exactly when a payment succeeded.
     */
    @Override
    public void finish() {
        if (hasPay){
            setResult(RESULT_OK,new Intent());
        }
        super.finish();
    }


    /**
     * Code "1003" opens IdentifyDataActivity and "1004" opens ApplyRechargeActivity; any other
     * code, including null, opens nothing because the literal's equals returns false.
     */
    private void handleError(String code) {
        Intent intent = null;
        if ("1003".equals(code)) {
            intent = new Intent(this, IdentifyDataActivity.class);
        } else if ("1004".equals(code)) {
            intent = new Intent(this, ApplyRechargeActivity.class);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

}
