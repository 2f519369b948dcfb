/*
 * Shows one record fetched by id through CloudAPI.cloudDetail: its order and transfer numbers, who
 * placed and committed it, time, payment method, status, product rows, fees and delivery details.
 * onCreate reads the id from the intent, subscribes to the request, and fills every view from the
 * returned "data" object in the callback. addViews adds one inflated row per element of the
 * "detail" array. Long presses on the phone and address copy them, and the copy button copies the
 * number shown in text1.
 */
package com.pritedor.mall.module.cloud;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

public class CloudHouseApplyDetailActivity extends BaseAppActivity {
  @BindView(R.id.back)
  ImageView back;
  @BindView(R.id.text_1)
  TextView text1;
  @BindView(R.id.copy)
  TextView copy;
  @BindView(R.id.text_2)
  TextView text2;
  @BindView(R.id.text_3)
  TextView text3;
  @BindView(R.id.time)
  TextView time;
  @BindView(R.id.pay_type)
  TextView payType;
  @BindView(R.id.status)
  TextView status;
  @BindView(R.id.product_container)
  LinearLayout productContainer;
  @BindView(R.id.total_fee)
  TextView totalFee;
  @BindView(R.id.post_fee)
  TextView postFee;
  @BindView(R.id.deduction_fee)
  TextView deductionFee;
  @BindView(R.id.pay_fee)
  TextView payFee;
  @BindView(R.id.express_style)
  TextView expressStyle;
  @BindView(R.id.express_detail)
  LinearLayout expressDetail;
  @BindView(R.id.receiver_name)
  TextView receiverName;
  @BindView(R.id.receiver_phone)
  TextView receiverPhone;
  @BindView(R.id.receiver_address)
  TextView receiverAddress;

  private int id;
  private int type;

  @SuppressLint("SetTextI18n")
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cloud_house_item_detail);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    if (intent != null) {
      // Defaults to 0 when the extra is absent, and that 0 is still sent to cloudDetail.
      id = intent.getIntExtra("id", 0);
      type = intent.getIntExtra("type", 1);
    }

    CloudAPI.cloudDetail(id)
              .subscribe(object -> {
                // A response without "data" leaves the screen unfilled. Every key read below must
                // be present and non-null, because get returns null for a missing key and the call
                // on it would throw.
                JsonObject data = object.getAsJsonObject("data");
                if (data == null) return;
                String deliveryNumber = data.get("out_sn").getAsString();
                String orderNumber = data.get("order_sn").getAsString();
                StringBuilder builder = new StringBuilder();
                // Builds "下单人:X;拨仓人:Y", dropping the first part when buyMan is empty. For example,
                // an empty buyMan with commitMan A gives "拨仓人:A".
                builder.append(TextUtils.isEmpty(data.get("buyMan").getAsString()) ? "" : "下单人:" + data.get("buyMan").getAsString() + ";");
                builder.append("拨仓人:").append(data.get("commitMan").getAsString());
                // With no order number, text1 shows the transfer number and text2 is hidden.
                // Otherwise text1 holds the order number and text2 the transfer number, so the
                // copy button copies whichever number text1 shows.
                if (TextUtils.isEmpty(orderNumber)) {
                  text1.setText(Html.fromHtml("<font color='#999999'>拨仓单号：  </font><font color='#666666'>" + deliveryNumber + "</font>"));
                  text2.setVisibility(View.GONE);
                } else {
                  text1.setText(Html.fromHtml("<font color='#999999'>订单单号：  </font><font color='#666666'>" + orderNumber + "</font>"));
                  text2.setText(Html.fromHtml("<font color='#999999'>拨仓单号：  </font><font color='#666666'>" + deliveryNumber + "</font>"));
                }
                text3.setText(Html.fromHtml("<font color='#999999'>订单来源：  </font><font color='#666666'>" + builder.toString() + "</font>"));
                String orderDate = data.get("orderDate").getAsString();
                time.setText(Html.fromHtml("<font color='#999999'>下单时间  ：  </font><font color='#666666'>" + orderDate + "</font>"));
                int payType = data.get("payType").getAsInt();
                // payType 0 shows offline payment; any other value shows account balance payment.
                this.payType.setText(Html.fromHtml("<font color='#999999'>支付方式  ：  </font><font color='#666666'>" + (payType == 0 ? "线下打款" : "账户余额支付") + "</font>"));
                String status1 = data.get("status1").getAsString();
                this.status.setText(Html.fromHtml("<font color='#999999'>订单状态  ：  </font><font color='#FF6D89'>" + status1 + "</font>"));
                // Product rows are appended to productContainer before the fee lines are filled.
                addViews(data);
                totalFee.setText(Formatter.formatOrderDetailDouble(data.get("total_price").getAsDouble()));
                postFee.setText("+ " + Formatter.formatOrderDetailDouble(data.get("post_fee").getAsDouble()));
                deductionFee.setText("- " + Formatter.formatOrderDetailDouble(data.get("point_pay").getAsDouble()));
                payFee.setText(Formatter.formatOrderDetailDouble(data.get("pay_money").getAsDouble()));
                // When ziti_flag is true the delivery block is hidden and the receiver fields are
                // left unset.
                boolean isZiti = data.get("ziti_flag").getAsBoolean();
                expressStyle.setText(isZiti ? "自己取货" : "快递");
                expressDetail.setVisibility(isZiti ? View.GONE : View.VISIBLE);
                if (!isZiti) {
                  receiverName.setText(data.get("receiver_name").getAsString());
                  receiverPhone.setText(data.get("phone").getAsString());
                  receiverAddress.setText(data.get("address").getAsString());
                }
              }, e -> ToastUtils.showToast(e.getMessage()));
    // The listeners are set right away and read the text at press time, so before the response
    // arrives they copy whatever the views held then.
    receiverPhone.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(receiverPhone.getText());
        ToastUtils.showToast("手机号复制成功");
        return true;
      }
    });
    receiverAddress.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(receiverAddress.getText());
        ToastUtils.showToast("地址复制成功");
        return true;
      }
    });
  }

  @SuppressLint("SetTextI18n") private void addViews(JsonObject data) {
    JsonArray array = data.getAsJsonArray("detail");
    // A missing or empty "detail" array adds no rows. Rows are only ever appended, never cleared.
    if (array == null || array.size() <= 0) return;
    for (int i = 0; i < array.size(); i++) {
      View itemView = View.inflate(this, R.layout.item_order_detail_product, null);
      JsonObject product = array.get(i).getAsJsonObject();
      ImageView ivProductImg = itemView.findViewById(R.id.image);
      TextView tvProductName = itemView.findViewById(R.id.name);
      TextView tvSpec = itemView.findViewById(R.id.unit);
      TextView tvPrice = itemView.findViewById(R.id.price);
      TextView tvNumber = itemView.findViewById(R.id.size);
      // Glide loads the image asynchronously into the row's ImageView.
      Glide.with(this).load(product.get("product_img").getAsString()).into(ivProductImg);
      tvProductName.setText(product.get("name").getAsString());
      tvSpec.setText("规格：" + product.get("unitName").getAsString());
      // The price view carries the quantity label here, while the count itself goes into the size
      // view as "x N".
      tvPrice.setText("数量");
      tvNumber.setText("x " + product.get("size").getAsInt());
      productContainer.addView(itemView);
    }
  }

  @OnClick({R.id.copy, R.id.back})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.copy:
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Splits on the full-width colon used in the text1 label and copies the number that
        // follows it, without the spaces after the colon; nothing happens if no colon is found.
        String[] parts = text1.getText().toString().trim().split("：");
        if (parts.length > 1) {
          clipboardManager.setText(parts[1].trim());
          ToastUtils.showToast("已复制");
        }
        break;
      case R.id.back:
        finish();
        break;
    }
  }
}
