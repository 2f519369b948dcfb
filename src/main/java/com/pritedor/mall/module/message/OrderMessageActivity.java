package com.pritedor.mall.module.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.MessageAPI;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.module.message.adapter.OrderMessageAdapter;
import com.pritedor.mall.module.message.viewmodel.OrderMessageViewModel;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Order messages page by page (more load when the list is scrolled to its end); a long press on a
 * message offers to delete it through MessageAPI.deleteMsg.
 */
public class OrderMessageActivity extends BaseAppActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private OrderMessageAdapter messageAdapter;
    private OrderMessageViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message);
        ButterKnife.bind(this);
        viewModel = new OrderMessageViewModel();
        messageAdapter = new OrderMessageAdapter(R.layout.item_order_message, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        messageAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            OrderMessage message = messageAdapter.getItem(position);
            if (message == null) return false;
            new AlertDialog.Builder(this)
                    .setMessage("确定删除该消息吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> MessageAPI.deleteMsg(message.getId())
                            .subscribe(response -> {
                                messageAdapter.remove(position);
                                ToastUtils.showToast(response.get("data").getAsString());
                            }, e -> ToastUtils.showToast(e.getMessage())))
                    .show();
            return true;
        });
        recyclerView.setAdapter(messageAdapter);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            messageAdapter.setEnableLoadMore(false);
        }
        viewModel.orderMessage(isRefresh).subscribe(hasMore -> {
            messageAdapter.setNewData(viewModel.messages);
            messageAdapter.setEnableLoadMore(true);
            if (hasMore) {
                messageAdapter.loadMoreComplete();
            } else {
                messageAdapter.loadMoreEnd();
            }
        }, throwable -> {
            ToastUtils.showToast(throwable.getMessage());
            messageAdapter.loadMoreFail();
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
