/*
 * Shows an integer amount in a header and reports taps on its change control to an outside
 * listener. Clicks reach onViewClicked through the binding registered on the change id, which then
 * calls onchangeMonth on the listener set through setListener. With no listener set, the tap has
 * no effect.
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
import butterknife.OnClick;

import com.pritedor.mall.R;

public class DiffIncomeHeaderView extends FrameLayout
{
    @BindView(R.id.money)
    TextView money;

    public interface DiffIncomeHeaderViewListener
    {
        void onchangeMonth();
    }

    private DiffIncomeHeaderViewListener listener;

    public void setListener(DiffIncomeHeaderViewListener listener)
    {
        this.listener = listener;
    }

    public DiffIncomeHeaderView(@NonNull Context context)
    {
        this(context, null);
    }

    public DiffIncomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DiffIncomeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_diff_income_header, this);

        ButterKnife.bind(this);
    }

    public void config(int amount)
    {
        // The empty-string prefix makes this a String, so setText does not read the int as a
        // resource id.
        money.setText("" + amount);
    }

    @OnClick(R.id.change)
    public void onViewClicked()
    {
        if (listener != null)
            listener.onchangeMonth();
    }
}
