/*
 * Drives a paged message list through overridable hooks for the layout, adapter, page request and
 * message list, which onCreate and loadData call instead of fixed choices. A subclass can
 * therefore swap the layout, adapter and data source while reusing the paging and deletion logic.
 * Each load emits whether more pages follow, and that value sets the adapter's load-more state. A
 * confirmed long-press delete removes the message once the server answers.
 */
package com.pritedor.mall.module.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.MessageAPI;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.module.message.adapter.OrderMessageAdapter;
import com.pritedor.mall.module.message.viewmodel.OrderMessageViewModel;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Order messages page by page (more load when the list is scrolled to its end); a long press on a
 * message offers to delete it through MessageAPI.deleteMsg. SystemMessageActivity is the same
 * screen over the system messages.
 */
public class OrderMessageActivity extends BaseAppActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private BaseQuickAdapter<OrderMessage, BaseViewHolder> messageAdapter;
    private final OrderMessageViewModel viewModel = new OrderMessageViewModel();

    protected int layoutId() {
        return R.layout.activity_order_message;
    }

    protected BaseQuickAdapter<OrderMessage, BaseViewHolder> createAdapter() {
        return new OrderMessageAdapter(R.layout.item_order_message, new ArrayList<>());
    }

    /** Loads the first page (isNew) or the next one into messages(); true while more pages follow. */
    protected Observable<Boolean> page(boolean isNew) {
        return viewModel.orderMessage(isNew);
    }

    protected List<OrderMessage> messages() {
        return viewModel.messages;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up recycler_view and back in
        // it.
        setContentView(layoutId());
        ButterKnife.bind(this);
        messageAdapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        messageAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The message object is taken now, because the dialog and the request finish later.
            OrderMessage message = messageAdapter.getItem(position);
            new AlertDialog.Builder(this)
                    .setMessage("确定删除该消息吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> MessageAPI.deleteMsg(message.getId())
                            .subscribe(response -> {
                                // The position is looked up again after the server answers, since
                                // the list may have been refreshed meanwhile. A message no longer
                                // present gives -1, and nothing is removed.
                                int index = messageAdapter.getData().indexOf(message);
                                if (index >= 0) {
                                    messageAdapter.remove(index);
                                }
                                ToastUtils.showToast(response.get("data").getAsString());
                            }, e -> ToastUtils.showToast(e.getMessage())))
                    .show();
            // Returning true consumes the long press.
            return true;
        });
        recyclerView.setAdapter(messageAdapter);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Load-more is off while a first page loads, so a scroll to the end cannot request
            // page two before page one.
            messageAdapter.setEnableLoadMore(false);
        }
        page(isRefresh).subscribe(hasMore -> {
            messageAdapter.setNewData(messages());
            // Load-more is switched back on after every successful load; loadMoreEnd then marks
            // the list as complete when no page follows.
            messageAdapter.setEnableLoadMore(true);
            if (hasMore) {
                messageAdapter.loadMoreComplete();
            } else {
                messageAdapter.loadMoreEnd();
            }
        }, throwable -> {
            ToastUtils.showToast(throwable.getMessage());
            // A failed load leaves the list as it was and only marks the load-more footer as
            // failed.
            messageAdapter.loadMoreFail();
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
