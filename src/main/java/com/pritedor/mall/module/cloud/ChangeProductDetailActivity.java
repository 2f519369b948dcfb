/*
 * Shows a paged, month-filtered list of change records. A year-month key drives
 * ChangeProductDetailViewModel.loadData, and after each page the view model's details list is
 * pushed into the adapter. Pull-to-refresh and the initial load ask for the first page, scrolling
 * to the end asks for the next one, and picking a month replaces the key and refreshes. The
 * yearMonth field is the shared state that all three triggers read, so it must be updated before a
 * reload is requested.
 */
package com.pritedor.mall.module.cloud;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.module.cloud.adapter.ChangeProductDetailAdapter;
import com.pritedor.mall.module.cloud.viewmodel.ChangeProductDetailViewModel;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChangeProductDetailActivity extends BaseAppActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.time_picker)
    LinearLayout timePicker;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private ChangeProductDetailAdapter detailAdapter;
    private ChangeProductDetailViewModel viewModel;

    /**
     * Six-digit key, a four-digit year then a two-digit month, as produced by getYearMonth; empty
     * only until onCreate sets it.
     */
    private String yearMonth = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_product_detail);
        ButterKnife.bind(this);

        // Both the header label and the query key come from the current date, so the first page
        // shown matches the label.
        time.setText(getTime(new Date()));
        yearMonth = getYearMonth(new Date());
        viewModel = new ChangeProductDetailViewModel();

        detailAdapter = new ChangeProductDetailAdapter(R.layout.item_cloud_house_detail, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row as a divider.
                outRect.set(0, 0, 0, DensityUtils.dp2px(ChangeProductDetailActivity.this, 1));
            }
        });

        detailAdapter.setLoadMoreView(new CustomLoadMoreView());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reads the field at refresh time, so a month chosen in the picker is also used by
                // later refreshes and load-more requests.
                loadData(yearMonth, true);
            }
        });

        detailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(yearMonth, false);
            }
        }, recyclerView);

        loadData(yearMonth, true);
    }

    /**
     * The parameter shadows the field of the same name, and callers pass the field. refresh true
     * asks for the first page; false asks for the next one.
     */
    private void loadData(String yearMonth, boolean refresh) {
        if (refresh) {
            // Load-more is switched off during a refresh so scrolling to the bottom cannot request
            // a next page at the same time; the success branch switches it back on only when more
            // pages exist.
            detailAdapter.setEnableLoadMore(false);
        }
        viewModel.loadData(yearMonth, refresh).subscribe(hasMore -> {
            if (detailAdapter == null) {
                return;
            }
            // The whole details list is set each time rather than appended, so the adapter shows
            // exactly what the view model holds after each call.
            detailAdapter.setNewData(viewModel.details);
            // hasMore true re-enables paging and ends the current load-more spinner; false shows
            // the end-of-list footer and stops further requests.
            if (hasMore) {
                detailAdapter.setEnableLoadMore(true);
                detailAdapter.loadMoreComplete();
            } else {
                detailAdapter.setEnableLoadMore(false);
                detailAdapter.loadMoreEnd();
            }

            if (refresh) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, throwable -> {
            // On failure the message is shown, a failed next page shows the load-more failure
            // footer while a failed refresh leaves paging off, and any refresh spinner is stopped;
            // the null checks cover results that arrive after those fields have been cleared.
            ToastUtils.showToast(throwable.getMessage());

            if (detailAdapter == null) {
                return;
            }

            if (refresh) {
                detailAdapter.setEnableLoadMore(false);
            }
            detailAdapter.loadMoreFail();

            if (refreshLayout == null) {
                return;
            }

            refreshLayout.setRefreshing(false);
        });
    }

    @OnClick({R.id.back, R.id.time_picker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.time_picker:
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The field is updated first so the refresh and every later page use the
                        // chosen month; the label follows.
                        yearMonth = getYearMonth(date);
                        loadData(yearMonth, true);
                        time.setText(getTime(date));
                    }
                });
                // Only the year and month wheels are shown, matching the month granularity of the
                // key.
                timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
                // Wheels wrap around at their ends.
                timePickerBuilder.isCyclic(true);
                timePickerBuilder.build().show();
                break;
        }
    }

    private String getYearMonth(Date date) {
        // Locale.US keeps the digits ASCII in the query key whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.US);
        return simpleDateFormat.format(date);
    }

    private String getTime(Date date) {
        // Display label with year and month markers; it is only shown, never used for querying.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.US);
        return simpleDateFormat.format(date);
    }
}
