/*
 * Shows products fetched from OrderAPI.fastBuy, lets the user select rows and set two quantities
 * per row, keeps a running total, and sends the chosen rows to ConfirmOrderActivity. Row taps
 * toggle selection. Clicks on the add and cut buttons change actualNum or airNum, and sizeChanged
 * receives typed quantities from the adapter; each path refreshes the cut buttons and then calls
 * total(). Selection and counts are written straight into the SoonProduct objects held by the
 * adapter, and total() and pay() read them back from there.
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
import com.pritedor.mall.module.placeorder.adapter.SoonOrderAgentAdapter;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SoonOrderAgentActivity extends BaseAppActivity implements SoonOrderAgentAdapter.SoonOrderAdapterListener {

    @BindView(R.id.add_all_img)
    ImageView addAllImage;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SoonOrderAgentAdapter orderAdapter;
    /**
     * Flipped only by the select-all control; selecting rows one by one does not update it.
     */
    private boolean addAll = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soon_order);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; the fastBuy response fills it later.
        orderAdapter = new SoonOrderAgentAdapter(R.layout.item_soon_order_agent, new ArrayList<SoonProduct>());
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below every row.
                outRect.set(0, 0, 0, DensityUtils.dp2px(SoonOrderAgentActivity.this, 1));
            }
        });
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SoonProduct product = orderAdapter.getItem(position);
                if (null == product) return;

                // Assumes the row root is a LinearLayout and updates the icon in place rather than
                // rebinding the row.
                LinearLayout linearLayout = (LinearLayout) view;
                ImageView select = linearLayout.findViewById(R.id.select);
                product.setSelect(!product.isSelect());
                select.setBackgroundResource(product.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
                total();
            }
        });

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SoonProduct product = orderAdapter.getItem(position);

                if (null == product) return;

                // Each lookup is null-checked below because the row may have no view at the
                // moment.
                EditText number = (EditText) adapter.getViewByPosition(position, R.id.number);
                EditText numberAir = (EditText) adapter.getViewByPosition(position, R.id.number_air);
                View cutView = adapter.getViewByPosition(position, R.id.cut_view);
                View cutViewAir = adapter.getViewByPosition(position, R.id.cut_view_air);

                LinearLayout cut = (LinearLayout) adapter.getViewByPosition(position, R.id.cut);
                LinearLayout cutAir = (LinearLayout) adapter.getViewByPosition(position, R.id.cut_air);


                // Decrement can only happen while the count is above zero, because the cut button
                // is disabled once it reaches 0; for example, going from 1 to 0 disables it.
                switch (view.getId()) {
                    case R.id.add:
                        product.setActualNum(product.getActualNum() + 1);
                        if (null != number) number.setText(product.getActualNum() + "");
                        break;
                    case R.id.cut:
                        product.setActualNum(product.getActualNum() - 1);
                        if (null != number) number.setText(product.getActualNum() + "");
                        break;
                    case R.id.add_air:
                        product.setAirNum(product.getAirNum() + 1);
                        if (null != numberAir) numberAir.setText(product.getAirNum() + "");
                        break;
                    case R.id.cut_air:
                        product.setAirNum(product.getAirNum() - 1);
                        if (null != numberAir) numberAir.setText(product.getAirNum() + "");
                        break;
                }

                // The divider is darker grey while the count can still be decreased and lighter at
                // zero.
                if (null != cutView)
                    cutView.setBackgroundColor(product.getActualNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
                if (null != cut) cut.setEnabled(product.getActualNum() > 0);


                if (null != cutViewAir)
                    cutViewAir.setBackgroundColor(product.getAirNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
                if (null != cutAir) cutAir.setEnabled(product.getAirNum() > 0);
                total();
            }
        });
        // Binding the adapter to the list is what lets getViewByPosition find row views in the
        // handlers above and in sizeChanged.
        orderAdapter.bindToRecyclerView(recyclerView);
        orderAdapter.setListener(this);

        // The response replaces the adapter data; on error only a toast is shown and the list
        // stays empty.
        OrderAPI.fastBuy()
                .subscribe(pros -> {
                    if (isDestroyed()) return;
                    orderAdapter.setNewData(pros);
                }, e -> {
                    if (isDestroyed()) return;
                    ToastUtils.showToast(e.getMessage());
                });

    }

    /**
     * Unit 1 sets actualNum and unit 2 sets airNum; any other unit changes no count but still
     * refreshes the buttons and total.
     */
    @Override
    public void sizeChanged(int position, int unit, int size) {
        SoonProduct product = orderAdapter.getItem(position);

        if (null == product) return;
        View cutView = orderAdapter.getViewByPosition(position, R.id.cut_view);
        View cutViewAir = orderAdapter.getViewByPosition(position, R.id.cut_view_air);

        LinearLayout cut = (LinearLayout) orderAdapter.getViewByPosition(position, R.id.cut);
        LinearLayout cutAir = (LinearLayout) orderAdapter.getViewByPosition(position, R.id.cut_air);

        if(unit == 1) product.setActualNum(size);
        else if(unit == 2) product.setAirNum(size);


        if (null != cutView)
            cutView.setBackgroundColor(product.getActualNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        if (null != cut) cut.setEnabled(product.getActualNum() > 0);


        if (null != cutViewAir)
            cutViewAir.setBackgroundColor(product.getAirNum() > 0 ? Color.parseColor("#BDBDBD") : Color.parseColor("#E5E5E5"));
        if (null != cutAir) cutAir.setEnabled(product.getAirNum() > 0);
        total();
    }

    /**
     * Sums price times (actualNum + airNum) over selected rows only; for example, a selected row
     * with price 10, actualNum 2 and airNum 1 adds 30.
     */
    private void total() {
        double money = 0;
        List<SoonProduct> products = orderAdapter.getData();
        for (SoonProduct product : products) {
            if (!product.isSelect()) continue;
            money += product.getPrice() * (product.getActualNum() + product.getAirNum());
        }

        payMoney.setText("需要支付：" + Formatter.formatDouble(money));
    }

    @OnClick(R.id.add_all)
    void onClick() {
        // Sets every row to the new select-all state, then passes the same list to setNewData so
        // the row icons are rebound.
        addAll = !addAll;
        addAllImage.setBackgroundResource(addAll ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
        List<SoonProduct> products = orderAdapter.getData();
        for (SoonProduct product : products) {
            product.setSelect(addAll);
        }

        orderAdapter.setNewData(products);
        total();
    }

    @OnClick(R.id.pay)
    void pay() {
        List<SoonProduct> shareProducts = orderAdapter.getData();
        ArrayList<SoonProduct> selectProducts = new ArrayList<>();

        for (SoonProduct product : shareProducts) {
            // A row is sent only if it is selected and has a positive combined quantity, so a
            // selected row at 0 + 0 is dropped.
            if (product.isSelect() && product.getAirNum() + product.getActualNum() > 0) {
                selectProducts.add(product);
            }
        }

        if (selectProducts.size() == 0) {
            ToastUtils.showToast("请选择商品");
            return;
        }

        ArrayList<DetailProduct> products = new ArrayList<>();

        for (SoonProduct product : selectProducts) {
            DetailProduct detailProduct = new DetailProduct();
            detailProduct.setProduct_id(product.getProductId());
            detailProduct.setRate(product.getRate());
            detailProduct.standard = product.getUnit();
            detailProduct.unitName = product.getUnitName();
            detailProduct.actualNum = product.getActualNum();
            detailProduct.airNum = product.getAirNum();

            detailProduct.productPayType = product.getProductPayType();

            // Unit 1 fills the box price fields; any other unit fills the single price fields.
            if (product.getUnit() == 1) {
                detailProduct.setBoxPrice(product.getPrice());
                detailProduct.setBoxMarketPrice(product.getMarketPrice());
            } else {
                detailProduct.setSinglePrice(product.getPrice());
                detailProduct.setSingleMarketPrice(product.getMarketPrice());
            }
            detailProduct.setProduct_img_url(product.getProductImg());
            detailProduct.setProduct_name(product.getProductName());
            products.add(detailProduct);
        }

        // The list travels to ConfirmOrderActivity under the "productList" key.
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("productList", products);
        startActivity(intent);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
