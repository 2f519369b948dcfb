/*
 * Shows the shopping cart as sections: header rows, whose t is null, carry a payType and an
 * isSelect flag, and product rows wrap a ShoppingCart. Selecting a header or a single product, or
 * changing quantities through the row buttons or the adapter's sizeChanged callback, all end in
 * total. total recomputes the amount in payMoney from the selected products, and the click
 * handlers keep the selection within one pay type. pay turns the selected products into
 * DetailProduct objects for ConfirmOrderActivity, and an OK result from that screen reloads the
 * cart from ProductAPI.
 */
package com.pritedor.mall.module.cart;

import android.app.Activity;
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
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.ProductAPI;
import com.pritedor.mall.modle.entry.CartSection;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.modle.entry.ShoppingCart;
import com.pritedor.mall.module.cart.adapter.SectionAgentAdapter;
import com.pritedor.mall.module.placeorder.ConfirmOrderActivity;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAgentActivity extends BaseAppActivity implements SectionAgentAdapter.AdapterListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.controlView)
    LinearLayout controlView;

    /**
     * Holds header and product sections in one list; every handler below walks getData() and tells
     * the two kinds apart by whether t is null.
     */
    private SectionAgentAdapter cartAdapter;
    /**
     * Shown in place of the list whenever the cart is empty; its go_mall button just closes this
     * screen.
     */
    private View emptyView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new SectionAgentAdapter(R.layout.item_shopping_cart_agent, R.layout.item_shoping_cart_header, new ArrayList<>());
        // Inflated against the recycler's parent with attachToRoot false, so its layout params
        // suit that container without it being added yet.
        emptyView = getLayoutInflater().inflate(R.layout.view_shopping_cart_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.go_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setAdapter(cartAdapter);
        cartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CartSection section = cartAdapter.getItem(position);
                if (section == null) {
                    return;
                }
                // A null payload means the tapped row is a section header rather than a product.
                ShoppingCart cart = section.t;

                if (cart == null) {
                    // type encodes the new selection: 0 clears everything, 1 selects pay type 0,
                    // and 2 selects pay type 1. Tapping a header that is already selected
                    // therefore clears all selection.
                    int type = 0;
                    if (section.payType == 0 && !section.isSelect) {
                        type = 1;
                    }
                    if (section.payType == 1 && !section.isSelect) {
                        type = 2;
                    }

                    List<CartSection> mList = cartAdapter.getData();
                    // Worked case: tapping an unselected header with payType 1 gives type 2. That
                    // header and every product whose pay type is 1 (1 + 1 == 2) become selected,
                    // while the payType 0 header and its products are cleared.
                    for (CartSection sec : mList) {
                        if (sec != null && sec.t == null) {
                            if (sec.payType == 0) {
                                sec.isSelect = (type == 1);
                            } else {
                                sec.isSelect = (type == 2);
                            }
                        } else if (sec != null) {
                            sec.t.setSelect(type == (sec.t.getProductPayType() + 1));
                        }
                    }
                } else {
                    switch (view.getId()) {
                        case R.id.add:
                            // Row buttons change one of the two quantities by one; real_send_size
                            // and yun_size are kept separately, and both count toward the total.
                            cart.setReal_send_size(cart.getReal_send_size() + 1);
                            break;
                        case R.id.add_air:
                            cart.setYun_size(cart.getYun_size() + 1);
                            break;
                        case R.id.cut:
                            cart.setReal_send_size(cart.getReal_send_size() - 1);
                            break;
                        case R.id.cut_air:
                            cart.setYun_size(cart.getYun_size() - 1);
                            break;
                        case R.id.delete:
                            // Deletion only asks for confirmation here; the row leaves the list
                            // after the server confirms.
                            delete(cart.getId(), position);
                            break;
                    }
                }
                // Runs after every child click, so prices and checkmarks refresh even when only a
                // quantity changed.
                cartAdapter.notifyDataSetChanged();
                total();
            }
        });
        cartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CartSection section = cartAdapter.getItem(position);
                if (section == null) {
                    return;
                }
                ShoppingCart cart = section.t;

                if (cart == null) {
                    return;
                }
                // Toggles the tapped product, then clears every product and header of a different
                // pay type, so the selection stays within the tapped product's pay type.
                cart.setSelect(!cart.isSelect());
                List<CartSection> mList = cartAdapter.getData();
                for (CartSection sec : mList) {
                    if (sec != null && sec.t != null && sec.t.getProductPayType() != cart.getProductPayType()) {
                        sec.t.setSelect(false);
                    }
                    if (sec != null && sec.t == null && cart.getProductPayType() != sec.payType) {
                        sec.isSelect = false;
                    }
                }

                cartAdapter.notifyDataSetChanged();
                total();
            }
        });
        cartAdapter.bindToRecyclerView(recyclerView);
        // Lets the adapter report quantities typed into a row through sizeChanged.
        cartAdapter.setListener(this);
        loadData();
    }

    private void loadData() {
        // An empty result switches to the empty view and hides the payment bar; a non-empty result
        // shows the bar. Either way, the new list replaces all sections.
        ProductAPI.shoppingCart().subscribe(carts -> {
            if (carts.size() == 0) {
                if (cartAdapter != null) {
                    cartAdapter.setEmptyView(emptyView);
                }
            }
            if (controlView != null) {
                controlView.setVisibility(carts.size() > 0 ? View.VISIBLE : View.GONE);
            }
            if (cartAdapter != null) {
                cartAdapter.setNewData(carts);
            }
        }, error -> ToastUtils.showToast(error.getMessage()));
    }

    /**
     * Shows a confirmation dialog in which only the positive button calls the server; position is
     * the row index at the time of the tap.
     */
    private void delete(int id, int position) {
        new AlertDialog.Builder(ShoppingCartAgentActivity.this)
                .setMessage("确定删除该商品吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProductAPI.deleteCart(id)
                                .subscribe(response -> {
                                    // On success the row is removed; if nothing is left, the empty
                                    // view is shown and the payment bar is hidden.
                                    List<CartSection> current = cartAdapter.getData();
                                    for (int i = 0; i < current.size(); i++) {
                                        CartSection sec = current.get(i);
                                        if (sec != null && sec.t != null && sec.t.getId() == id) {
                                            cartAdapter.remove(i);
                                            break;
                                        }
                                    }
                                    if (cartAdapter.getData().size() == 0) {
                                        cartAdapter.setEmptyView(emptyView);
                                        controlView.setVisibility(View.GONE);
                                    }
                                    ToastUtils.showToast("删除成功");
                                    if (cartAdapter != null && cartAdapter.getData().size() == 0) {
                                        cartAdapter.setEmptyView(emptyView);
                                    }
                                    if (controlView != null && cartAdapter != null) {
                                        controlView.setVisibility(cartAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
                                    }
                                }, error -> ToastUtils.showToast(error.getMessage()));
                    }
                })
                .show();
    }

    @Override
    public void sizeChanged(int position, int type, int size) {
        CartSection section = cartAdapter.getItem(position);
        if (section == null) {
            return;
        }
        ShoppingCart cart = section.t;
        if (cart == null) {
            return;
        }
        if (type == 1) {
            cart.setReal_send_size(size);
        } else if (type == 2) {
            cart.setYun_size(size);
        }

        total();
    }

    private void total() {
        // Sums unit price times both quantities over the selected products, skipping headers
        // because their t is null. E.g. selected items at 12.5 with 2 + 1 units and at 4.0 with 3
        // + 0 units give 37.5 + 12.0 = 49.5.
        double sum = 0;
        List<CartSection> mList = cartAdapter.getData();
        for (CartSection section : mList) {
            ShoppingCart cart = section.t;
            if (cart != null && cart.isSelect()) {
                sum += (cart.getProduct_uprice() * (cart.getReal_send_size() + cart.getYun_size()));
            }
        }

        payMoney.setText("需要支付：" + Formatter.formatDouble(sum));
    }

    @OnClick(R.id.pay)
    void pay() {
        List<CartSection> cartSections = cartAdapter.getData();
        ArrayList<ShoppingCart> selectList = new ArrayList<>();
        for (CartSection section : cartSections) {
            ShoppingCart cart = section.t;
            // A selected product with zero units in both quantities is left out of the order.
            if (cart != null && cart.isSelect() && (cart.getYun_size() + cart.getReal_send_size() > 0)) {
                selectList.add(cart);
            }
        }

        // When no selected product has a quantity, nothing is sent and the user is prompted to
        // choose goods.
        if (selectList.size() == 0) {
            ToastUtils.showToast("请选择商品");
            return;
        }
        ArrayList<DetailProduct> products = new ArrayList<>();
        for (ShoppingCart cart : selectList) {
            DetailProduct product = new DetailProduct();
            product.setProduct_id(cart.getProduct_id());
            product.setRate(20);
            product.standard = cart.getUnit();
            product.unitName = cart.getUnitName();
            product.actualNum = cart.getReal_send_size();
            product.airNum = cart.getYun_size();
            product.productPayType = cart.getProductPayType();
            // Box and single prices both take price, and both market prices take product_uprice,
            // the same unit price that total uses.
            product.setBoxPrice(cart.getPrice());
            product.setBoxMarketPrice(cart.getProduct_uprice());

            product.setSinglePrice(cart.getPrice());
            product.setSingleMarketPrice(cart.getProduct_uprice());

            product.setProduct_img_url(cart.getProduct_img_url());
            product.setProduct_name(cart.getProduct_name());
            products.add(product);
        }

        Intent payIntent = new Intent(ShoppingCartAgentActivity.this, ConfirmOrderActivity.class);
        payIntent.putExtra("productList", products);
        // Request code 1024 lets onActivityResult recognise the result of the order screen.
        startActivityForResult(payIntent, 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the order screen reloads the cart; any other result leaves it as
        // it is.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
