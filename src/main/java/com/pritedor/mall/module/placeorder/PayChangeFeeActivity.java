/*
 * Pays the price difference for a product exchange by balance or offline remittance and shows the
 * server's confirmation. onCreate reads two product lists, the exchange price and a total from the
 * intent, then shows the price next to the user's balance. pay() turns both lists into JSON arrays
 * of goods_id, size and unit and sends them to CloudAPI.changeYunProducts. Success fills the
 * confirmation panel, writes the new balance to Realm and sets hasPay. hasPay then decides how the
 * screen closes: before it, leaving asks for confirmation; after it, finish reports RESULT_OK.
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
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.module.mine.ApplyRechargeActivity;
import com.pritedor.mall.module.setting.IdentifyDataActivity;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.ProgressDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PayChangeFeeActivity extends BaseAppActivity {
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
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.msg_big)
    TextView msgBig;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.ok_container)
    FrameLayout okContainer;
    /**
     * Replaced by the intent extras in onCreate; pay() returns early when this list is null or
     * empty.
     */
    private List<SoonProduct> yunProducts = new ArrayList<>();
    private List<CloudProduct> selectProducts = new ArrayList<>();
    private int payStyle = 1;
    /**
     * Read once when the activity is created and used only for the available-balance label.
     */
    private User user = Account.user();
    /**
     * Set only in showOk after a successful response; back handling and finish both branch on it.
     */
    private boolean hasPay = false;
    /**
     * The amount shown on the labels and sent to the server; total is only forwarded in the
     * request.
     */
    private double exchangePrice = 0;
    private double total = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_change_fee);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if(intent!=null){
            yunProducts = (ArrayList<SoonProduct>)intent.getSerializableExtra("yunProducts");
            selectProducts = (ArrayList<CloudProduct>) intent.getSerializableExtra("selectProducts");
            exchangePrice = intent.getDoubleExtra("exchangePrice",0);
            total = intent.getDoubleExtra("total",0);
        }

        // Any ¥ sign from Formatter.formatDouble is removed because the text already ends in 元.
        pay.setText("余额支付" + Formatter.formatDouble(exchangePrice).replaceAll("¥", "") + "元");
        payMoney.setText(Formatter.formatDouble(exchangePrice));
        usefulMoney.setText("可用余额" + Formatter.formatDouble(user.getMoney()).replaceAll("¥", "") + "元");
    }

    @OnClick({R.id.back, R.id.balance_container, R.id.offline_container, R.id.pay, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Before payment the back view asks for confirmation; after payment this case does
                // nothing, and close or the system back button leave the screen.
                if(!hasPay){
                    showDialog();
                }
                break;
            case R.id.balance_container:
                // Choosing a method swaps the two selection icons and relabels the pay button with
                // the same amount; payStyle records the choice.
                payStyle = 1;
                balance.setBackgroundResource(R.mipmap.select_btn_p);
                offline.setBackgroundResource(R.mipmap.select_btn_nor);

                pay.setTextColor(Color.parseColor("#FFFFFF"));
                pay.setBackgroundColor(Color.parseColor("#FF6D89"));
                pay.setText("余额支付" + Formatter.formatDouble(exchangePrice).replaceAll("¥", "") + "元");
                break;
            case R.id.offline_container:
                payStyle = 2;
                balance.setBackgroundResource(R.mipmap.select_btn_nor);
                offline.setBackgroundResource(R.mipmap.select_btn_p);

                pay.setTextColor(Color.parseColor("#FFFFFF"));
                pay.setBackgroundColor(Color.parseColor("#FF6D89"));
                pay.setText("线下汇款" + Formatter.formatDouble(exchangePrice).replaceAll("¥", "") + "元");

                break;
            case R.id.pay:
                pay();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    private void pay() {
        if(yunProducts==null || yunProducts.size()==0){
            return;
        }
        // Takes the owner id from the first selected product, so selectProducts must be non-empty
        // when yunProducts is not.
        int cloudUserId = selectProducts.get(0).getOwn_user_id();
        JsonArray jsonArray = new JsonArray();
        for(SoonProduct p:yunProducts){
            JsonObject jsonObject = new JsonObject();
            // The two lists name their id differently (getProductId here, getGoods_id below), but
            // both go out under the key goods_id.
            jsonObject.addProperty("goods_id",p.getProductId());
            jsonObject.addProperty("size",p.getSendSize());
            jsonObject.addProperty("unit",p.getUnit());
            jsonArray.add(jsonObject);
        }
        JsonArray array = new JsonArray();
        for(CloudProduct p:selectProducts){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("goods_id",p.getGoods_id());
            jsonObject.addProperty("size",p.getSendSize());
            jsonObject.addProperty("unit",p.getUnit());
            array.add(jsonObject);
        }
        // The progress dialog stays up until the request ends, and both outcomes dismiss it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("支付中");
        dialog.show();
        // The selectProducts array is the first argument and the yunProducts array the second. The
        // server's payType is 1 for offline remittance and 2 for the balance, the reverse of payStyle.
        CloudAPI.changeYunProducts(array.toString(),jsonArray.toString(),exchangePrice,total,cloudUserId,payStyle == 2 ? 1 : 2)
                .subscribe(jsonObject -> {
                    dialog.dismiss();
                    showOk(jsonObject);
                },e->{
                    ToastUtils.showToast(e.getMessage());
                    dialog.dismiss();
                    // The cause's message is passed to handleError as a code; without a cause only
                    // the toast appears.
                    if(e.getCause()!=null){
                        handleError(e.getCause().getMessage());
                    }
                });

    }

    /**
     * Expects a "data" object holding title, msg_big, msg, pay_type, create_time and balance; a
     * null response shows nothing and leaves hasPay false.
     */
    private void showOk(JsonObject jsonObject) {
        if(jsonObject==null){
            return ;
        }
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        okContainer.setVisibility(View.VISIBLE);
        title.setText(data.get("title").getAsString());
        msgBig.setText(data.get("msg_big").getAsString());
        msg.setText(data.get("msg").getAsString());
        payType.setText("交易方式："+data.get("pay_type").getAsString());
        createTime.setText("拨仓时间："+data.get("create_time").getAsString());
        // The returned balance is written to the first stored User inside a transaction, and the
        // Realm instance is closed straight after the commit.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.where(User.class).findFirst();
        if(user!=null){
            user.setMoney(data.get("balance").getAsDouble());
        }
        realm.commitTransaction();
        realm.close();
        // Set only after the panel is filled, which switches back handling and finish to the paid
        // behaviour.
        hasPay = true;

        okContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // After payment the system back button closes the screen directly; before it, the
        // confirmation dialog is shown.
        if(hasPay){
            super.onBackPressed();
        }else{
            showDialog();
        }
    }

    private void showDialog(){
        if(hasPay){
            finish();
        }
        // The dialog cannot be cancelled, so it closes only through its buttons; confirming calls
        // finish, which sets no result while hasPay is false.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("是否放弃付款")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK with an empty intent only after a successful payment;
        // otherwise the default result is left.
        if(hasPay){
            setResult(RESULT_OK,new Intent());
        }
        super.finish();
    }
    /**
     * Opens IdentifyDataActivity for "1003" and ApplyRechargeActivity for "1004"; any other value,
     * null included, opens nothing.
     */
    private void handleError(String error) {
        Intent intent = null;
        if ("1003".equals(error)) {
            intent = new Intent(this, IdentifyDataActivity.class);
        } else if ("1004".equals(error)) {
            intent = new Intent(this, ApplyRechargeActivity.class);
        }else{
            intent = null;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
