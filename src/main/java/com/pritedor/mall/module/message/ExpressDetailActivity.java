/*
 * Shows one shipment's tracking detail. It reads the order id, express number and type from the
 * launching intent and fetches the detail through ExpressAPI. It then fills a header view and a
 * list of detail rows, and the back button closes the screen.
 */
package com.pritedor.mall.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.ExpressAPI;
import com.pritedor.mall.module.message.adapter.ExpressDetailAdapter;
import com.pritedor.mall.module.message.view.DetailHeaderView;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

public class ExpressDetailActivity extends BaseAppActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ExpressDetailAdapter detailAdapter;
    private DetailHeaderView headerView;
    private int orderId;
    private String express_sn = "";
    private int type = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getIntExtra("id", 0);
            express_sn = intent.getStringExtra("express_sn");
            type = intent.getIntExtra("type", 1);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new ExpressDetailAdapter(R.layout.item_express_detail, new ArrayList<>());
        headerView = new DetailHeaderView(this);
        // The header is attached before the adapter is set, so it sits above the rows and is
        // present even before the request returns.
        detailAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(detailAdapter);
        // A null result leaves the header and list as they are. Otherwise the header is configured
        // first and the rows are replaced with getDetail(). A failure only toasts the throwable's
        // message.
        ExpressAPI.expressDetail(orderId, express_sn, type).subscribe(detailExpress -> {
            if (detailExpress == null) return;
            headerView.config(detailExpress);
            detailAdapter.setNewData(detailExpress.getDetail());
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
