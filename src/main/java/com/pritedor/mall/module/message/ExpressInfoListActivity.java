/*
 * Lists shipments page by page. onCreate reads the order id and type, builds an
 * ExpressListViewModel, wires item taps and load-more, then starts a refresh. loadData asks the
 * view model for a page and redraws the whole list from viewModel.infos, so the view model holds
 * every row loaded so far. Tapping a row opens ExpressDetailActivity with that row's order id and
 * express number plus this screen's type.
 */
package com.pritedor.mall.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.entry.ExpressInfo;
import com.pritedor.mall.module.message.adapter.ExpressInfoListAdapter;
import com.pritedor.mall.module.message.viewmodel.ExpressListViewModel;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.EmptyView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ExpressInfoListActivity extends BaseAppActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ExpressInfoListAdapter listAdapter;
    private EmptyView emptyView;
    private ExpressListViewModel viewModel;
    /**
     * Falls back to 0 when no type extra is given. It is forwarded unchanged to the detail screen.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_info_list);
        ButterKnife.bind(this);
        int id = 0;
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
            type = intent.getIntExtra("type", 0);
        }
        emptyView = new EmptyView(this);
        emptyView.config(R.mipmap.img_nocontent, "没有相关内容");
        listAdapter = new ExpressInfoListAdapter(R.layout.item_express_info_list, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewModel = new ExpressListViewModel(id, type);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, and the tap is then
                // ignored.
                ExpressInfo info = listAdapter.getItem(position);
                if (info == null) return;
                Intent intent = new Intent(ExpressInfoListActivity.this, ExpressDetailActivity.class);
                intent.putExtra("id", info.getOrderId());
                intent.putExtra("express_sn", info.getExpressSN());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // Registered with the recycler view, so the adapter calls loadData(false) when the list
        // reaches its end while load-more is enabled.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        recyclerView.setAdapter(listAdapter);

        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // A refresh first turns load-more off, so a page request cannot fire while the list is
        // being reloaded.
        if (isRefresh) {
            listAdapter.setEnableLoadMore(false);
        }
        viewModel.expressList(isRefresh).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (listAdapter == null) return;
                // An empty list installs the empty view before the data is set, so the placeholder
                // shows instead of a blank list.
                if (viewModel.infos.size() <= 0) {
                    listAdapter.setEmptyView(emptyView);
                }
                listAdapter.setNewData(viewModel.infos);
                // result tells whether more pages remain. True re-enables paging and clears the
                // loading footer; false turns paging off and shows the end footer.
                if (result) {
                    listAdapter.setEnableLoadMore(true);
                    listAdapter.loadMoreComplete();
                } else {
                    listAdapter.setEnableLoadMore(false);
                    listAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showToast(throwable.getMessage());
                if (listAdapter != null) {
                    // After a failed refresh, paging stays off. A failed page load marks the
                    // footer as failed and keeps the rows already shown.
                    if (isRefresh) {
                        listAdapter.setEnableLoadMore(false);
                    }
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
