/*
 * Shows a paged list of one month's records, loaded through MyCloudHouseDetailViewModel and keyed
 * by yearMonth. The month starts as the current one and changes through a year-and-month picker.
 * Each change and each pull-to-refresh reloads from the first page, while reaching the end of the
 * list asks for the next page. loadData is the single path for all three triggers, and the boolean
 * the view model emits sets the adapter's load-more state.
 */
package com.pritedor.mall.module.cloud;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.module.cloud.adapter.CloudHouseDetailAdapter;
import com.pritedor.mall.module.cloud.viewmodel.MyCloudHouseDetailViewModel;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * My cloud-stock record of one month (bought, moved out, returned), opened from MyCloudHouseActivity;
 * the month is picked as on the exchange record screen. Paged with pull-to-refresh and load-more.
 */
public class MyCloudHouseDetailActivity extends BaseAppActivity {

    private TextView time;
    private SwipeRefreshLayout refreshLayout;
    private CloudHouseDetailAdapter detailAdapter;
    private MyCloudHouseDetailViewModel viewModel;
    /** yyyyMM of the month shown. */
    private String yearMonth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_house_detail);
        time = findViewById(R.id.time);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        time.setText(format("yyyy年MM月", new Date()));
        // The label and the request key come from the same date, so they start in step; the picker
        // callback keeps them in step the same way.
        yearMonth = format("yyyyMM", new Date());
        viewModel = new MyCloudHouseDetailViewModel();

        detailAdapter = new CloudHouseDetailAdapter(R.layout.item_cloud_house_detail, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A one-dp gap below each row serves as the divider.
                outRect.set(0, 0, 0, DensityUtils.dp2px(MyCloudHouseDetailActivity.this, 1));
            }
        });
        detailAdapter.setLoadMoreView(new CustomLoadMoreView());
        detailAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        refreshLayout.setOnRefreshListener(() -> loadData(true));

        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The picker shows only the year and month wheels, and isCyclic lets them wrap around.
        findViewById(R.id.time_picker).setOnClickListener(v -> new TimePickerBuilder(this, (date, view) -> {
            // yearMonth must be set before loadData reads it, or the reload would fetch the old
            // month.
            yearMonth = format("yyyyMM", date);
            loadData(true);
            time.setText(format("yyyy年MM月", date));
        }).setType(new boolean[]{true, true, false, false, false, false}).isCyclic(true).build().show());

        loadData(true);
    }

    private void loadData(boolean refresh) {
        if (refresh) {
            // Load-more is off during a refresh, so a scroll to the end cannot request a next page
            // while the first page is still arriving.
            detailAdapter.setEnableLoadMore(false);
        }
        viewModel.loadData(yearMonth, refresh).subscribe(hasMore -> {
            // The view model's whole list replaces the adapter data, for a first page and a next
            // page alike.
            detailAdapter.setNewData(viewModel.details);
            detailAdapter.setEnableLoadMore(hasMore);
            if (hasMore) {
                detailAdapter.loadMoreComplete();
            } else {
                detailAdapter.loadMoreEnd();
            }
            refreshLayout.setRefreshing(false);
        }, throwable -> {
            ToastUtils.showToast(throwable.getMessage());
            if (refresh) {
                // After a failed refresh load-more stays off; the spinner is stopped on both
                // paths.
                detailAdapter.setEnableLoadMore(false);
            }
            detailAdapter.loadMoreFail();
            refreshLayout.setRefreshing(false);
        });
    }

    private static String format(String pattern, Date date) {
        // Locale.US keeps the digits ASCII for the request key, and each call builds its own
        // SimpleDateFormat instead of sharing one. With yyyyMM, a date in March gives a string
        // ending in 03.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
