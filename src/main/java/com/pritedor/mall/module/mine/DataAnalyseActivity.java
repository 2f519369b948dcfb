package com.pritedor.mall.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.api.MineTeamAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The agent's figures in one page: team size and this month's new members, team sales, the team's
 * performance this month, this year and in all (MineTeamAPI.teamAchievementList, periods 0 to 2),
 * and my income this month and in all. The stored User is fetched again on opening. Opened from
 * the Mine menu.
 */
public class DataAnalyseActivity extends BaseAppActivity {

    private static final int[] ACHIEVEMENTS = {R.id.achievement_0, R.id.achievement_1, R.id.achievement_2};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analyse);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        show(Account.user());
        AccountAPI.getAccountInfo(Account.user().getUserId())
                .subscribe(ok -> show(Account.user()), e -> ToastUtils.showToast(e.getMessage()));
        for (int period = 0; period < ACHIEVEMENTS.length; period++) {
            int id = ACHIEVEMENTS[period];
            MineTeamAPI.teamAchievementList(1, period).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> text(id, t.t == null ? "" : money(t.t.getTeamAchievement())),
                            e -> ToastUtils.showToast(e.getMessage()));
        }
    }

    private void show(User user) {
        text(R.id.his_account, "" + user.hisAccount);
        text(R.id.new_account, "" + user.newAccount);
        text(R.id.team_sales, Formatter.formatMoney(user.teamSales));
        text(R.id.month_income, money(user.monthProfit));
        text(R.id.total_income, money(user.totalProfit));
    }

    private static String money(double value) {
        return Formatter.formatDouble(value).replaceAll("¥", "");
    }

    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}
