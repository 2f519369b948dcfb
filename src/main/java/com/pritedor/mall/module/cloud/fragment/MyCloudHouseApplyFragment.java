/*
 * Shows the user's CloudApply records from CloudApplyViewModel in a searchable, paged
 * pull-to-refresh list, where each row can be confirmed, tracked or opened. onLazyInitView wires
 * the adapter, the listeners and a debounced search box, then loads page one. A swipe, a new
 * search and a successful confirm reload from page one, and scrolling to the end loads the next
 * page. Unlike ExamineDetailFragment, loadData takes the keyword as a parameter, and a refresh
 * does not switch the spinner on itself.
 */
package com.pritedor.mall.module.cloud.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.CloudApply;
import com.pritedor.mall.module.cloud.CloudHouseApplyDetailActivity;
import com.pritedor.mall.module.cloud.adapter.CloudApplyAdapter;
import com.pritedor.mall.module.cloud.viewmodel.CloudApplyViewModel;
import com.pritedor.mall.module.message.ExpressDetailActivity;
import com.pritedor.mall.module.message.ExpressInfoListActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;
import com.pritedor.mall.view.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MyCloudHouseApplyFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private CloudApplyViewModel viewModel;
    private CloudApplyAdapter cloudProductAdapter;
    private EmptyView emptyView;

    @BindView(R.id.edit)
    EditText editText;
    /**
     * Trimmed text from the search box, updated by the debounced subscriber. Swipe, load-more and
     * confirm pass it to loadData so every request uses the current filter.
     */
    private String keyword = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cloud_apply;
    }

    /**
     * The Bundle carries no entries, and nothing in this class reads arguments.
     */
    public static MyCloudHouseApplyFragment newInstance() {

        Bundle args = new Bundle();

        MyCloudHouseApplyFragment fragment = new MyCloudHouseApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view model, placeholder and adapter must exist before loadData runs at the end of this
     * method, because loadData and the listeners use all three.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        viewModel = new CloudApplyViewModel();

        emptyView = new EmptyView(_mActivity);
        emptyView.config(0, "您还没有拨仓申请");

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        cloudProductAdapter = new CloudApplyAdapter(R.layout.item_cloud_apply, new ArrayList<CloudApply>());
        recyclerView.setAdapter(cloudProductAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the first, gets a 6dp top gap.
                outRect.set(0, DensityUtils.dp2px(_mActivity, 6), 0, 0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(keyword, true);
            }
        });

        // The adapter calls this when the list is scrolled to its end while load-more is enabled.
        // It loads the next page with the current keyword.
        cloudProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(keyword, false);
            }
        }, recyclerView);

        cloudProductAdapter.setLoadMoreView(new CustomLoadMoreView());

        cloudProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The null check skips clicks whose position no longer maps to an item.
                final CloudApply item = cloudProductAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (id) {
                    case R.id.btn_confirm:
                        confirm(item.getId(), position);
                        break;
                    case R.id.btn_express:

                        Intent intent;
                        // More than one shipment opens the list screen with type 2. Zero or one
                        // opens ExpressDetailActivity with an empty express_sn and type 22, not
                        // the type 2 that ExamineDetailFragment uses.
                        if (item.getExpressCount() > 1) {
                            intent = new Intent(_mActivity, ExpressInfoListActivity.class);
                            intent.putExtra("id", item.getId());
                            intent.putExtra("type", 2);
                        } else {
                            intent = new Intent(_mActivity, ExpressDetailActivity.class);
                            intent.putExtra("id", item.getId());
                            intent.putExtra("express_sn", "");
                            intent.putExtra("type", 22);
                        }
                        startActivity(intent);
                        break;
                }
            }
        });

        cloudProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CloudApply item = cloudProductAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Type 1 is passed here, whereas ExamineDetailFragment opens the same detail
                // screen with type 2.
                Intent intent = new Intent(_mActivity, CloudHouseApplyDetailActivity.class);
                intent.putExtra("id",item.getId());
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        loadData(keyword,true);

        // Text is emitted only after typing pauses for 1000 ms, then handled on the main thread.
        // As with any textChangeEvents stream, the current text is also emitted on subscription,
        // so a second page-one load follows setup by about a second.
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
                        // The field is updated before loading, so later pages and swipes keep
                        // using this search text.
                        loadData(s, true);
                    }
                }));
    }

    /**
     * On success, the "data" string of the response is shown and the list reloads from page one
     * with the current keyword. On failure, only the message is shown.
     */
    private void confirm(final int id, int position) {
        CloudAPI.confirmApply(id)
                .subscribe(response -> {
                    ToastUtils.showToast(response.get("data").getAsString());
                    loadData(keyword,true);
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                });
    }

    /**
     * The keyword parameter shadows the field, so the value passed in, not the field, goes to the
     * view model.
     */
    private void loadData(String keyword, boolean refresh) {
        // Only load-more is switched off here. The spinner shows only when the user swipes, since
        // SwipeRefreshLayout starts it itself, and not for search or confirm reloads.
        if (refresh) {
            cloudProductAdapter.setEnableLoadMore(false);
        }
        viewModel.applyList(keyword, refresh)
                .subscribe(hasMore -> {
                    if (cloudProductAdapter == null) {
                        return;
                    }

                    // The placeholder is attached only when the view model's list is empty.
                    if (viewModel.applies.size() <= 0) {
                        cloudProductAdapter.setEmptyView(emptyView);
                    }

                    // After every load, the adapter receives viewModel.applies as its whole data
                    // set.
                    cloudProductAdapter.setNewData(viewModel.applies);
                    // hasMore decides whether the footer resets for another page or shows its end
                    // state with load-more disabled.
                    if (hasMore) {
                        cloudProductAdapter.setEnableLoadMore(true);
                        cloudProductAdapter.loadMoreComplete();
                    } else {
                        cloudProductAdapter.setEnableLoadMore(false);
                        cloudProductAdapter.loadMoreEnd();
                    }
                    if (refresh && recyclerView != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                    if (cloudProductAdapter == null) {
                        return;
                    }

                    // A failed refresh leaves load-more off; a failed page shows the load-more
                    // footer's failure state.
                    if (refresh) {
                        cloudProductAdapter.setEnableLoadMore(false);
                    }
                    cloudProductAdapter.loadMoreFail();

                    if (refreshLayout == null) {
                        return;
                    }

                    refreshLayout.setRefreshing(false);
                });
    }
}
