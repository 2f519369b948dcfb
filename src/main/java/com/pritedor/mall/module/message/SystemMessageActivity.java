/*
 * Reuses OrderMessageActivity's onCreate, paging and deletion unchanged. It overrides only the
 * hooks, so another layout, the system adapter and SystemMessageViewModel supply the screen and
 * its data.
 */
package com.pritedor.mall.module.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.module.message.adapter.SystemMessageAdapter;
import com.pritedor.mall.module.message.viewmodel.SystemMessageViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The order message screen over the system messages (bound by OrderMessageActivity_ViewBinding).
 */
public class SystemMessageActivity extends OrderMessageActivity {
    /**
     * Initialized at construction, so it exists by the time the parent's onCreate calls page.
     */
    private final SystemMessageViewModel viewModel = new SystemMessageViewModel();

    @Override
    protected int layoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected BaseQuickAdapter<OrderMessage, BaseViewHolder> createAdapter() {
        return new SystemMessageAdapter(R.layout.item_system_message, new ArrayList<>());
    }

    @Override
    protected Observable<Boolean> page(boolean isNew) {
        return viewModel.orderMessage(isNew);
    }

    @Override
    protected List<OrderMessage> messages() {
        return viewModel.messages;
    }
}
