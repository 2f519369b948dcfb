/*
 * Lists recharge requests waiting for review, page by page, and lets the user approve or reject
 * each one. onCreate connects pull-to-refresh and scroll-to-end paging to loadData. loadData
 * fetches through RechargeExamineViewModel and shows its examines list. A tap on an item's agree
 * or disagree view opens a confirmation dialog. Confirming sends the decision with
 * AccountAPI.rechargeExamine, toasts the reply and reloads from the first page.
 */
package com.pritedor.mall.module.mine;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.RechargeExamine;
import com.pritedor.mall.module.mine.adapter.RechargeExamineAdapter;
import com.pritedor.mall.module.mine.viewmodel.RechargeExamineViewModel;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;

import java.util.ArrayList;

public class RechargeExamineActivity extends BaseAppActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private RechargeExamineViewModel viewModel;

    private RechargeExamineAdapter examineAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_examine);

        ButterKnife.bind(this);

        viewModel = new RechargeExamineViewModel();

        examineAdapter = new RechargeExamineAdapter(R.layout.item_recharge_examine, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(examineAdapter);
        // Adds an 8dp gap above every item, including the first one.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, DensityUtils.dp2px(RechargeExamineActivity.this, 8), 0, 0);
            }
        });
        examineAdapter.setLoadMoreView(new CustomLoadMoreView());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        examineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);

        // Handles clicks on an item's child views and picks the action by view id. getItem returns
        // null for a position outside the current data, and such clicks are ignored.
        examineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RechargeExamine examine = examineAdapter.getItem(position);
                if (examine == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.agree:
                        agree(examine);
                        break;
                    case R.id.disagree:
                        disagree(examine);
                        break;
                }
            }
        });

        // The first load asks for page one.
        loadData(true);
    }

    /**
     * The dialog shows the applyer and amount for checking. Only the positive button sends
     * anything, with status 1 for approval. The reply's data text is toasted, and the list reloads
     * from page one so the handled request's new state is fetched.
     */
    private void agree(RechargeExamine examine) {
        new AlertDialog.Builder(this).setTitle("核对信息").setMessage("充值下级代理：" + examine.getApplyer() + "\n充值金额：" + examine.getAmount()).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request starts only after confirmation, and a failure only toasts its
                // message, leaving the list unchanged.
                AccountAPI.rechargeExamine(examine.getId(), 1).subscribe(result -> {
                    ToastUtils.showToast(result.get("data").getAsString());
                    loadData(true);
                }, e -> ToastUtils.showToast(e.getMessage()));
            }
        }).show();
    }

    /**
     * Same flow as agree, with status 2 for rejection and a plain confirmation message without
     * details.
     */
    private void disagree(RechargeExamine examine) {
        new AlertDialog.Builder(this).setMessage("确定驳回申请吗？").
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountAPI.rechargeExamine(examine.getId(), 2).subscribe(result -> {
                    ToastUtils.showToast(result.get("data").getAsString());
                    loadData(true);
                }, e -> ToastUtils.showToast(e.getMessage()));
            }
        }).show();
    }

    /**
     * isRefresh true asks again for the first page, and false asks for the next one. During a
     * refresh load-more is off, so no next-page request can overlap it. hasNext from the view
     * model decides whether paging stays on or shows the end footer.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            examineAdapter.setEnableLoadMore(false);
        }
        viewModel.loadData(isRefresh).subscribe(hasNext -> {
            // The adapter always receives the view model's whole examines list, so pages have to
            // build up in that list.
            examineAdapter.setNewData(viewModel.examines);
            if (hasNext) {
                examineAdapter.setEnableLoadMore(true);
                examineAdapter.loadMoreComplete();
            } else {
                examineAdapter.setEnableLoadMore(false);
                examineAdapter.loadMoreEnd();
            }
            // Only a refresh shows the spinner, so only a refresh clears it here.
            if (isRefresh) {
                refreshLayout.setRefreshing(false);
            }
        }, e -> {
            if (isRefresh) {
                examineAdapter.setEnableLoadMore(false);
            }
            refreshLayout.setRefreshing(false);
            examineAdapter.loadMoreFail();
        });
    }

    @OnClick(R.id.finish)
    public void onViewClicked() {
        finish();
    }

    private void operating(int position, int status) {

    }
}
