/*
 * Shows a quick-order product list where each row can be selected and given an actual count and an
 * air count, and keeps a running payable total. The product list lives only in orderAdapter. Row
 * taps, the plus and minus buttons, sizeChanged callbacks from the adapter and the select-all
 * button all change SoonProduct objects in place and then call total. pay turns the selected rows
 * that have a positive count into DetailProduct objects and opens ConfirmOrderActivity with them.
 * Views are injected by ButterKnife in onCreate, so every handler here assumes onCreate has
 * already run.
 */
package com.pritedor.mall.module.placeorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.SoonProduct;
import com.pritedor.mall.module.placeorder.adapter.SoonOrderVisitorAdapter;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SoonOrderVisitorActivity extends BaseAppActivity implements SoonOrderVisitorAdapter.SoonOrderAdapterListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.add_all_img)
    ImageView addAllImage;

    /**
     * The single source of product data; total, onClick and pay all read the list it holds.
     */
    private SoonOrderVisitorAdapter orderAdapter;

    /**
     * Select-all state, flipped only by onClick; selecting or deselecting single rows never
     * updates it.
     */
    private boolean addAll = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soon_order);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new SoonOrderVisitorAdapter(R.layout.item_soon_order_visitor, new ArrayList<>());
        recyclerView.setAdapter(orderAdapter);
        // Adds a 1dp gap under every row to act as a separator.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SoonOrderVisitorActivity.this, 1));
            }
        });
        // Flips the product's select flag and updates its icon on the visible row without
        // rebinding, then recomputes the total.
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SoonProduct orderProduct = orderAdapter.getItem(position);
                if (orderProduct == null) {
                    return;
                }
                // Assumes the row's root view is a LinearLayout that contains the select icon.
                LinearLayout itemView = (LinearLayout) view;
                ImageView select = itemView.findViewById(R.id.select);
                orderProduct.setSelect(!orderProduct.isSelect());
                select.setBackgroundResource(orderProduct.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
                total();
            }
        });
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SoonProduct orderProduct = orderAdapter.getItem(position);
                if (orderProduct == null) {
                    return;
                }
                // These lookups return null for rows that are not currently laid out, so each use
                // below is null-checked.
                EditText number = (EditText) adapter.getViewByPosition(position, R.id.number);
                View cutView = adapter.getViewByPosition(position, R.id.cut_view);
                LinearLayout cut = (LinearLayout) adapter.getViewByPosition(position, R.id.cut);
                switch (view.getId()) {
                    case R.id.cut:
                        // Once the count reaches zero the cut view is disabled further down, which
                        // stops more minus taps on that row.
                        orderProduct.setActualNum(orderProduct.getActualNum() - 1);
                        if (number != null) number.setText(orderProduct.getActualNum() + "");
                        break;
                    case R.id.add:
                        orderProduct.setActualNum(orderProduct.getActualNum() + 1);
                        if (number != null) number.setText(orderProduct.getActualNum() + "");
                        break;
                }
                // The divider color and the cut button's enabled state both follow whether the
                // actual count is above zero.
                if (cutView != null)
                    cutView.setBackgroundColor(orderProduct.getActualNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
                if (cut != null) cut.setEnabled(orderProduct.getActualNum() > 0 ? true : false);
                total();
            }
        });
        // Binding the adapter to the list lets getViewByPosition, used in the handlers and in
        // sizeChanged, find row views.
        orderAdapter.bindToRecyclerView(recyclerView);
        orderAdapter.setListener(this);
        // Loads the products asynchronously and replaces the adapter data on success; on failure
        // it only shows the error message.
        OrderAPI.fastBuy()
                .subscribe(products-> orderAdapter.setNewData(products),
                        error-> ToastUtils.showToast(error.getMessage()));
    }

    /**
     * Called through the adapter listener: sizeType 1 sets the actual count and sizeType 2 sets
     * the air count. Any other type changes nothing but still refreshes the cut state and the
     * total.
     */
    @Override
    public void sizeChanged(int position, int sizeType, int num) {
        SoonProduct orderProduct = orderAdapter.getItem(position);
        if (orderProduct == null) {
            return;
        }
        View cutView = orderAdapter.getViewByPosition(position, R.id.cut_view);
        LinearLayout cut = (LinearLayout) orderAdapter.getViewByPosition(position, R.id.cut);
        if (sizeType == 1) {
            orderProduct.setActualNum(num);
        } else if (sizeType == 2) {
            orderProduct.setAirNum(num);
        }
        if (cutView != null)
            cutView.setBackgroundColor(orderProduct.getActualNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        if (cut != null) cut.setEnabled(orderProduct.getActualNum() > 0 ? true : false);
        total();
    }

    /**
     * Sums (actual + air) × price over the selected products only; for example, a selected item
     * with actual 2, air 1 and price 3.5 adds 10.5, and unselected items add 0.
     */
    private void total() {
        double money = 0;
        for (SoonProduct orderProduct : orderAdapter.getData()) {
            if (orderProduct.isSelect()) {
                double num = (orderProduct.getActualNum() + orderProduct.getAirNum()) * orderProduct.getPrice();
                money += num;
            }
        }
        payMoney.setText("需要支付：" + Formatter.formatDouble(money));
    }

    @OnClick(R.id.add_all)
    void onClick() {
        // Applies the new select-all state to every product, overriding any earlier selections
        // made on single rows.
        addAll = !addAll;
        addAllImage.setBackgroundResource(addAll ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        List<SoonProduct> datas = orderAdapter.getData();
        for (SoonProduct orderProduct : datas) {
            orderProduct.setSelect(addAll);
        }
        // Passing the same list back makes every row rebind, so each row's icon shows the new
        // select flag.
        orderAdapter.setNewData(datas);
        total();
    }

    @OnClick(R.id.pay)
    void pay() {
        List<SoonProduct> datas = orderAdapter.getData();
        List<SoonProduct> selectData = new ArrayList<>();
        for (SoonProduct orderProduct : datas) {
            // A row is ordered only when it is selected and its actual and air counts add up to
            // more than zero.
            if (orderProduct.isSelect() && (orderProduct.getAirNum() + orderProduct.getActualNum()) > 0) {
                selectData.add(orderProduct);
            }
        }
        // With nothing that qualifies, the user gets a toast and stays on this screen.
        if (selectData.size() == 0) {
            ToastUtils.showToast("请选择商品");
            return;
        }
        ArrayList<DetailProduct> products = new ArrayList<>();
        for (SoonProduct orderProduct : selectData) {
            DetailProduct detailProduct = new DetailProduct();
            detailProduct.setProduct_id(orderProduct.getProductId());
            detailProduct.setRate(orderProduct.getRate());
            detailProduct.standard = orderProduct.getUnit();
            detailProduct.unitName = orderProduct.getUnitName();
            detailProduct.actualNum = orderProduct.getActualNum();
            detailProduct.airNum = orderProduct.getAirNum();
            detailProduct.productPayType = orderProduct.getProductPayType();
            // Unit 1 sends the prices as box prices, and any other unit sends them as single-item
            // prices.
            if (orderProduct.getUnit() == 1) {
                detailProduct.setBoxPrice(orderProduct.getPrice());
                detailProduct.setBoxMarketPrice(orderProduct.getMarketPrice());
            } else {
                detailProduct.setSinglePrice(orderProduct.getPrice());
                detailProduct.setSingleMarketPrice(orderProduct.getMarketPrice());
            }
            detailProduct.setProduct_img_url(orderProduct.getProductImg());
            detailProduct.setProduct_name(orderProduct.getProductName());
            products.add(detailProduct);
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // An ArrayList resolves to the Serializable overload of putExtra, so the list travels
        // under the key productList.
        intent.putExtra("productList", products);
        startActivity(intent);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
