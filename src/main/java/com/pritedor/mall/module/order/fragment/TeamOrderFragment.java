/*
 * Shows a paged, pull-to-refresh list of team orders for one order type and lets the user act on
 * each order. onCreate reads the type and search flag that newInstance stored. onLazyInitView
 * builds the TeamOrderViewModel and TeamOrderAdapter, wires the refresh, load-more and click
 * handlers, and loads the first page unless the fragment is in search mode, where setKeyword
 * starts loading instead. Every fetch goes through loadData, which asks the view model for a page
 * and then gives the adapter the view model's orders list. The dialog-confirmed actions call
 * OrderAPI and reload from the first page on success.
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

import com.baoyz.actionsheet.ActionSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.TeamOrder;
import com.pritedor.mall.modle.entry.TeamOrderMultipleEntry;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.message.ExpressInfoListActivity;
import com.pritedor.mall.module.mine.viewmodel.TeamOrderViewModel;
import com.pritedor.mall.module.order.OrderDetailActivity;
import com.pritedor.mall.module.order.adapter.TeamOrderAdapter;
import com.pritedor.mall.module.scan.ScanTrackingActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;

import java.util.ArrayList;

public class TeamOrderFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Inflated once in onLazyInitView and handed to the adapter whenever a load ends with no
     * orders.
     */
    private View emptyView;

    /**
     * Order list type passed to the view model on every load; it stays 0 when the fragment has no
     * arguments.
     */
    private int type;
    /**
     * Search text sent with every load; it starts empty and is replaced by setKeyword.
     */
    private String keyword = "";
    /**
     * When true, onLazyInitView skips the initial load, so the first page is requested by
     * setKeyword.
     */
    private boolean search = false;

    /**
     * Holds the paged orders; after each successful request loadData gives its orders field to the
     * adapter.
     */
    private TeamOrderViewModel viewModel;
    private TeamOrderAdapter orderAdapter;

    /**
     * Stores the type under the "type" key that onCreate reads back; search stays false.
     */
    public static TeamOrderFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        TeamOrderFragment fragment = new TeamOrderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Also stores the search flag; pass true for a list that waits for setKeyword before loading
     * anything.
     */
    public static TeamOrderFragment newInstance(int type, boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("search", isSearch);

        TeamOrderFragment fragment = new TeamOrderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Replaces the keyword and restarts from the first page. loadData uses orderAdapter, viewModel
     * and refreshLayout, so this needs onLazyInitView to have run first.
     */
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        loadData(true);
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Without arguments type stays 0 and search stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", 0);
            search = arguments.getBoolean("search", false);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);

        viewModel = new TeamOrderViewModel();
        orderAdapter = new TeamOrderAdapter(new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(orderAdapter);
        // Adds a 6dp top gap above every item, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, DensityUtils.dp2px(_mActivity, 6), 0, 0);
            }
        });

        // Pull-to-refresh restarts from the first page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // The adapter requests this when the list reaches its end while load-more is enabled; it
        // fetches the next page.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        orderAdapter.setLoadMoreView(new CustomLoadMoreView());

        // The recycler's parent is passed only for layout params, with attachToRoot false, so the
        // view stays detached until the adapter uses it as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.view_order_list_empty, (ViewGroup) recyclerView.getParent(), false);

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose entry or TeamOrder is null are ignored; otherwise the clicked child's
                // id picks the action.
                int viewId = view.getId();
                TeamOrderMultipleEntry entry = orderAdapter.getItem(position);
                if(entry == null) {
                    return;
                }
                TeamOrder teamOrder = entry.teamOrder;
                if(teamOrder == null) {
                    return;
                }
                switch (viewId) {
                    case R.id.btn_cancel:
                        cancel(teamOrder, position);
                        break;

                    case R.id.btn_confirm:
                        confirmDaoZhang(teamOrder, position);
                        break;

                    case R.id.btn_express:
                        // With more than one express record the list screen opens, otherwise the
                        // detail screen; both get the order's link id and type 1.
                        if (teamOrder.getExpressCount() > 1) {
                            Intent intent = new Intent(_mActivity, ExpressInfoListActivity.class);
                            intent.putExtra("id", teamOrder.getLinkId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(_mActivity, ExpressDetailActivity.class);
                            intent.putExtra("id", teamOrder.getLinkId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                        break;

                    // The two split-order links open the first or second sub-order's detail, and
                    // the size check makes a missing sub-order do nothing.
                    case R.id.split_order_0:
                        if (teamOrder.getOrders() != null && teamOrder.getOrders().size() >= 1) {
                            Intent intent = new Intent(_mActivity, OrderDetailActivity.class);
                            intent.putExtra("order_id", teamOrder.getOrders().get(0).getId());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                        break;

                    case R.id.split_order_1:
                        if (teamOrder.getOrders() != null && teamOrder.getOrders().size() >= 2) {
                            Intent intent = new Intent(_mActivity, OrderDetailActivity.class);
                            intent.putExtra("order_id", teamOrder.getOrders().get(1).getId());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                        break;

                    case R.id.btn_send:
                        send(teamOrder, position);
                        break;
                }
            }
        });

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                TeamOrderMultipleEntry entry = orderAdapter.getItem(position);
                if (entry == null) {
                    return;
                }

                // SPLIT rows ignore whole-row taps; every other row opens the first sub-order's
                // detail with type 2, as the split-order links do.
                if (entry.type == TeamOrderMultipleEntry.SPLIT) {
                    return;
                }

                int orderId = entry.teamOrder.getOrders().get(0).getId();

                Intent intent = new Intent(_mActivity, OrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        // In search mode the first load waits for setKeyword.
        if (!search) {
            loadData(true);
        }
    }


    /**
     * 发货
     */
    private void send(TeamOrder order, int position) {
        // Picks the last sub-order whose status2 is 2 or 6, scanning in list order; if none
        // matches, a new empty Orders object is used. For example, sub-orders with status2 1, 2, 6
        // select the third one.
        TeamOrder.Orders selected = new TeamOrder.Orders();
        for (TeamOrder.Orders orders : order.getOrders()) {
            if (orders.getStatus2() == 2 || orders.getStatus2() == 6) {
                selected = orders;
            }
        }
        final TeamOrder.Orders finalOrders = selected;

        ActionSheet.Builder builder = ActionSheet.createBuilder(_mActivity, getFragmentManager())
                .setCancelButtonTitle("取消");
        // Only the third label depends on the selection: it differs when the selected sub-order's
        // status2 is 6.
        String[] options = finalOrders.getStatus2() == 6 ? new String[]{"云仓发货", "上级发货", "继续发货"} :
                new String[]{"云仓发货", "上级发货", "自己发货"};
        builder.setOtherButtonTitles(options)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Indexes follow the options array: 0 and 1 ask for confirmation and call
                        // OrderAPI, while 2 opens ScanTrackingActivity with the selected sub-order
                        // id and the parent order's ziti flag.
                        switch (index) {
                            case 0:
                                yunCangSend(finalOrders);

                                break;

                            case 1:
                                upUserSend(finalOrders);


                                break;

                            case 2:
                                Intent intent = new Intent(_mActivity, ScanTrackingActivity.class);
                                intent.putExtra("order_id", finalOrders.getId());
                                intent.putExtra("title", "发货扫描");
                                intent.putExtra("ziti", order.isZiti_flag());
                                intent.putExtra("next", "下一步");
                                startActivity(intent);
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean b) {

                    }
                })
                .show();
    }

    /**
     * Asks in a non-cancelable dialog, then submits the sub-order id to OrderAPI.yunCangSend;
     * success reloads from the first page and toasts, failure toasts the error message.
     */
    private void yunCangSend(TeamOrder.Orders finalOrders) {
        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle("")
                .setMessage("是否将剩下未发的货物提交给云仓发货？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderAPI.yunCangSend(finalOrders.getId())
                                .subscribe(jsonObject -> {
                                    loadData(true);
                                    ToastUtils.showToast("提交云仓成功！");
                                }, throwable -> {
                                    ToastUtils.showToast(throwable.getMessage());
                                });
                    }
                })
                .show();
    }

    /**
     * Same flow as yunCangSend but through OrderAPI.upUserSend; here the success toast appears
     * before the reload starts.
     */
    private void upUserSend(TeamOrder.Orders finalOrders) {
        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle("")
                .setMessage("是否将剩下未发的货物提交给上级发货？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderAPI.upUserSend(finalOrders.getId())
                                .subscribe(jsonObject -> {
                                    ToastUtils.showToast("提交上级成功！");
                                    loadData(true);
                                }, throwable -> {
                                    ToastUtils.showToast(throwable.getMessage());
                                });
                    }
                })
                .show();
    }

    /**
     * Selects the sub-order the same way send does, then after confirmation calls
     * OrderAPI.cancelOrder with its id and 2.
     */
    private void cancel(TeamOrder order, int position) {
        TeamOrder.Orders selected = new TeamOrder.Orders();
        for (TeamOrder.Orders orders : order.getOrders()) {
            if (orders.getStatus2() == 2 || orders.getStatus2() == 6) {
                selected = orders;
            }
        }
        final TeamOrder.Orders finalOrders = selected;

        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle("")
                .setMessage("确定驳回该订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderAPI.cancelOrder(finalOrders.getId(), 2)
                                .subscribe(jsonObject -> {

                                    loadData(true);
                                    // The toast text is the response's "data" member read as a
                                    // string.
                                    ToastUtils.showToast(jsonObject.get("data").getAsString());
                                }, throwable -> {
                                    ToastUtils.showToast(throwable.getMessage());
                                });
                    }
                })
                .show();
    }

    /**
     * Acts on the first sub-order without checking status2, so the order needs at least one
     * sub-order.
     */
    private void confirmDaoZhang(TeamOrder order, int position) {

        final TeamOrder.Orders finalOrders = order.getOrders().get(0);

        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle("")
                .setMessage("确定收款？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderAPI.confirmDaoZhang(finalOrders.getId())
                                .subscribe(jsonObject -> {
                                    loadData(true);
                                    ToastUtils.showToast(jsonObject.get("data").getAsString());
                                }, throwable -> {
                                    ToastUtils.showToast(throwable.getMessage());
                                });
                    }
                })
                .show();
    }

    /**
     * Requests one page: first set to true restarts from page one, false fetches the next page.
     * The emitted boolean controls paging: true keeps load-more on, and false marks the end of the
     * list.
     */
    private void loadData(boolean first) {
        // Load-more is switched off during a first-page load, so no next-page request is started
        // while the refresh is running.
        if (first) {
            orderAdapter.setEnableLoadMore(false);
            refreshLayout.setRefreshing(true);
        }

        viewModel.orderList(type, keyword, first)
                .subscribe(b -> {
                    // The result may arrive after the views are gone; refreshLayout is nulled by
                    // the view binding's unbind, so it is checked again below.
                    if (orderAdapter == null) return;
                    // The empty view is attached only when the result is empty; the adapter shows
                    // it while it has no data.
                    if (viewModel.orders.size() == 0) {
                        orderAdapter.setEmptyView(emptyView);
                    }
                    orderAdapter.setNewData(viewModel.orders);
                    // loadMoreComplete lets the footer request another page, while loadMoreEnd
                    // shows the end-of-list state.
                    if (b) {
                        orderAdapter.setEnableLoadMore(true);
                        orderAdapter.loadMoreComplete();
                    } else {
                        orderAdapter.setEnableLoadMore(false);
                        orderAdapter.loadMoreEnd();
                    }

                    // Only first-page loads turned the spinner on, so only they turn it off.
                    if (first && refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }, error -> {
                    ToastUtils.showToast(error.getMessage());
                    if (orderAdapter == null) return;
                    // A failed first page leaves load-more off; a failed later page shows the
                    // load-more footer's failure state.
                    if (first) {
                        orderAdapter.setEnableLoadMore(false);
                    }
                    // Every failed load, first page or later, marks the load-more footer as
                    // failed.
                    orderAdapter.loadMoreFail();

                    if (refreshLayout == null) return;
                    refreshLayout.setRefreshing(false);
                });
    }

    /**
     * The layout must contain recycler_view and refresh_layout, which the view binding looks up as
     * required views.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_order;
    }
}
