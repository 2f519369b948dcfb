/*
 * The account tab: a 4-column grid of sectioned menu items under a MineHeader, built for the
 * current account's user. configSections chooses the items by userType and level, and jump maps a
 * tapped item's title to an activity. The header's listener methods open the settings, income,
 * score and profile screens. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. An Account event reloads the user, reconfigures the header and rebuilds the menu, and
 * because views exist only after onLazyInitView, that handler checks the header and adapter for
 * null.
 */
package com.pritedor.mall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.MineItem;
import com.pritedor.mall.modle.entry.MySection;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.module.cloud.ChangeProductFirstActivity;
import com.pritedor.mall.module.cloud.CloudHouseExamineActivity;
import com.pritedor.mall.module.cloud.MyCloudHouseActivity;
import com.pritedor.mall.module.mine.adapter.SectionAdapter;
import com.pritedor.mall.module.mine.view.MineHeader;
import com.pritedor.mall.module.order.MineOrderActivity;
import com.pritedor.mall.module.order.TeamOrderActivity;
import com.pritedor.mall.module.scan.RetailScanActivity;
import com.pritedor.mall.module.setting.AgentInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineHeader.MineHeaderListener {

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MineHeader mineHeader;
    /**
     * Read once when the fragment is constructed; accontChanged replaces it on each Account event.
     */
    private User user = Account.user();
    private List<MySection> mySections;
    private SectionAdapter sectionAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the views exist, so an Account event can arrive before
        // onLazyInitView; the null checks in accontChanged cover that gap.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        mineHeader = new MineHeader(_mActivity);
        mineHeader.config(user);
        mineHeader.setListener(this);
        configSections();
        sectionAdapter = new SectionAdapter(R.layout.view_section_content, R.layout.view_section_header, mySections);
        sectionAdapter.addHeaderView(mineHeader);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Section headers are ignored; a content item is routed by its title through jump.
                MySection section = mySections.get(position);
                if (section.isHeader) {
                } else {
                    MineItem mineItem = section.t;
                    String title = mineItem.title;
                    jump(title);
                }
            }
        });
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child-view click on the item at position 0 opens MineOrderActivity with no tab
                // extra; clicks at other positions do nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(_mActivity, MineOrderActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        recyclerView.setAdapter(sectionAdapter);
    }

    /** The menu of the current user's type; built again when the account changes. */
    private void configSections() {
        mySections = new ArrayList<>();
        // userType 1 gets one header and four order-status items. Every other type gets three
        // headers and 10 or 11 items, depending on level.
        if (user.userType == 1) {
            mySections.add(new MySection(true, "我的订单", true, false));
            mySections.add(new MySection(new MineItem("待付款", R.mipmap.icon_pay)));
            mySections.add(new MySection(new MineItem("待发货", R.mipmap.icon_ship)));
            mySections.add(new MySection(new MineItem("待收货", R.mipmap.icon_receipt)));
            mySections.add(new MySection(new MineItem("已完成", R.mipmap.icon_complete)));
        } else {
            mySections.add(new MySection(true, "我的订单", false, false));
            mySections.add(new MySection(new MineItem("我的订单", R.mipmap.icon_mine_order)));
            mySections.add(new MySection(new MineItem("店铺订单", R.mipmap.icon_all)));
            mySections.add(new MySection(new MineItem("我的云仓", R.mipmap.icon_wh)));
            mySections.add(new MySection(new MineItem("云仓发货", R.mipmap.icon_rw)));
            mySections.add(new MySection(true, "辅助功能", false, true));
            mySections.add(new MySection(new MineItem("零售扫描", R.mipmap.icon_sg)));

            // The exchange item appears only for level 8 or below; a level-9 user gets 10 items
            // instead of 11.
            if (user.level <= 8)
                mySections.add(new MySection(new MineItem("云仓换货", R.mipmap.icon_ex)));
            mySections.add(new MySection(new MineItem("团队管理", R.mipmap.icon_team)));
            mySections.add(new MySection(new MineItem("邀请注册", R.mipmap.icon_invite)));
            mySections.add(new MySection(true, "其它", false, true));
            mySections.add(new MySection(new MineItem("差价收入", R.mipmap.icon_income)));
            mySections.add(new MySection(new MineItem("团队业绩", R.mipmap.icon_pp)));
            mySections.add(new MySection(new MineItem("数据分析", R.mipmap.icon_data)));
        }
    }

    private void jump(String title) {
        // Titles must match the strings in configSections exactly, and a title with no case does
        // nothing. The four order-status titles open MineOrderActivity with selectTitle 1 to 4, in
        // the order configSections adds them.
        switch (title) {
            case "我的订单":
                startActivity(new Intent(_mActivity, MineOrderActivity.class));
                break;
            case "店铺订单":
                startActivity(new Intent(_mActivity, TeamOrderActivity.class));
                break;
            case "我的云仓":
                startActivity(new Intent(_mActivity, MyCloudHouseActivity.class));
                break;
            case "云仓发货":
                startActivity(new Intent(_mActivity, CloudHouseExamineActivity.class));
                break;
            case "零售扫描":
                startActivity(new Intent(_mActivity, RetailScanActivity.class));
                break;
            case "云仓换货":
                startActivity(new Intent(_mActivity, ChangeProductFirstActivity.class));
                break;
            // Braces scope each case's intent variable, so later cases can reuse the same name.
            case "团队管理": {
                Intent intent = new Intent(_mActivity, MineTeamManagerActivity.class);
                intent.putExtra("title", "我的团队");
                intent.putExtra("close", true);
                startActivity(intent);
            }
            break;
            case "待付款": {
                Intent intent2 = new Intent(_mActivity, MineOrderActivity.class);
                intent2.putExtra("selectTitle", 1);
                startActivity(intent2);
            }
            break;
            case "待发货": {
                Intent intent2 = new Intent(_mActivity, MineOrderActivity.class);
                intent2.putExtra("selectTitle", 2);
                startActivity(intent2);
            }
            break;
            case "待收货": {
                Intent intent2 = new Intent(_mActivity, MineOrderActivity.class);
                intent2.putExtra("selectTitle", 3);
                startActivity(intent2);
            }
            break;
            case "已完成": {
                Intent intent2 = new Intent(_mActivity, MineOrderActivity.class);
                intent2.putExtra("selectTitle", 4);
                startActivity(intent2);
            }
            break;
            case "团队业绩":
                startActivity(new Intent(_mActivity, MineAchievementActivity.class));
                break;
            case "差价收入":
                startActivity(new Intent(_mActivity, DiffIncomeActivity.class));
                break;
            case "邀请注册":
                startActivity(new Intent(_mActivity, InviteExamineActivity.class));
                break;
            case "数据分析":
                startActivity(new Intent(_mActivity, DataAnalyseActivity.class));
                break;
        }
    }


    @Override
    public void setting() {
        // Posts a new MineSettingFragment instance as an event instead of navigating here; showing
        // it is left to a subscriber of that type.
        EventBus.getDefault().post(MineSettingFragment.newInstance());
    }

    @Override
    public void income() {
        startActivity(new Intent(_mActivity, AccountManagerActivity.class));
    }

    @Override
    public void score() {
        startActivity(new Intent(_mActivity, ScoreActivity.class));
    }

    @Override
    public void userInfo() {
        startActivity(new Intent(_mActivity, AgentInfoActivity.class));
    }

    /**
     * Delivered on the main thread because the handler reconfigures views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accontChanged(Account account) {
        user = Account.user();
        if (mineHeader != null) {
            mineHeader.config(user);
        }
        if (sectionAdapter != null) {
            // configSections builds a new list, so setNewData must receive this new reference; the
            // item click listener reads the field and sees the same list.
            configSections();
            sectionAdapter.setNewData(mySections);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the fragment once it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
