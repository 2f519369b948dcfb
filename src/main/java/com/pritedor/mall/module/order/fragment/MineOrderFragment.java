/*
 * Shows the user's orders as a paged, pull-to-refresh list, and lets each row be paid, cancelled,
 * confirmed as received, tracked or opened in detail. newInstance stores a type code and a search
 * flag in the arguments, and onCreate reads them back. onLazyInitView then builds the view model,
 * the adapter and all listeners. Every load goes through loadData, which asks MineOrderViewModel
 * for a page by type and keyword and then pushes the view model's orders list into the adapter.
 * Cancel and confirm ask through a dialog first, call OrderAPI, and reload from the first page
 * when the call succeeds.
 */
package com.pritedor.mall.module.order.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.MineOrder;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.message.ExpressInfoListActivity;
import com.pritedor.mall.module.mine.viewmodel.MineOrderViewModel;
import com.pritedor.mall.module.order.OrderDetailActivity;
import com.pritedor.mall.module.order.adapter.MineOrderAdapter;
import com.pritedor.mall.module.placeorder.PayOrderActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;

import java.util.ArrayList;

public class MineOrderFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private MineOrderViewModel viewModel;
    private MineOrderAdapter orderAdapter;
    /**
     * Sent with every list request; it stays empty until setKeyword replaces it.
     */
    private String keyword = "";
    /**
     * Passed to viewModel.orderList with every request; it stays 0 when the fragment has no
     * arguments.
     */
    private int type;
    /**
     * Inflated once in onLazyInitView and handed to the adapter whenever a load leaves the order
     * list empty.
     */
    private View emptyView;

    /**
     * This factory never writes the search flag, so onCreate reads false and the list loads as
     * soon as the view is set up.
     */
    public static MineOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MineOrderFragment fragment = new MineOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When true, onLazyInitView skips the first load, so nothing is fetched until setKeyword
     * supplies a keyword.
     */
    private boolean search = false;

    public static MineOrderFragment newInstance(int type, boolean search) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("search", search);
        MineOrderFragment fragment = new MineOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setKeyword(String keyword) {
        // A new keyword restarts the list from the first page rather than appending to the pages
        // already loaded.
        this.keyword = keyword;
        loadData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, type stays 0 and search stays false.
        if (args != null) {
            this.type = args.getInt("type", 0);
            this.search = args.getBoolean("search", false);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_order;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        viewModel = new MineOrderViewModel();

        orderAdapter = new MineOrderAdapter(R.layout.item_mine_order, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(orderAdapter);
        // Puts a 6dp gap above every row, including the first one.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, DensityUtils.dp2px(_mActivity, 6), 0, 0);
            }
        });

        // A pull-down reloads from the first page, while reaching the list's end (below) asks for
        // the next page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        orderAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The list's parent is passed only so layout params resolve; false keeps the view detached
        // until the adapter shows it.
        emptyView = getLayoutInflater().inflate(R.layout.view_order_list_empty, (ViewGroup) recyclerView.getParent(), false);

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                MineOrder order = orderAdapter.getItem(position);
                // The tap is ignored when the adapter has no item at this position.
                if (order == null) return;
                Intent intent;
                switch (id) {
                    case R.id.btn_cancel:
                        cancel(order, position);
                        break;
                    case R.id.btn_pay:
                        pay(order, position);
                        break;
                    case R.id.btn_confirm:
                        // A row whose getStatus2() is 6 ignores the confirm tap and shows no
                        // dialog.
                        if (order.getStatus2() == 6) {
                            return;
                        }
                        confirm(order, position);
                        break;
                    case R.id.btn_express:
                        // With more than one shipment, the list screen is opened with the link id.
                        // Otherwise the detail screen is opened with the order id and an empty
                        // express number.
                        if (order.getExpressCount() > 1) {
                            intent = new Intent(_mActivity, ExpressInfoListActivity.class);
                            intent.putExtra("id", order.getLinkId());
                            intent.putExtra("type", 1);
                        } else {
                            intent = new Intent(_mActivity, ExpressDetailActivity.class);
                            intent.putExtra("id", order.getId());
                            intent.putExtra("express_sn", "");
                            intent.putExtra("type", 1);
                        }
                        startActivity(intent);
                        break;
                }
            }
        });
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MineOrder order = orderAdapter.getItem(position);
                if (order != null) {
                    Intent intent = new Intent(_mActivity, OrderDetailActivity.class);
                    intent.putExtra("order_id", order.getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });

        // Search instances wait for setKeyword to start the first load.
        if (!search) {
            loadData(true);
        }
    }

    /**
     * Passes the order id, total price and pay type to the payment screen; this fragment does not
     * reload the list after paying.
     */
    private void pay(MineOrder order, int position) {
        Intent intent = new Intent(_mActivity, PayOrderActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("total_price", order.getTotal_price());
        intent.putExtra("productPayType", order.getProductPayType());
        startActivity(intent);
    }

    private void confirm(final MineOrder order, final int position) {
        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle("")
                .setMessage("确定您已收到该商品？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (order != null) {
                            // On success the list reloads from the first page so the new status
                            // shows, then the "data" string of the JSON reply is toasted. On
                            // failure the exception message is toasted and the list is left as it
                            // was.
                            OrderAPI.confirmOrder(order.getId()).subscribe(object -> {
                                loadData(true);
                                ToastUtils.showToast(object.get("data").getAsString());
                            }, e -> ToastUtils.showToast(e.getMessage()));
                        }
                    }
                }).show();
    }

    private void cancel(final MineOrder order, final int position) {
        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle("")
                .setMessage("确定取消该订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (order != null) {
                            // Same flow as confirm: on success reload from the first page and
                            // toast the reply's "data" string, on failure toast the error message.
                            OrderAPI.cancelOrder(order.getId(), 1).subscribe(object -> {
                                loadData(true);
                                ToastUtils.showToast(object.get("data").getAsString());
                            }, e -> ToastUtils.showToast(e.getMessage()));
                        }
                    }
                }).show();
    }

    private void loadData(boolean refresh) {
        if (refresh) {
            // Turning load-more off first stops a next-page request from running while page one is
            // reloaded.
            orderAdapter.setEnableLoadMore(false);
            refreshLayout.setRefreshing(true);
        }
        viewModel.orderList(type, keyword, refresh).subscribe(hasMore -> {
            // Guards the case where the reply arrives after the fragment's views are gone.
            if (orderAdapter == null) return;
            // viewModel.orders holds every page loaded so far. setNewData swaps the whole adapter
            // list for it, so both refresh and load-more land here.
            if (viewModel.orders.size() == 0) {
                orderAdapter.setEmptyView(emptyView);
            }
            orderAdapter.setNewData(viewModel.orders);
            // hasMore decides whether the footer waits for another page or shows that the end of
            // the list is reached.
            if (hasMore) {
                orderAdapter.setEnableLoadMore(true);
                orderAdapter.loadMoreComplete();
            } else {
                orderAdapter.setEnableLoadMore(false);
                orderAdapter.loadMoreEnd();
            }
            // The spinner is only started for a refresh, so only a refresh stops it here.
            if (refresh && refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }, e -> {
            // On error load-more is marked failed (and stays off after a failed refresh), and the
            // spinner is stopped whichever kind of load failed.
            if (orderAdapter != null) {
                if (refresh) {
                    orderAdapter.setEnableLoadMore(false);
                }
                orderAdapter.loadMoreFail();
            }
            // unbind sets refreshLayout to null, so a late error must not touch it.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            ToastUtils.showToast(e.getMessage());
        });
    }

}
