/*
 * Shows send-approval records from SendExamineViewModel as a paged list with pull-to-refresh,
 * load-more and a keyword search. Refresh, search and the load-more footer all go through
 * loadData. loadData asks the view model for a page and re-renders its examines list, and whether
 * more pages exist decides the footer state. Row buttons call rejectYunCang, start shipping
 * (factory, or by the user through the scan screen) or open parcel tracking, and tapping a row
 * opens its detail. A successful reject or factory send reloads from the first page.
 */
package com.pritedor.mall.module.cloud.fragment;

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
import android.widget.EditText;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.SendExamine;
import com.pritedor.mall.module.cloud.CloudHouseApplyDetailActivity;
import com.pritedor.mall.module.cloud.adapter.SendExamineAdapter;
import com.pritedor.mall.module.cloud.viewmodel.SendExamineViewModel;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.message.ExpressInfoListActivity;
import com.pritedor.mall.module.scan.ScanTrackingActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;
import com.pritedor.mall.view.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SendProductExamineFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.edit)
    EditText editText;
    /**
     * Holds the records in examines. The adapter is always given that list as a whole.
     */
    private SendExamineViewModel viewModel;
    private EmptyView emptyView;
    private SendExamineAdapter examineAdapter;
    /**
     * Starts empty and is updated by the search box. Every load sends it, so refreshes and later
     * pages keep the current filter.
     */
    private String keyword = "";

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static SendProductExamineFragment newInstance(){
        Bundle args = new Bundle();
        SendProductExamineFragment fragment = new SendProductExamineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        viewModel = new SendExamineViewModel();
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        examineAdapter = new SendExamineAdapter(R.layout.item_cloud_send_examine,new ArrayList<>());
        recyclerView.setAdapter(examineAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 6dp gap above every row.
                outRect.set(0, DensityUtils.dp2px(_mActivity,6),0,0);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        emptyView = new EmptyView(_mActivity);
        emptyView.config(0,"暂无审核记录");
        // Bound to recyclerView so that scrolling to the end asks for the next page through
        // loadData(false).
        examineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },recyclerView);
        examineAdapter.setLoadMoreView(new CustomLoadMoreView());
        examineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One listener serves three row buttons, chosen by view id. A click from any other
                // child does nothing.
                int id = view.getId();
                SendExamine sendExamine = examineAdapter.getItem(position);
                if (sendExamine == null) {
                    return;
                }
                if (id == R.id.btn_cancel) {
                    cancel(sendExamine);
                }
                if (id == R.id.btn_send) {
                    send(sendExamine,position);
                }
                if (id == R.id.btn_express) {
                    // The parcels of a partly shipped request, as on the handled-requests tab.
                    Intent intent;
                    // More than one parcel opens the list screen, and a count of 1 or less opens
                    // the single-parcel detail. For example, an expressCount of 3 goes to the list
                    // screen.
                    if (sendExamine.expressCount > 1) {
                        intent = new Intent(_mActivity, ExpressInfoListActivity.class);
                    } else {
                        intent = new Intent(_mActivity, ExpressDetailActivity.class);
                        intent.putExtra("express_sn", "");
                    }
                    intent.putExtra("id", sendExamine.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
        examineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SendExamine sendExamine = examineAdapter.getItem(position);
                if (sendExamine == null) {
                    return;
                }
                // Tapping a row outside its buttons opens the request detail with the same id and
                // type values as the express screens.
                Intent intent = new Intent(_mActivity, CloudHouseApplyDetailActivity.class);
                intent.putExtra("id",sendExamine.getId());
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        // Loads the first page with the empty keyword before the search box is observed.
        loadData(true);
        // Each new text waits 1000 ms with no further change before it is used. For example,
        // typing "ab" quickly gives one reload with "ab". The subscription is added to the base
        // class's composite subscription.
        getCompositeSubscription().add(RxTextView.textChangeEvents(editText)
                .debounce(1000,TimeUnit.MILLISECONDS)
                .map(new Function<TextViewTextChangeEvent, String>() {
                    @Override
                    public String apply(TextViewTextChangeEvent event) throws Exception {
                        return event.text().toString().trim();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        keyword = s;
                        loadData(true);
                    }
                }));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cloud_apply;
    }

    /**
     * On success the response's "data" field is shown as a string and the list reloads from the
     * first page. A failure only shows the error message.
     */
    private void cancel(SendExamine examine) {
        CloudAPI.rejectYunCang(examine.getId()).subscribe(jsonObject -> {
            ToastUtils.showToast(jsonObject.get("data").getAsString());
            loadData(true);
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }

    /**
     * For a refresh, the spinner shows and load-more is turned off first, so no page request can
     * start while the first page is loading.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(true);
            examineAdapter.setEnableLoadMore(false);
        }
        viewModel.load(keyword,isRefresh)
                .subscribe(hasMore -> {
                    if (examineAdapter == null) {
                        return;
                    }
                    if (viewModel.examines.size() <= 0) {
                        examineAdapter.setEmptyView(emptyView);
                    }
                    // The whole examines list replaces the adapter data on every call, so after a
                    // page load it must hold all records so far, not just the new page.
                    examineAdapter.setNewData(viewModel.examines);
                    if (hasMore) {
                        examineAdapter.setEnableLoadMore(true);
                        examineAdapter.loadMoreComplete();
                    } else {
                        examineAdapter.setEnableLoadMore(false);
                        examineAdapter.loadMoreEnd();
                    }

                    // Only a refresh turned the spinner on, so only a refresh turns it off here.
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                },e -> {
                    ToastUtils.showToast(e.getMessage());
                    // A failed refresh keeps load-more off; any failure stops the spinner and a
                    // failed page shows the load-more footer's failure state.
                    if (isRefresh) {
                        examineAdapter.setEnableLoadMore(false);
                    }
                    refreshLayout.setRefreshing(false);
                    examineAdapter.loadMoreFail();
                });
    }

    /**
     * Shows two choices. Index 0 goes to factorySend's confirmation, and index 1 opens the scan
     * screen. Cancelling or dismissing the sheet does nothing.
     */
    private void send(SendExamine examine, int position) {
        ActionSheet.createBuilder(_mActivity,getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("工厂发货", "自己发货")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                ToastUtils.showToast("工厂发货");
                                factorySend(examine.getId());
                                break;
                            case 1:
                                // Started without a result request, so the list is not reloaded
                                // when the scan screen returns.
                                Intent intent = new Intent(_mActivity, ScanTrackingActivity.class);
                                intent.putExtra("apply_id", examine.getId());
                                intent.putExtra("apply", true);
                                intent.putExtra("title", "发货扫描");
                                intent.putExtra("next","下一步");
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Nothing is submitted until the positive button is pressed. Success shows the response's
     * "data" string and reloads the first page, while failure only shows the message.
     */
    private void factorySend(int id) {
        new AlertDialog.Builder(_mActivity)
                .setMessage("是否提交到工厂云仓发货？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloudAPI.factorySend(id)
                                .subscribe(jsonObject -> {
                                    ToastUtils.showToast(jsonObject.get("data").getAsString());
                                    loadData(true);
                                }, throwable -> ToastUtils.showToast(throwable.getMessage()));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button just closes the dialog, with no request.
                        dialog.dismiss();
                    }
                }).show();
    }
}
