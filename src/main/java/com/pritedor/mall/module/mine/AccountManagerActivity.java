package com.pritedor.mall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.mine.adapter.ExamineRecordAdapter;
import com.pritedor.mall.module.mine.adapter.RechargeRecordAdapter;
import com.pritedor.mall.module.mine.viewmodel.ExamineRecordViewModel;
import com.pritedor.mall.module.mine.viewmodel.RechargeRecordViewModel;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The balance and the ways into the money screens: payment details, applying for a recharge and,
 * for agents, reviewing the downline's recharge requests. Below them my own recharge records or,
 * for agents, the recharge requests already reviewed (all months). Opened from the Mine header's
 * income row; balance and list are fetched again each time the screen comes back.
 */
public class AccountManagerActivity extends BaseAppActivity {

    private final RechargeRecordViewModel recordViewModel = new RechargeRecordViewModel();
    private final ExamineRecordViewModel examineViewModel = new ExamineRecordViewModel();
    private RechargeRecordAdapter recordAdapter;
    private ExamineRecordAdapter examineAdapter;
    private RecyclerView recyclerView;
    private TextView recordTab;
    private TextView examineTab;
    /**
     * Whether the reviewed requests are listed instead of my recharge records.
     */
    private boolean examines;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.payment_detail).setOnClickListener(v -> startActivity(new Intent(this, PaymentDetailActivity.class)));
        findViewById(R.id.apply_recharge).setOnClickListener(v -> startActivity(new Intent(this, ApplyRechargeActivity.class)));
        View examine = findViewById(R.id.recharge_examine);
        examine.setOnClickListener(v -> startActivity(new Intent(this, RechargeExamineActivity.class)));
        recordTab = findViewById(R.id.record_tab);
        examineTab = findViewById(R.id.examine_tab);
        recordTab.setOnClickListener(v -> show(false));
        examineTab.setOnClickListener(v -> show(true));
        // Only agents have a downline whose recharges they review.
        boolean agent = Account.userType() != 1;
        examine.setVisibility(agent ? View.VISIBLE : View.GONE);
        examineTab.setVisibility(agent ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RechargeRecordAdapter(R.layout.item_recharge_record, new ArrayList<>());
        examineAdapter = new ExamineRecordAdapter(R.layout.item_examine_record, new ArrayList<>());
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        examineAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMoney();
        AccountAPI.getAccountInfo(Account.user().getUserId())
                .subscribe(ok -> showMoney(), e -> ToastUtils.showToast(e.getMessage()));
        loadData(true);
    }

    private void showMoney() {
        ((TextView) findViewById(R.id.money)).setText(Formatter.formatDouble(Account.user().getMoney()).replaceAll("¥", ""));
    }

    private void show(boolean examines) {
        if (this.examines == examines) {
            return;
        }
        this.examines = examines;
        recordTab.setTextColor(getResources().getColor(examines ? R.color.mine_gray : R.color.mine_pink));
        examineTab.setTextColor(getResources().getColor(examines ? R.color.mine_pink : R.color.mine_gray));
        recyclerView.setAdapter(examines ? examineAdapter : recordAdapter);
        loadData(true);
    }

    /**
     * One page of the list shown now; an empty month asks for every month. The adapter gets a
     * copy, since the view model fills its list on the network thread.
     */
    private void loadData(boolean refresh) {
        boolean reviewed = examines;
        BaseQuickAdapter<?, ?> adapter = reviewed ? examineAdapter : recordAdapter;
        if (refresh) {
            adapter.setEnableLoadMore(false);
        }
        (reviewed ? examineViewModel.loadData(refresh, "", "") : recordViewModel.loadData("", refresh)).subscribe(hasMore -> {
            if (reviewed) {
                examineAdapter.setNewData(new ArrayList<>(examineViewModel.examines));
            } else {
                recordAdapter.setNewData(new ArrayList<>(recordViewModel.records));
            }
            adapter.setEnableLoadMore(hasMore);
            if (hasMore) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }, e -> {
            ToastUtils.showToast(e.getMessage());
            adapter.loadMoreFail();
        });
    }
}
