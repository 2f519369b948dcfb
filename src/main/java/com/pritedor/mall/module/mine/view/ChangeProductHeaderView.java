/*
 * Shows a single earnings amount in a header inflated from its own layout; config formats the
 * value with Formatter.formatDouble and writes it to the money text, replacing the previous value
 * on each call.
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
import com.pritedor.mall.utils.Formatter;

public class ChangeProductHeaderView extends FrameLayout
{
    @BindView(R.id.money)
    TextView money;

    public ChangeProductHeaderView(@NonNull Context context)
    {
        this(context, null);
    }

    public ChangeProductHeaderView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChangeProductHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflation comes before binding so that the money id exists when ButterKnife looks it up.
        inflate(context, R.layout.view_change_product_header, this);

        ButterKnife.bind(this);
    }

    public void config(double earnings)
    {
        money.setText(Formatter.formatDouble(earnings));
    }
}
