/*
 * Lays out the current month as a seven-column calendar grid with the month label as its header.
 * The constructor sets a GridLayoutManager and then builds the day list once: zeros for the cells
 * before the first, followed by day numbers 1 through the month's length, handed to a
 * ScoreDateAdapter. config later passes a new list to that adapter, but the month itself is fixed
 * when the view is constructed.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.pritedor.mall.R;
import com.pritedor.mall.module.mine.adapter.ScoreDateAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class ScoreDateView extends RecyclerView
{
    private ScoreDateAdapter dateAdapter;

    public ScoreDateView(@NonNull Context context)
    {
        this(context, null);
    }

    public ScoreDateView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScoreDateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        setLayoutManager(layoutManager);

        initData();
    }

    private void initData()
    {
        ScoreDateHeaderView headerView = new ScoreDateHeaderView(getContext());

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; the label has no zero padding, so the
        // third month shows as year.3.
        int month = calendar.get(Calendar.MONTH) + 1;

        headerView.config(year + "." + month);

        // getActualMaximum gives the real length of the current month, so February reflects leap
        // years.
        int DAY_OF_MONTH = calendar.getActualMaximum(Calendar.DATE);

        // Weekday of the first of the month decides the leading blank cells
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so DAY_OF_WEEK - 1 zeros put day 1
        // in the matching column; a month starting on a Wednesday (4) gets three zeros.
        int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);

        ArrayList<Integer> dates = new ArrayList<>();

        for (int index = 0; index < DAY_OF_WEEK-1; index++)
        {
            dates.add(0);
        }

        for (int index = 1; index <= DAY_OF_MONTH; index++)
        {
            dates.add(index);
        }

        dateAdapter = new ScoreDateAdapter(R.layout.item_score_date, dates);
        dateAdapter.addHeaderView(headerView);
        setAdapter(dateAdapter);
    }

    public void config(ArrayList<Integer> dates)
    {
        // Hands the new list to the adapter's refresh.
        if (dateAdapter != null)
            dateAdapter.refresh(dates);
    }
}
