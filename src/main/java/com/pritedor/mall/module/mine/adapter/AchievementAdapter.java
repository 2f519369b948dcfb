/*
 * Binds each team achievement entry into a list row: it stripes the row background by position,
 * writes a rank label, the member's name and the amount formatted by Formatter.formatDouble, and
 * passes the avatar value to AvatarView.config.
 */
package com.pritedor.mall.module.mine.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.TeamAchievement;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.view.AvatarView;

import java.util.List;

public class AchievementAdapter extends BaseQuickAdapter<TeamAchievement.Achievement, BaseViewHolder> {
    public AchievementAdapter(int layoutResId, @Nullable List<TeamAchievement.Achievement> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamAchievement.Achievement item) {
        LinearLayout parent = helper.getView(R.id.parent);
        // Even adapter positions get the parsed colour and odd ones get white, so neighbouring
        // rows alternate.
        parent.setBackgroundColor(helper.getAdapterPosition() % 2 == 0? Color.parseColor("#ECF0F3") : Color.WHITE);
        // The rank label is the position plus 3, so position 0 reads "3." and position 4 reads
        // "7.".
        helper.setText(R.id.number, helper.getAdapterPosition() + 3 + ".");
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.amount, Formatter.formatDouble(item.getAmount()));
        AvatarView avatar = helper.getView(R.id.avatar);
        avatar.config(item.getAvatar());
    }
}
