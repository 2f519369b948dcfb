/*
 * Binds one team member into a card with the avatar, the name, the level text for the current
 * account type, a status badge, contact fields, the consumption and the balance. It also registers
 * the operating button as a child click, so the host screen handles that tap along with the row
 * position.
 */
package com.pritedor.mall.module.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritedor.mall.R;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.TeamMate;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.view.AvatarView;

import java.util.List;

public class MineTeamMateAdapter extends BaseQuickAdapter<TeamMate, BaseViewHolder> {
    public MineTeamMateAdapter(int layoutResId, @Nullable List<TeamMate> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMate item) {
        AvatarView avatar = helper.getView(R.id.avatar);
        avatar.config(item.getAvatar());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.level, Formatter.formatUserLevel(Account.userType(), item.getLevel()));
        // The badge is shown for every state other than 1. States 2 and 0 then each set their own
        // background and label below.
        helper.setGone(R.id.status, item.getState() != 1);
        if (item.getState() == 2){
            helper.setBackgroundRes(R.id.status, R.drawable.shape_level_fize);
            helper.setText(R.id.status, "已冻结");
        }
        if (item.getState() == 0){
            helper.setBackgroundRes(R.id.status, R.drawable.shape_level_examine);
            helper.setText(R.id.status, "待审核");
        }
        helper.setText(R.id.phone, "手机号:  " + item.getPhone());
        helper.setText(R.id.we_chat, "微信号:  " + item.getWechat());
        helper.setText(R.id.consume, "消费金额:  " + Formatter.formatDouble(item.getConsume()));
        helper.setText(R.id.amount, "账户余额:  " + Formatter.formatDouble(item.getAmount()));
        // The tap goes to the adapter's item-child click listener rather than being handled here.
        helper.addOnClickListener(R.id.operating);
    }
}
