/*
 * Shows one order fetched by ID: the order-number lines, the order date, payment method, status,
 * one row per product, the fee lines and the delivery details. The "type" and "order_id" extras
 * choose the order and how its numbers are displayed. The request result arrives in a callback
 * that fills every view. addViews both draws the product rows and adds their real-send counts into
 * actualNum, and that sum decides whether the delivery section is shown, so addViews must run
 * before that check. Long-pressing the phone or address, or tapping copy, puts text on the
 * clipboard.
 */
package com.pritedor.mall.module.order;

import android.content.ClipboardManager;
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
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

/**
 * 订单详情
 **/
public class OrderDetailActivity extends BaseAppActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.time)
    TextView orderTime;
    @BindView(R.id.pay_type)
    TextView payStyle;
    @BindView(R.id.status)
    TextView orderStatus;
    @BindView(R.id.copy)
    TextView copy;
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
    @BindView(R.id.receiver_name)
    TextView receiverName;
    @BindView(R.id.receiver_phone)
    TextView receiverPhone;
    @BindView(R.id.receiver_address)
    TextView receiverAddress;
    @BindView(R.id.express_detail)
    LinearLayout expressDetail;
    @BindView(R.id.text_1)
    TextView text1;
    @BindView(R.id.text_2)
    TextView text2;
    @BindView(R.id.text_3)
    TextView text3;
    @BindView(R.id.express_container)
    LinearLayout expressContainer;
    /**
     * Stays 0 when the intent is absent or lacks "order_id".
     */
    private int orderId;
    /**
     * 1 shows only the order number; 2 also shows the origin line, or a main/split number pair.
     * Defaults to 1 when the extra is missing.
     */
    private int type;
    /**
     * Sum of real_send_size over all product rows, filled by addViews. Zero hides the delivery
     * section.
     */
    private int actualNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            orderId = intent.getIntExtra("order_id", 0);
        }
        // The success callback fills the page. A failure only shows its message as a toast and
        // leaves the views as laid out.
        OrderAPI.orderDetail(orderId, type)
                .subscribe(jsonObject -> {
                    JsonObject data = jsonObject.getAsJsonObject("data");
                    // A response without a "data" object leaves every view in its layout state.
                    if (data == null) {
                        return;
                    }
                    String orderNum1 = data.get("order_sn").getAsString();
                    String orderNum2 = data.get("order_sn2").getAsString();
                    // Built before the branch so that either type-2 layout can use it; type 1 does
                    // not display it.
                    String origin = "下单人:" + data.get("buyMan").getAsString() + ";提交人:" + data.get("commitMan").getAsString();
                    if (type == 1) {
                        text1.setText(Html.fromHtml("<font color='#999999'>订单编号：  </font><font color='#666666'>" + orderNum1 + "</font>"));
                        text2.setVisibility(View.GONE);
                        text3.setVisibility(View.GONE);
                    } else if (type == 2) {
                        // An empty order_sn2 gives two lines, the number and the origin, and hides
                        // the third. A non-empty one fills all three lines: main number, split
                        // number and origin.
                        if (TextUtils.isEmpty(orderNum2)) {
                            text1.setText(Html.fromHtml("<font color='#999999'>订单编号：  </font><font color='#666666'>" + orderNum1 + "</font>"));
                            text2.setText(Html.fromHtml("<font color='#999999'>订单来源：  </font><font color='#666666'>" + origin + "</font>"));
                            text3.setVisibility(View.GONE);
                        } else {
                            text1.setText(Html.fromHtml("<font color='#999999'>主订单  ：  </font><font color='#666666'>" + orderNum1 + "</font>"));
                            text2.setText(Html.fromHtml("<font color='#999999'>拆分订单：  </font><font color='#666666'>" + orderNum2 + "</font>"));
                            text3.setText(Html.fromHtml("<font color='#999999'>订单来源：  </font><font color='#666666'>" + origin + "</font>"));
                        }
                    }
                    String orderTime = data.get("orderDate").getAsString();
                    this.orderTime.setText(Html.fromHtml("<font color='#999999'>下单时间  ：  </font><font color='#666666'>" + orderTime + "</font>"));
                    int style = data.get("payType").getAsInt();
                    String payStyleText = "";
                    // payType values 1 to 4 each map to a label; any other value shows the prefix
                    // with an empty label.
                    switch (style) {
                        case 1:
                            payStyleText = "线下打款";
                            break;
                        case 2:
                            payStyleText = "账户余额支付";
                            break;
                        case 3:
                            payStyleText = "微信支付";
                            break;
                        case 4:
                            payStyleText = "支付宝支付";
                            break;
                        default:
                            break;
                    }
                    payStyle.setText(Html.fromHtml("<font color='#999999'>支付方式  ：  </font><font color='#666666'>" + payStyleText + "</font>"));
                    // status1 is displayed as received, in a highlight colour, with no mapping.
                    String status = data.get("status1").getAsString();
                    orderStatus.setText(Html.fromHtml("<font color='#999999'>订单状态  ：  </font><font color='#FF6D89'>" + status + "</font>"));
                    // Must come before the actualNum check below, because addViews is what
                    // accumulates actualNum.
                    addViews(data);
                    totalFee.setText(Formatter.formatOrderDetailDouble(data.get("total_price").getAsDouble()));
                    // Postage gets a "+ " prefix and the point deduction a "- " prefix. pay_money
                    // is displayed as received and is not computed from the other amounts.
                    postFee.setText("+ " + Formatter.formatOrderDetailDouble(data.get("post_fee").getAsDouble()));
                    deductionFee.setText("- " + Formatter.formatOrderDetailDouble(data.get("point_pay").getAsDouble()));
                    payFee.setText(Formatter.formatOrderDetailDouble(data.get("pay_money").getAsDouble()));
                    // For example, two products with real_send_size 0 and 3 give actualNum 3, so
                    // the delivery block is shown; if every count is 0, it is hidden.
                    if (actualNum == 0) {
                        expressContainer.setVisibility(View.GONE);
                    } else {
                        // true means pickup: the address block is hidden and the receiver fields
                        // are never read. false means express delivery, and name, phone and
                        // address are filled in.
                        boolean orderStyle = data.get("ziti_flag").getAsBoolean();//0快递 - 1自提
                        expressStyle.setText(orderStyle ? "自己取货" : "快递");
                        expressDetail.setVisibility(orderStyle ? View.GONE : View.VISIBLE);
                        if (!orderStyle) {
                            receiverName.setText(data.get("receiver_name").getAsString());
                            receiverPhone.setText(data.get("phone").getAsString());
                            receiverAddress.setText(data.get("address").getAsString());
                        }
                    }
                }, e -> {
                    ToastUtils.showToast(e.getMessage());
                });
        // A long press copies whatever the phone view currently holds. Returning true consumes the
        // event, so no click follows.
        receiverPhone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setText(receiverPhone.getText());
                ToastUtils.showToast("手机号复制成功");
                return true;
            }
        });
        receiverAddress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setText(receiverAddress.getText());
                ToastUtils.showToast("地址复制成功");
                return true;
            }
        });
    }

    /**
     * Inflates one item_order_detail_product row per element of "detail" and appends the rows to
     * productContainer in array order. A missing or empty array adds nothing and leaves actualNum
     * unchanged.
     */
    private void addViews(JsonObject data) {
        JsonArray array = data.getAsJsonArray("detail");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Inflated with no parent, so the row root's layout attributes are not applied;
                // addView gives the row default params.
                View view = View.inflate(this, R.layout.item_order_detail_product, null);
                JsonObject order = array.get(i).getAsJsonObject();
                ImageView imageView = view.findViewById(R.id.image);
                TextView productName = view.findViewById(R.id.product_name);
                TextView spec = view.findViewById(R.id.unit);
                TextView numberDetail = view.findViewById(R.id.number_detail);
                TextView productPrice = view.findViewById(R.id.price);
                TextView number = view.findViewById(R.id.size);
                Glide.with(this).load(order.get("product_img").getAsString()).into(imageView);
                productName.setText(order.get("name").getAsString());
                spec.setText("规格：" + order.get("unitName").getAsString());
                int realSend = order.get("real_send_size").getAsInt();
                // Users of type 1 see only the real-send count. Others also see the cloud count;
                // for example, real 2 and yun 3 give "（实发x2云仓x3）".
                String detailText = Account.userType() == 1 ? ("（实发x" + realSend + "）") : ("（实发x" + realSend + "云仓x" + order.get("yun_size").getAsInt() + "）");
                // Added across all rows for the delivery-section check in onCreate.
                actualNum += realSend;
                numberDetail.setText(detailText);
                productPrice.setText(Formatter.formatDouble(order.get("price").getAsDouble()));
                number.setText("x " + order.get("size").getAsInt());
                productContainer.addView(view);
            }
        }
    }

    @OnClick({R.id.copy, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the second part of text1 after splitting on the full-width colon. For
                // example, "订单编号：  A1" splits into two parts and the second one is copied. Text
                // without that colon yields a single part, so nothing is copied.
                String[] str = text1.getText().toString().trim().split("：");
                if (str.length > 1) {
                    manager.setText(str[1]);
                    ToastUtils.showToast("已复制");
                }
                break;
        }
    }
}
