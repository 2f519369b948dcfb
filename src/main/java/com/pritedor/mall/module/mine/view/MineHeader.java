/*
 * Shows the user's profile header: avatar, name, level text and icon, and, for user types other
 * than 1, an income section with total, monthly and team figures. config reads everything from a
 * User and picks one of two heights by user type. Clicks on the bound controls arrive at onClick,
 * which maps each view id to a MineHeaderListener callback. config dereferences the user without a
 * check, so it must not be passed null.
 */
package com.pritedor.mall.module.mine.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.view.AvatarView;

public class MineHeader extends FrameLayout
{
    @BindView(R.id.avatar_view)
    AvatarView avatarView;
    @BindView(R.id.level)
    ImageView level;
    @BindView(R.id.total_income)
    TextView totalIncome;
    @BindView(R.id.month_income)
    TextView monthIncome;
    @BindView(R.id.become_agent)
    TextView becomeAgent;
    @BindView(R.id.team_sales)
    TextView teamSales;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.income_container)
    LinearLayout incomeContainer;
    @BindView(R.id.parent)
    RelativeLayout parent;

    /**
     * Callbacks for taps on the user info area, settings, score and income section, in that order.
     */
    public interface MineHeaderListener
    {
        void userInfo();
        void setting();
        void score();
        void income();
    }

    private MineHeaderListener listener;

    public void setListener(MineHeaderListener listener)
    {
        this.listener = listener;
    }

    public MineHeader(@NonNull Context context)
    {
        this(context, null);
    }

    public MineHeader(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MineHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mine_header, this);

        ButterKnife.bind(this);
    }

    public void config(User user)
    {
        avatarView.config(user);
        name.setText(user.realmGet$idcardName());
        // The label and the icon come from the same pair of type and level values, so they stay in
        // step.
        type.setText(Formatter.formatUserLevel(user.realmGet$userType(), user.realmGet$level()));
        level.setBackgroundResource(Formatter.getUserLevelIcon(user.realmGet$userType(), user.realmGet$level()));

        // User type 1 gets a shorter header without the income section
        if (user.realmGet$userType() == 1)
        {
            // A new FrameLayout.LayoutParams replaces the params parent had from its layout, so
            // only MATCH_PARENT width and this 140 height, passed through DensityUtils.dp2px,
            // remain; any margins or gravity from the layout file are lost.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 140));
            parent.setLayoutParams(layoutParams);
            incomeContainer.setVisibility(View.GONE);
        }
        else
        {
            // The same replacement uses the taller 190 height, which goes with making
            // incomeContainer visible.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 190));
            parent.setLayoutParams(layoutParams);
            incomeContainer.setVisibility(View.VISIBLE);

            // The income texts are written only in this branch, so for a type 1 user they keep
            // earlier values while hidden. Total and monthly profit lose their currency sign,
            // while team sales go through formatMoney unchanged.
            totalIncome.setText(Formatter.formatDouble(user.realmGet$totalProfit()).replaceAll("¥", ""));
            monthIncome.setText(Formatter.formatDouble(user.realmGet$monthProfit()).replaceAll("¥", ""));
            teamSales.setText(Formatter.formatMoney(user.realmGet$teamSales()));
        }
    }

    @OnClick({R.id.become_agent, R.id.user_info, R.id.income_container, R.id.setting, R.id.score})
    public void onClick(View view)
    {
        // Each case calls the listener only when one is set; any other bound id reaches default
        // and triggers no callback.
        switch (view.getId())
        {
            case R.id.user_info:
                if (listener != null)
                    listener.userInfo();
                break;

            case R.id.setting:
                if (listener != null)
                    listener.setting();
                break;

            case R.id.score:
                if (listener != null)
                    listener.score();
                break;

            case R.id.income_container:
                if (listener != null)
                    listener.income();
                break;

            default:
                break;
        }
    }
}
