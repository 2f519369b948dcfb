/*
 * Shows a searchable, paged list of SendExamine records in a pull-to-refresh RecyclerView, and
 * lets each row be sent, cancelled, opened or tracked. onLazyInitView wires the adapter, the
 * listeners and a debounced search box, then calls loadData(true) for page one. A swipe, a new
 * search and each successful cancel or factory send also call loadData(true), while scrolling to
 * the end calls loadData(false). The keyword field is shared state: the search subscriber writes
 * it and every loadData call reads it, so later pages keep the last searched text. Send opens an
 * action sheet: its first choice goes through a confirm dialog to factorySend, and its second
 * opens ScanTrackingActivity.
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
import com.pritedor.mall.module.cloud.viewmodel.ExamineDetailViewModel;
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

public class ExamineDetailFragment extends BaseFragment {

    @BindView(R.id.edit)
    EditText editText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private ExamineDetailViewModel viewModel;

    private SendExamineAdapter examineAdapter;

    private EmptyView emptyView;

    /**
     * Trimmed search text last emitted by the debounced edit box. loadData passes it unchanged to
     * the view model for both refreshes and later pages.
     */
    private String keyword = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cloud_apply;
    }

    /**
     * The Bundle carries no entries, and nothing in this class reads arguments.
     */
    public static ExamineDetailFragment newInstance() {

        Bundle args = new Bundle();

        ExamineDetailFragment fragment = new ExamineDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view model and adapter must be created before the listeners and before loadData(true)
     * below, because loadData dereferences both and the listeners call it.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        viewModel = new ExamineDetailViewModel();

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        examineAdapter = new SendExamineAdapter(R.layout.item_cloud_send_examine, new ArrayList<SendExamine>());
        recyclerView.setAdapter(examineAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the first, gets a 6dp top gap and no side or bottom offset.
                outRect.set(0, DensityUtils.dp2px(_mActivity, 6), 0, 0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Passing recyclerView lets the adapter watch scrolling. Page requests go through
        // loadData(false), which leaves the refresh spinner alone.
        examineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);

        // The placeholder is attached to the adapter only when a load returns zero items.
        emptyView = new EmptyView(_mActivity);
        emptyView.config(0, "暂无审核记录");

        examineAdapter.setLoadMoreView(new CustomLoadMoreView());

        examineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The null check skips clicks whose position no longer maps to an item.
                final SendExamine examine = examineAdapter.getItem(position);
                if (examine == null) {
                    return;
                }

                switch (id) {
                    case R.id.btn_send:
                        send(examine, position);
                        break;
                    case R.id.btn_cancel:
                        cancel(examine);
                        break;
                    case R.id.btn_express:
                        Intent intent;
                        // With more than one shipment the list screen opens; for example,
                        // expressCount 3 opens ExpressInfoListActivity, while 0 or 1 opens
                        // ExpressDetailActivity with an empty express_sn. Both pass type 2.
                        if (examine.expressCount > 1) {
                            intent = new Intent(_mActivity, ExpressInfoListActivity.class);
                            intent.putExtra("id", examine.getId());
                            intent.putExtra("type", 2);
                        } else {
                            intent = new Intent(_mActivity, ExpressDetailActivity.class);
                            intent.putExtra("id", examine.getId());
                            intent.putExtra("type", 2);
                            intent.putExtra("express_sn", "");
                        }
                        startActivity(intent);
                        break;
                }
            }
        });

        examineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final SendExamine examine = examineAdapter.getItem(position);
                if (examine == null) {
                    return;
                }

                // Type 2 is passed here, whereas MyCloudHouseApplyFragment opens the same detail
                // screen with type 1.
                Intent intent = new Intent(_mActivity, CloudHouseApplyDetailActivity.class);
                intent.putExtra("id", examine.getId());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        loadData(true);

        // Text is emitted only after typing pauses for 1000 ms. debounce delivers on a background
        // scheduler, so observeOn switches back to the main thread before keyword and the adapter
        // are touched. textChangeEvents also emits the box's current text on subscription, so
        // about a second after setup a refresh with that text follows the first loadData(true).
        getCompositeSubscription().add(RxTextView.textChangeEvents(editText)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .map(new Function<TextViewTextChangeEvent, String>() {
                    @Override
                    public String apply(TextViewTextChangeEvent onTextChangeEvent) throws Exception {
                        return onTextChangeEvent.text().toString().trim();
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

    /**
     * On success, the "data" string of the JSON response is shown and the list reloads from page
     * one. On failure, only the error message is shown and the list stays as it was.
     */
    private void cancel(final SendExamine examine) {
        CloudAPI.rejectYunCang(examine.getId())
                .subscribe(response -> {
                    ToastUtils.showToast(response.get("data").getAsString());
                    loadData(true);
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                });
    }

    /**
     * A refresh first turns load-more off, so a scroll to the end cannot request a page while page
     * one reloads. It also shows the spinner, because search and action reloads do not come from a
     * swipe.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            examineAdapter.setEnableLoadMore(false);
            refreshLayout.setRefreshing(true);
        }
        viewModel.load(keyword, refresh)
                .subscribe(hasMore -> {
                    if (examineAdapter == null) {
                        return;
                    }

                    // The empty placeholder is attached only when the view model's list has no
                    // items.
                    if (viewModel.examines.size() <= 0) {
                        examineAdapter.setEmptyView(emptyView);
                    }

                    // After every load, refresh or page, the adapter receives the view model's
                    // examines list as its whole data set.
                    examineAdapter.setNewData(viewModel.examines);
                    // If hasMore is true, load-more is re-enabled and the footer resets so the
                    // next scroll fetches another page. If it is false, load-more is disabled and
                    // the footer shows its end state.
                    if (hasMore) {
                        examineAdapter.setEnableLoadMore(true);
                        examineAdapter.loadMoreComplete();
                    } else {
                        examineAdapter.setEnableLoadMore(false);
                        examineAdapter.loadMoreEnd();
                    }
                    // Only a refresh turned the spinner on, so only a refresh turns it off.
                    if (refresh && refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                    if (examineAdapter == null) {
                        return;
                    }
                    // A failed refresh leaves load-more off; a failed page shows the load-more
                    // footer's failure state.
                    if (refresh) {
                        examineAdapter.setEnableLoadMore(false);
                    }
                    examineAdapter.loadMoreFail();

                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                });
    }

    /**
     * The sheet has a cancel button and two options. Index 0 shows a toast and goes to the
     * factorySend confirmation. Index 1 opens the scan screen with apply_id, apply=true and texts
     * for its title and next button. Neither option reloads the list from here, and dismissing the
     * sheet does nothing.
     */
    private void send(final SendExamine examine, int position) {
        ActionSheet.createBuilder(_mActivity, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("工厂发货", "自己发货")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        switch (index) {
                            case 0:
                                ToastUtils.showToast("工厂发货");
                                factorySend(examine.getId());
                                break;
                            case 1:
                                ToastUtils.showToast("自己发货");

                                Intent intent = new Intent(_mActivity, ScanTrackingActivity.class);
                                intent.putExtra("apply_id", examine.getId());
                                intent.putExtra("apply", true);
                                intent.putExtra("title", "发货扫描");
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
     * On success a toast is shown and the list reloads from page one.
     */
    private void factorySend(final int id) {
        // The request is sent only from the positive button. The negative button just dismisses
        // the dialog. A failed request shows the error message and leaves the list untouched.
        new AlertDialog.Builder(_mActivity)
                .setMessage("是否提交到工厂云仓发货？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloudAPI.factorySend(id)
                                .subscribe(response -> {
                                    ToastUtils.showToast("提交成功");
                                    loadData(true);
                                }, throwable -> {
                                    ToastUtils.showToast(throwable.getMessage());
                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
