/*
 * Connects a MineHeader to its child views and click handling, and tears both down in unbind.
 * Eight views are bound as fields only, two (becomeAgent and incomeContainer) as both fields and
 * click targets, and three more (setting, score, user_info) as click targets only. Every click
 * target forwards the tapped view to MineHeader.onClick, which tells them apart by id. Each click
 * target is kept in its own field so unbind can remove its listener later.
 */
package com.pritedor.mall.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritedor.mall.R;
import com.pritedor.mall.view.AvatarView;

public class MineHeader_ViewBinding implements Unbinder
{
    private MineHeader target;

    private View viewBecomeAgent;
    private View viewIncomeContainer;
    private View viewSetting;
    private View viewScore;
    private View viewUserInfo;

    @UiThread
    public MineHeader_ViewBinding(MineHeader target) {
        // Uses the header itself as the root searched for ids.
        this(target, target);
    }

    @UiThread
    public MineHeader_ViewBinding(final MineHeader target, View source) {
        this.target = target;

        View view;
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ImageView.class);
        target.totalIncome = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'totalIncome'", TextView.class);
        target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
        target.teamSales = Utils.findRequiredViewAsType(source, R.id.team_sales, "field 'teamSales'", TextView.class);
        // A view that is both a field and a click target is looked up once with findRequiredView
        // and then cast with castView, which throws if it is not a TextView, so the same instance
        // receives both the field and the listener.
        view = Utils.findRequiredView(source, R.id.become_agent, "field 'becomeAgent' and method 'onClick'");
        target.becomeAgent = Utils.castView(view, R.id.become_agent, "field 'becomeAgent'", TextView.class);
        viewBecomeAgent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; passing it on lets onClick switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.income_container, "field 'incomeContainer' and method 'onClick'");
        target.incomeContainer = Utils.castView(view, R.id.income_container, "field 'incomeContainer'", LinearLayout.class);
        viewIncomeContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // setting, score and user_info have no field in MineHeader, so only a click listener is
        // attached and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.score, "method 'onClick'");
        viewScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info, "method 'onClick'");
        viewUserInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineHeader target = this.target;
        // Clearing target first makes any later unbind call fail here with an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent = null;
        target.avatarView = null;
        target.name = null;
        target.type = null;
        target.level = null;
        target.totalIncome = null;
        target.monthIncome = null;
        target.teamSales = null;
        target.becomeAgent = null;
        target.incomeContainer = null;

        // Each stored click target has its listener removed before the reference is dropped, so
        // none keeps calling into a header whose fields are now null.
        viewBecomeAgent.setOnClickListener(null);
        viewBecomeAgent = null;
        viewIncomeContainer.setOnClickListener(null);
        viewIncomeContainer = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewScore.setOnClickListener(null);
        viewScore = null;
        viewUserInfo.setOnClickListener(null);
        viewUserInfo = null;
    }
}
