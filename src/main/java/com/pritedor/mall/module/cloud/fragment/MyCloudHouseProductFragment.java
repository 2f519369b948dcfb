/*
 * Lists the user's stored products from CloudAPI.cloudProductList and lets them pick which ones to
 * pass on to HandlerProductActivity. Each CloudProduct in the adapter's list carries its own
 * selection flag and send size. Row taps and the add_all toggle change the selection flag. The
 * adapter reports send sizes through sizeChanged. total recounts the selected items after every
 * change or load. On send, the items that are both selected and have a positive send size go to
 * HandlerProductActivity, and an OK result from that screen reloads the list.
 */
package com.pritedor.mall.module.cloud.fragment;

import android.app.Activity;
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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.module.cloud.adapter.CloudProductAdapter;
import com.pritedor.mall.module.placeorder.HandlerProductActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener so that send-size edits made inside a row reach sizeChanged
 * and are stored on that row's item.
 */
public class MyCloudHouseProductFragment extends BaseFragment implements CloudProductAdapter.AdapterListener{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.add_all)
    LinearLayout addAll;
    @BindView(R.id.product_number)
    TextView productNumber;
    @BindView(R.id.send)
    TextView send;
    /**
     * Created in onLazyInitView before the first loadData call, so every network callback runs
     * after it is set.
     */
    private CloudProductAdapter productAdapter;
    @BindView(R.id.add_all_img)
    ImageView addAllImg;
    /**
     * Select-all toggle state; it is flipped on each add_all click and reset when data reloads.
     */
    private boolean all = false;
    /**
     * Attached to the adapter only when a load returns no items.
     */
    private EmptyView emptyView;

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static MyCloudHouseProductFragment newInstance(){
        Bundle args = new Bundle();
        MyCloudHouseProductFragment fragment = new MyCloudHouseProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter starts with an empty list, and loadData fills it.
        productAdapter = new CloudProductAdapter(R.layout.item_cloud_product,new ArrayList<>(),"拨仓");
        recyclerView.setAdapter(productAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap above every row and no side or bottom offset.
                outRect.set(0,DensityUtils.dp2px(_mActivity,8),0,0);
            }
        });
        emptyView = new EmptyView(_mActivity);
        emptyView.config(0,"您还没有商品入仓");
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the list, so the tap is ignored
                // in that case.
                CloudProduct product = productAdapter.getItem(position);
                if (product == null) {
                    return;
                }
                // Assumes the row root is a LinearLayout. Only the tapped row's icon is updated
                // here; the rest of the list is not re-bound.
                ImageView selectView = ((LinearLayout) view).findViewById(R.id.select);
                product.setSelect(!product.isSelect());
                selectView.setBackgroundResource(product.isSelect() ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
                // Recounts after every single toggle so the label matches the flags in the data
                // list.
                total();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Must be set before rows are edited, or size changes would not reach sizeChanged.
        productAdapter.setListener(this);
        loadData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cloud_house;
    }

    private void loadData(){
        // The callbacks check view fields for null because unbind in the view binding clears them,
        // and a response can arrive after that.
        CloudAPI.cloudProductList().subscribe(list -> {
            if (productAdapter != null) {
                if (list.size() <= 0) {
                    productAdapter.setEmptyView(emptyView);
                }
                productAdapter.setPosition(0);
                // Replaces the whole list with the response. The label and the select-all icon are
                // then refreshed below to match it.
                productAdapter.setNewData(list);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // Skipped when the adapter or the count view is missing, since total uses both.
            if (productAdapter != null && productNumber != null) {
                total();
            }
            // Select-all is reset on every load, so the next tap on add_all selects everything.
            all = false;
            if (addAllImg != null) {
                addAllImg.setBackgroundResource(R.mipmap.select_btn_nor);
            }
        }, e -> {
            // On failure the message is shown and the spinner stops, while the current list stays
            // on screen.
            ToastUtils.showToast(e.getMessage());
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Walks the whole data list and counts the items whose flag is set. For example, with 5 items
     * of which 2 are selected, the label gets 2. It needs productAdapter and productNumber to be
     * non-null.
     */
    private void total() {
        int total = 0;
        List<CloudProduct> data = productAdapter.getData();
        for (CloudProduct p : data) {
            if (p.isSelect()) {
                total++;
            }
        }
        productNumber.setText("已选" + total + "件商品");
    }

    /**
     * Only type 1 is stored, as the item's send size; any other type is ignored. send later uses
     * this value to decide which items qualify.
     */
    @Override
    public void sizeChanged(int position, int type, int size) {
        CloudProduct product = productAdapter.getItem(position);
        if (product == null) {
            return;
        }
        // A null item from an out-of-range position has already been skipped above.
        if (type == 1) {
            product.setSendSize(size);
        }
    }

    /**
     * Both views reach this method through the debounced listeners set up in the view binding.
     */
    @OnClick({R.id.add_all, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_all:
                // Just after a load `all` is false, so the first tap sets every item selected and
                // the second tap clears them.
                all = !all;
                List<CloudProduct> data = productAdapter.getData();
                // With an empty list no flags change, but the list is still re-set and the label
                // reads 0.
                if (data.size() > 0) {
                    for (CloudProduct p : data) {
                        p.setSelect(all);
                    }
                }
                productAdapter.setPosition(0);
                // Passing the same list back re-binds every row, so each row's icon shows the new
                // flag.
                productAdapter.setNewData(data);
                total();
                addAllImg.setBackgroundResource(all ? R.mipmap.select_btn_p : R.mipmap.select_btn_nor);
                break;
            case R.id.send:
                // An item qualifies only if it is selected and its send size is above 0. For
                // example, a selected item with size 0 is left out. If nothing qualifies, nothing
                // happens.
                ArrayList<CloudProduct> list = new ArrayList<>();
                for (CloudProduct p : productAdapter.getData()) {
                    if (p.getSendSize() > 0 && p.isSelect()) {
                        list.add(p);
                    }
                }
                if (list.size() > 0) {
                    Intent intent = new Intent(_mActivity, HandlerProductActivity.class);
                    // The ArrayList is added as a Serializable extra, so the CloudProduct items
                    // must be serializable for the Intent to carry them.
                    intent.putExtra("product", list);
                    // Request code 1024 is matched in onActivityResult.
                    startActivityForResult(intent, 1024);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads. Any other result leaves the current selections as they are.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
