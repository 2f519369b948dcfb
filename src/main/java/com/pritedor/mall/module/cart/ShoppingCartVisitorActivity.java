/*
 * Shows the visitor's shopping cart as a list of sections: header rows (t is null) group the cart
 * items by pay type, and item rows carry a ShoppingCart. The list is loaded from
 * ProductAPI.shoppingCart in onCreate and again after a checkout returns RESULT_OK. Selection
 * changes, quantity edits and deletions change the adapter's data in place and then call total()
 * to recompute the amount shown. Selection is kept to one pay type at a time, and pay() turns the
 * selected items into DetailProduct entries for ConfirmOrderActivity.
 */
package com.pritedor.mall.module.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.CartSection;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.ShoppingCart;
import com.pritedor.mall.module.cart.adapter.SectionVistorAdapter;
import com.pritedor.mall.module.placeorder.ConfirmOrderActivity;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartVisitorActivity extends BaseAppActivity implements SectionVistorAdapter.AdapterListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.pay_money)
    TextView payMoney;


    /**
     * Bar holding the total and the pay button; it is hidden whenever the cart list is empty and
     * shown otherwise.
     */
    @BindView(2131230914)
    LinearLayout controlView;


    private SectionVistorAdapter cartAdapter;

    /**
     * Inflated once and reused each time the list becomes empty; its go_mall button only finishes
     * this activity.
     */
    private View emptyView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new SectionVistorAdapter(R.layout.item_shopping_cart_visitor, R.layout.item_shoping_cart_header, new ArrayList<CartSection>());
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view anywhere; the adapter places it.
        emptyView = getLayoutInflater().inflate(R.layout.view_shopping_cart_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.go_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        cartAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(cartAdapter);
        cartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CartSection section = cartAdapter.getItem(position);
                if (null == section)
                    return;
                final ShoppingCart cart = section.t;
                // A null t marks a header row, and clicking it toggles the selection of that whole
                // pay-type group.
                if (null == cart) {
                    // 切换类型
                    int newType = 0;
                    if (section.payType == 0 && !section.isSelect)
                        newType = 1;
                    if (section.payType == 1 && !section.isSelect)
                        newType = 2;
                    for (CartSection section1 : cartAdapter.getData()) {
                        // Item rows are selected exactly when their pay type plus one equals
                        // newType.
                        if (null == section1 || null != section1.t) {
                            if (null != section1)
                                section1.t.setSelect(newType == section1.t.getProductPayType() + 1);
                            continue;
                        }
                        if (section1.payType == 0)
                            section1.isSelect = newType == 1;
                        else
                            section1.isSelect = newType == 2;
                    }
                } else {
                    // The cut and add buttons change real_send_size by one. The delete button only
                    // opens the confirmation dialog; the row is removed later, in the dialog's
                    // success callback.
                    int id = view.getId();
                    switch (id) {
                        case R.id.cut:
                            cart.setReal_send_size(cart.getReal_send_size() - 1);
                            break;
                        case R.id.add:
                            cart.setReal_send_size(cart.getReal_send_size() + 1);
                            break;
                        case R.id.delete:
                            delete(cart.getId(), position);

                            break;
                    }
                }
                // Runs after both header and item clicks, so checkboxes and quantities redraw
                // before the total is recomputed.
                cartAdapter.notifyDataSetChanged();
                total();
            }
        });
        cartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CartSection section = cartAdapter.getItem(position);
                if (null == section)
                    return;
                final ShoppingCart cart = section.t;
                // Tapping an item toggles it, then clears items and headers of any other pay type
                // so the selection never spans two types; taps on header rows do nothing here.
                if (null != cart) {
                    cart.setSelect(!cart.isSelect());
                    for (CartSection cartSection : cartAdapter.getData()) {
                        if (null != cartSection && null != cartSection.t && cartSection.t.getProductPayType() != cart.getProductPayType()) {
                            cartSection.t.setSelect(false);
                        }
                        if (null != cartSection && null == cartSection.t && cart.getProductPayType() != cartSection.payType)
                            cartSection.isSelect = false;

                    }
                    cartAdapter.notifyDataSetChanged();
                    total();
                }

            }
        });
        cartAdapter.bindToRecyclerView(recyclerView);
        // Routes the adapter's sizeChanged callbacks to this activity.
        cartAdapter.setListener(this);
        loadData();
    }

    /**
     * Replaces the adapter's whole list with the cart from the server and shows controlView only
     * when at least one section arrives. On error only a toast with the throwable's message
     * appears, and the current list stays as it was.
     */
    private void loadData() {
        ProductAPI.shoppingCart()
                .subscribe(new Consumer<List<CartSection>>() {
                    @Override
                    public void accept(List<CartSection> list) {
                        if (list.size() == 0 && null != cartAdapter)
                            cartAdapter.setEmptyView(emptyView);
                        if (null != controlView)
                            controlView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                        if (null != cartAdapter)
                            cartAdapter.setNewData(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                });

    }

    /**
     * A cancel tap does nothing. A confirm tap deletes the entry with this id on the server, and
     * only on success is the row removed locally and the empty view and control bar updated; a
     * failure shows the error and keeps the row.
     */
    private void delete(final int id, final int position) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除该商品吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProductAPI.deleteCart(id)
                                .subscribe(new Consumer<JsonObject>() {
                                    @Override
                                    public void accept(JsonObject jsonObject) {

                                        // The row is looked up by cart id, since positions may
                                        // have shifted since the delete button was tapped.
                                        List<CartSection> data = cartAdapter.getData();
                                        for (int i = 0; i < data.size(); i++) {
                                            CartSection s = data.get(i);
                                            if (null != s && null != s.t && s.t.getId() == id) {
                                                cartAdapter.remove(i);
                                                break;
                                            }
                                        }
                                        if (cartAdapter.getData().size() == 0) {
                                            cartAdapter.setEmptyView(emptyView);
                                            controlView.setVisibility(View.GONE);
                                        }
                                        ToastUtils.showToast("删除成功");
                                        if (null != cartAdapter && cartAdapter.getData().size() == 0)
                                            cartAdapter.setEmptyView(emptyView);
                                        if (null != controlView && null != cartAdapter)
                                            controlView.setVisibility(cartAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);


                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        ToastUtils.showToast(throwable.getMessage());
                                    }
                                });
                    }
                })
                .show();
    }


    /**
     * Adapter callback carrying a new quantity: type 1 sets real_send_size, type 2 sets yun_size,
     * and any other type changes nothing but still recomputes the total. Header rows and positions
     * with no item are ignored.
     */
    @Override
    public void sizeChanged(int position, int type, int size) {
        CartSection section = cartAdapter.getItem(position);
        if (null == section)
            return;
        ShoppingCart cart = section.t;
        if (null == cart)
            return;
        if (type == 1)
            cart.setReal_send_size(size);
        else if (type == 2)
            cart.setYun_size(size);

        total();
    }

    /**
     * Sums product_uprice × (real_send_size + yun_size) over selected item rows, skipping headers.
     * Example: selected items at 12.5 with quantities 2 and 1, and at 3.0 with quantities 0 and 4,
     * give 37.5 + 12.0 = 49.5. With nothing selected, the formatted 0 is shown.
     */
    private void total() {
        double money = 0;
        for (CartSection cartSection : cartAdapter.getData()) {
            ShoppingCart cart = cartSection.t;
            if (null != cart && cart.isSelect()) {
                money += cart.getProduct_uprice() * (cart.getReal_send_size() + cart.getYun_size());
            }
        }
        payMoney.setText("需要支付：" + Formatter.formatDouble(money));
    }

    @OnClick(R.id.pay)
    void pay() {
        // Only selected items whose combined quantity is above zero are passed on; if there are
        // none, a toast is shown and nothing starts.
        List<CartSection> picks = cartAdapter.getData();
        ArrayList<ShoppingCart> list = new ArrayList<>();
        for (CartSection section : picks) {
            ShoppingCart cart = section.t;
            if (null != cart && cart.isSelect() && (cart.getYun_size() + cart.getReal_send_size() > 0))
                list.add(cart);
        }
        if (list.size() == 0) {
            ToastUtils.showToast("请选择商品");
            return;
        }
        List<DetailProduct> temp = new ArrayList<>();
        // Box and single prices are both taken from getPrice, and both market prices from
        // getProduct_uprice.
        for (ShoppingCart cart : list) {
            DetailProduct detailProduct = new DetailProduct();
            detailProduct.setProduct_id(cart.getProduct_id());
            detailProduct.setRate(20);
            detailProduct.standard = cart.getUnit();
            detailProduct.unitName = cart.getUnitName();
            detailProduct.actualNum = cart.getReal_send_size();
            detailProduct.airNum = cart.getYun_size();
            detailProduct.productPayType = cart.getProductPayType();
            detailProduct.setBoxPrice(cart.getPrice());
            detailProduct.setBoxMarketPrice(cart.getProduct_uprice());
            detailProduct.setSinglePrice(cart.getPrice());
            detailProduct.setSingleMarketPrice(cart.getProduct_uprice());
            detailProduct.setProduct_img_url(cart.getProduct_img_url());
            detailProduct.setProduct_name(cart.getProduct_name());
            temp.add(detailProduct);
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // The cast is valid because temp is an ArrayList, which is Serializable.
        intent.putExtra("productList", (Serializable) temp);
        startActivityForResult(intent, CHECKOUT_REQUEST_CODE);
    }

    private static final int CHECKOUT_REQUEST_CODE = 1024;

    /**
     * Reloads the cart only when the checkout screen returns RESULT_OK, so the list matches the
     * server afterwards; any other result leaves it untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECKOUT_REQUEST_CODE && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }
}
