/*
 * Shows one line of date text as a header; ScoreDateView creates one and passes it a year.month
 * string through config.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritedor.mall.R;

public class ScoreDateHeaderView extends FrameLayout
{
    @BindView(R.id.date)
    TextView date;

    public ScoreDateHeaderView(@NonNull Context context)
    {
        this(context, null);
    }

    public ScoreDateHeaderView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScoreDateHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ButterKnife.bind so the date id can be found.
        inflate(context, R.layout.view_score_date_header, this);

        ButterKnife.bind(this);
    }

    public void config(String date)
    {
        // Any string is shown as is; no format is enforced here.
        this.date.setText(date);
    }
}
