/*
 * Loads one month's price-difference income page by page. month() turns a date into the yyyyMM key
 * and the header label, then reloads from the first page; the header's change callback opens a
 * year-and-month picker whose choice goes back through month(). On each successful page,
 * loadData() writes the month total to the header, then either replaces the adapter's data or
 * appends only the days past shown, and sets the adapter's load-more state from hasMore. The view
 * model's entity list and the shown count are shared state, and every success brings them back
 * into step.
 */
package com.pritedor.mall.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.module.mine.adapter.DiffIncomeAdapter;
import com.pritedor.mall.module.mine.view.DiffIncomeHeaderView;
import com.pritedor.mall.module.mine.viewmodel.DiffIncomeViewModel;
import com.pritedor.mall.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Price-difference income of one month: the month's total in the header and the incomes grouped
 * by day, a day opening to its orders. The header's change tap picks another month. Opened from
 * the Mine menu.
 */
public class DiffIncomeActivity extends BaseAppActivity implements DiffIncomeHeaderView.DiffIncomeHeaderViewListener {

    private final DiffIncomeViewModel viewModel = new DiffIncomeViewModel();
    private DiffIncomeAdapter incomeAdapter;
    private DiffIncomeHeaderView headerView;
    private TextView time;
    private String yearMonth;
    /**
     * How many of the view model's days the adapter holds; a next page adds only the later ones,
     * so days opened meanwhile stay open.
     */
    private int shown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diff_income);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        time = findViewById(R.id.time);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        incomeAdapter = new DiffIncomeAdapter(new ArrayList<>());
        headerView = new DiffIncomeHeaderView(this);
        headerView.setListener(this);
        incomeAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(incomeAdapter);
        // Scrolling to the end asks for the next page of the same yearMonth.
        incomeAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        month(new Date());
    }

    private void month(Date date) {
        // Locale.US keeps the digits ASCII on any device; the result is four year digits followed
        // by two month digits.
        yearMonth = new SimpleDateFormat("yyyyMM", Locale.US).format(date);
        time.setText(new SimpleDateFormat("yyyy年MM月", Locale.US).format(date));
        loadData(true);
    }

    @Override
    public void onchangeMonth() {
        // Only the year and month columns are turned on; the picked date goes through month(),
        // which resets the list.
        new TimePickerBuilder(this, (date, v) -> month(date))
                .setType(new boolean[]{true, true, false, false, false, false}).isCyclic(true).build().show();
    }

    private void loadData(boolean refresh) {
        if (refresh) {
            // Load-more is switched off during a refresh, so a scroll to the end cannot ask for a
            // next page while the first page is still loading.
            incomeAdapter.setEnableLoadMore(false);
        }
        viewModel.loadData(refresh, yearMonth).subscribe(hasMore -> {
            headerView.config(viewModel.monthAmount);
            if (refresh) {
                incomeAdapter.setNewData(new ArrayList<>(viewModel.entities));
            } else {
                // Only the new days are appended. With 20 days shown and 32 now in the view model,
                // items 20 to 31 are added, and the first 20 rows and their open state are left
                // untouched.
                incomeAdapter.addData(new ArrayList<>(viewModel.entities.subList(shown, viewModel.entities.size())));
            }
            // This must run after the adapter is updated, because the next page uses shown to find
            // where its new days begin.
            shown = viewModel.entities.size();
            incomeAdapter.setEnableLoadMore(hasMore);
            if (hasMore) {
                incomeAdapter.loadMoreComplete();
            } else {
                incomeAdapter.loadMoreEnd();
            }
        }, e -> {
            ToastUtils.showToast(e.getMessage());
            // On failure shown is not changed, so a retry appends from the same place.
            incomeAdapter.loadMoreFail();
        });
    }
}
