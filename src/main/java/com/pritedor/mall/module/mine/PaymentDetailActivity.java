/*
 * Shows a paged list of payment records for one chosen month and one of four filters, and reloads
 * from the first page whenever the month or the filter changes. onCreate connects the list,
 * pull-to-refresh and scroll-to-end paging to loadData. loadData asks PaymentDetailViewModel for a
 * page using the shared fields yearMonth and type, then shows the view model's payments list. The
 * time picker sets yearMonth, and the four type views set type and their own highlight.
 * chooseContainer is the filter panel: the choose button opens it, and a filter tap or the dim
 * view closes it.
 */
package com.pritedor.mall.module.mine;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.module.mine.adapter.PaymentDetailAdapter;
import com.pritedor.mall.module.mine.viewmodel.PaymentDetailViewModel;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.CustomLoadMoreView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PaymentDetailActivity extends BaseAppActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.type_0)
    TextView type0;
    @BindView(R.id.type_1)
    TextView type1;
    @BindView(R.id.type_2)
    TextView type2;
    @BindView(R.id.type_3)
    TextView type3;
    @BindView(R.id.choose_container)
    FrameLayout chooseContainer;

    private PaymentDetailViewModel viewModel;

    private PaymentDetailAdapter detailAdapter;

    /**
     * Selected filter, 0 to 3, matching type0 to type3. It starts at 0, and changeText reads it to
     * know which view to un-highlight before a new one is chosen.
     */
    private int type = 0;
    /**
     * Month sent with every request, in the yyyyMM form that getYearMonth produces. onCreate sets
     * it before the first load, so it is never sent empty.
     */
    private String yearMonth = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_detail);

        ButterKnife.bind(this);

        // The label and the request month both come from the current time, so the first load
        // matches the month on screen.
        time.setText(getTime(new Date()));
        yearMonth = getYearMonth(new Date());

        viewModel = new PaymentDetailViewModel();

        detailAdapter = new PaymentDetailAdapter(R.layout.item_payment_detail, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);
        // Adds a 1dp gap below every row. dp2px converts the size so the gap is the same physical
        // size on any screen density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(PaymentDetailActivity.this, 1));
            }
        });
        detailAdapter.setLoadMoreView(new CustomLoadMoreView());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        detailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);

        // The first load asks for page one of the current month with filter 0.
        loadData(true);
    }

    /**
     * isRefresh true asks again for the first page, and false asks for the next one. During a
     * refresh load-more is switched off, so reaching the list end cannot start a next-page request
     * while page one is being fetched. A successful result turns it back on only when hasNext is
     * true.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            detailAdapter.setEnableLoadMore(false);
        }
        viewModel.loadData(isRefresh, yearMonth, type).subscribe(hasNext -> {
            // The adapter always receives the view model's whole payments list, not just the new
            // page, so pages have to build up in that list.
            detailAdapter.setNewData(viewModel.payments);
            // hasNext true keeps paging on and clears the loading footer. false shows the end
            // footer and stops any further load-more calls.
            if (hasNext) {
                detailAdapter.setEnableLoadMore(true);
                detailAdapter.loadMoreComplete();
            } else {
                detailAdapter.setEnableLoadMore(false);
                detailAdapter.loadMoreEnd();
            }
            // Only a refresh shows the spinner, so only a refresh clears it here.
            if (isRefresh) {
                refreshLayout.setRefreshing(false);
            }
        }, e -> {
            ToastUtils.showToast(e.getMessage());
            if (isRefresh) {
                detailAdapter.setEnableLoadMore(false);
            }
            refreshLayout.setRefreshing(false);
            detailAdapter.loadMoreFail();
        });
    }

    @OnClick(R.id.finish)
    public void onViewClicked() {
        finish();
    }


    private String getYearMonth(Date date) {
        // Locale.US keeps the digits in ASCII whatever the device locale is, so the server always
        // receives the same six-digit form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.US);
        return dateFormat.format(date);
    }

    private String getTime(Date date) {
        // Text for the on-screen label only: year and month with Chinese unit characters, separate
        // from the request format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.US);
        return dateFormat.format(date);

    }

    @OnClick(R.id.time_picker)
    public void onTimePicker() {
        // A picked date sets the request month, reloads from page one, and then updates the label.
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                yearMonth = getYearMonth(date);
                loadData(true);
                time.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).isCyclic(true).build();

        timePickerView.show();
    }

    @OnClick(R.id.choose)
    void onChose() {
        // Showing the panel again while it is already open does nothing.
        if (chooseContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        chooseContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the filter that is already selected only closes the panel, with no reload. Otherwise
     * changeText restores the old filter's look, the tapped one gets white text on the highlight
     * background, type changes, and the list reloads from page one. For example, with type 1,
     * tapping type_3 greys type1, highlights type3, sets type to 3 and reloads.
     */
    @OnClick({R.id.type_0, R.id.type_1, R.id.type_2, R.id.type_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.type_0: {
                if (type == 0) {
                    chooseContainer.setVisibility(View.GONE);
                    return;
                }
                changeText(type);
                type0.setTextColor(Color.WHITE);
                type0.setBackgroundResource(R.drawable.shape_apply_recharge_bg);
                type = 0;
                break;
            }
            case R.id.type_1:
                if (type == 1) {
                    chooseContainer.setVisibility(View.GONE);
                    return;
                }
                changeText(type);
                type1.setTextColor(Color.WHITE);
                type1.setBackgroundResource(R.drawable.shape_apply_recharge_bg);
                type = 1;
                break;
            case R.id.type_2:
                if (type == 2) {
                    chooseContainer.setVisibility(View.GONE);
                    return;
                }
                changeText(type);
                type2.setTextColor(Color.WHITE);
                type2.setBackgroundResource(R.drawable.shape_apply_recharge_bg);
                type = 2;
                break;
            case R.id.type_3:
                if (type == 3) {
                    chooseContainer.setVisibility(View.GONE);
                    return;
                }
                changeText(type);
                type3.setTextColor(Color.WHITE);
                type3.setBackgroundResource(R.drawable.shape_apply_recharge_bg);
                type = 3;
                break;
        }
        // The reload runs before type can change again, because type is already updated above.
        loadData(true);
        chooseContainer.setVisibility(View.GONE);
    }

    /**
     * Gives the view that matches the given filter number the unselected look, grey text on white.
     * Numbers outside 0 to 3 change nothing.
     */
    private void changeText(int type) {
        switch (type) {
            case 0:
                type0.setTextColor(Color.parseColor("#ff888888"));
                type0.setBackgroundResource(R.color.white);
                break;
            case 1:
                type1.setTextColor(Color.parseColor("#ff888888"));
                type1.setBackgroundResource(R.color.white);
                break;
            case 2:
                type2.setTextColor(Color.parseColor("#ff888888"));
                type2.setBackgroundResource(R.color.white);
                break;
            case 3:
                type3.setTextColor(Color.parseColor("#ff888888"));
                type3.setBackgroundResource(R.color.white);
                break;
        }
    }

    @OnClick(R.id.dim)
    void dismiss() {
        if (chooseContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        chooseContainer.setVisibility(View.GONE);
    }
}
