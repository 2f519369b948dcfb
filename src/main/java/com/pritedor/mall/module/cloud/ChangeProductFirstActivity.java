/*
 * Lists changeable cloud products, lets the user select them and set a quantity, and sends the
 * selected products with a positive quantity on to ChangeProductNextActivity. Products come from
 * CloudAPI.cloudProductList and live in the adapter's data list. Their select and sendSize fields
 * are changed in place by item taps, the select-all toggle and the adapter's sizeChanged callback.
 * The selected-count label is recomputed by total after every selection change, and a successful
 * result from the next screen reloads the list.
 */
package com.pritedor.mall.module.cloud;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.module.cloud.adapter.CloudProductAdapter;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeProductFirstActivity extends BaseAppActivity implements CloudProductAdapter.AdapterListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_all_img)
    ImageView addAllImg;
    @BindView(R.id.add_all)
    LinearLayout addAll;
    @BindView(R.id.product_number)
    TextView productNumber;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private CloudProductAdapter productAdapter;

    private EmptyView emptyView;

    /**
     * Current state of the select-all toggle; reset to false after each load together with its
     * icon.
     */
    private boolean all = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_product);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        productAdapter = new CloudProductAdapter(R.layout.item_cloud_product, new ArrayList<>(), "退换");
        recyclerView.setAdapter(productAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 8dp above every row.
                outRect.set(0, DensityUtils.dp2px(ChangeProductFirstActivity.this, 8), 0, 0);
            }
        });

        emptyView = new EmptyView(this);
        // Set as the adapter's empty view only when a load returns no products.
        emptyView.config(0, "暂无可换商品");

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudProduct cloudProduct = productAdapter.getItem(position);
                if (cloudProduct == null) {
                    return;
                }

                // The clicked item view is cast to LinearLayout, so the item layout's root must be
                // one; the icon is updated directly instead of rebinding the row.
                LinearLayout container = (LinearLayout) view;
                ImageView selectImg = container.findViewById(R.id.select);
                // Toggles the product object itself, so the change survives rebinding and is seen
                // by total and by the next button.
                cloudProduct.setSelect(!cloudProduct.isSelect());
                selectImg.setBackgroundResource(cloudProduct.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);

                total();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        productAdapter.setListener(this);

        loadData();
    }

    private void loadData() {
        CloudAPI.cloudProductList().subscribe(cloudProducts -> {
            if (productAdapter == null) {
                return;
            }

            if (cloudProducts.size() <= 0) {
                productAdapter.setEmptyView(emptyView);
            }

            productAdapter.setPosition(0);
            productAdapter.setNewData(cloudProducts);

            refreshLayout.setRefreshing(false);

            total();

            // Select-all is reset on every load, so the next tap on add_all selects everything.
            all = false;
            addAllImg.setBackgroundResource(R.mipmap.select_btn_nor);
        }, throwable -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtils.showToast(throwable.getMessage());
        });
    }

    /**
     * Counts selected products only and ignores quantity; for example, three selected products
     * with one at quantity 0 show 3 here, while next passes on only 2.
     */
    private void total() {
        int number = 0;

        List<CloudProduct> products = productAdapter.getData();
        for (CloudProduct product : products) {
            if (product.isSelect()) {
                number++;
            }
        }

        productNumber.setText("已选" + number + "件商品");
    }

    @Override
    public void sizeChanged(int pos, int type, int size) {
        CloudProduct product = productAdapter.getItem(pos);
        if (product == null) {
            return;
        }

        // Only type 1 updates sendSize; other type codes are ignored.
        if (type == 1) {
            product.setSendSize(size);
        }
    }

    @OnClick({R.id.add_all, R.id.next, R.id.back, R.id.detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_all:
                // Flips the flag and applies it to every product, so the first tap after a load
                // selects all even if some were already selected, and the next tap clears all.
                all = !all;

                List<CloudProduct> products = productAdapter.getData();
                if (products.size() > 0) {
                    for (CloudProduct product : products) {
                        product.setSelect(all);
                    }
                }

                productAdapter.setPosition(0);
                // Setting the same list again rebinds every row, so their icons reflect the new
                // flags.
                productAdapter.setNewData(products);

                total();

                addAllImg.setBackgroundResource(all ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
                break;
            case R.id.next:
                List<CloudProduct> result = new ArrayList<>();
                for (CloudProduct cloudProduct : productAdapter.getData()) {
                    // A product is passed on only if it is both selected and has a positive
                    // quantity; when none qualify, the tap does nothing.
                    if (cloudProduct.getSendSize() > 0 && cloudProduct.isSelect()) {
                        result.add(cloudProduct);
                    }
                }

                if (result.size() > 0) {
                    Intent intent = new Intent(this, ChangeProductNextActivity.class);
                    // The ArrayList is sent as a Serializable extra, so CloudProduct must be
                    // serializable; request code 1024 ties the result back to onActivityResult.
                    intent.putExtra("product", (Serializable) result);
                    startActivityForResult(intent, 1024);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.detail:
                startActivity(new Intent(this, ChangeProductDetailActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from that request reloads; any other result keeps the current
        // selections.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
