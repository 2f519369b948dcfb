/*
 * Lists team achievements in a RecyclerView with an AchievementHeaderView header and paged
 * loading. onCreate builds the view model, the adapter and the header, then requests the first
 * page. Load-more and header selections both go through loadData with the current type. Each
 * success refreshes the header on a reload, fills the list with every achievement after the first
 * three, and sets the load-more state from the view model's hasMore flag.
 */
package com.pritedor.mall.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.module.mine.adapter.AchievementAdapter;
import com.pritedor.mall.module.mine.view.AchievementHeaderView;
import com.pritedor.mall.module.mine.viewmodel.TeamAchievementViewModel;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

public class MineAchievementActivity extends BaseAppActivity implements AchievementHeaderView.AchievementHeaderViewListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AchievementHeaderView headerView;
    private AchievementAdapter achievementAdapter;
    private TeamAchievementViewModel achievementViewModel;

    /**
     * The type sent to the view model; onSelect changes it and load-more pages reuse it.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achievement);
        ButterKnife.bind(this);
        achievementViewModel = new TeamAchievementViewModel();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        achievementAdapter = new AchievementAdapter(R.layout.item_team_achievement, new ArrayList<>());
        achievementAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false, type);
            }
        }, recyclerView);
        headerView = new AchievementHeaderView(this);
        headerView.setListener(this);
        achievementAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(achievementAdapter);
        loadData(true, type);
    }

    /**
     * On a refresh, load-more is switched off so no page request starts while the reload is
     * pending; the result turns it back on only if more pages exist.
     */
    private void loadData(boolean refresh, int type) {
        if (refresh)
            achievementAdapter.setEnableLoadMore(false);
        achievementViewModel.load(refresh, type).subscribe(hasMore -> {
            if (refresh)
                headerView.config(achievementViewModel.teamAchievement);
            // Example: with 10 achievements the list shows indices 3 to 9, which is 7 rows; with 3
            // or fewer it is emptied. setNewData replaces the whole list on every page, not only
            // on a refresh.
            if (achievementViewModel.achievements.size() > 3)
                // A copy: the view model refills its list on the network thread, which would break a view
                // of it that the adapter still shows.
                achievementAdapter.setNewData(new ArrayList<>(achievementViewModel.achievements.subList(3, achievementViewModel.achievements.size())));
            else
                achievementAdapter.setNewData(new ArrayList<>());
            // hasMore comes from the view model; true re-enables paging and closes the current
            // footer, false ends paging.
            if (hasMore) {
                achievementAdapter.setEnableLoadMore(true);
                achievementAdapter.loadMoreComplete();
            } else {
                achievementAdapter.setEnableLoadMore(false);
                achievementAdapter.loadMoreEnd();
            }

        }, e -> {
            ToastUtils.showToast(e.getMessage());
            // On failure a refresh keeps load-more off, and loadMoreFail puts the footer into its
            // failed state.
            if (achievementAdapter != null) {
                if (refresh) {
                    achievementAdapter.setEnableLoadMore(false);
                }
                achievementAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onSelect(int type) {
        // The field is stored before loading, so later load-more pages use the newly selected
        // type.
        this.type = type;
        loadData(true, type);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
