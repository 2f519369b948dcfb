/*
 * Lists team members in pages through MineTeamMateViewModel, which is built on lazy init for the
 * type read from the arguments. loadData() chooses the view model call by downLevel, passing
 * downUserId only for a downline, and replaces the adapter's data with a copy of the view model's
 * list. Pull-to-refresh and the end-of-list scroll both go through loadData(). Tapping a row opens
 * MineTeamManagerActivity for that member with downLevel set. The row's operating button opens an
 * action sheet, and the chosen button becomes one grant call that reloads the list on success. All
 * requests are added to the fragment's composite subscription.
 */
package com.pritedor.mall.module.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.modle.api.MineTeamAPI;
import com.pritedor.mall.modle.entry.TeamMate;
import com.pritedor.mall.module.mine.MineTeamManagerActivity;
import com.pritedor.mall.module.mine.adapter.MineTeamMateAdapter;
import com.pritedor.mall.module.mine.viewmodel.MineTeamMateViewModel;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * One tab of MineTeamManagerActivity: the members (type 0) or the members waiting for a grant
 * (type 1) of my team, or with downLevel of the team of the downline downUserId. A member's
 * operating button offers the grant calls of MineTeamAPI (a waiting member can be granted, the
 * others upgraded, made platform users again or stopped); tapping a member opens that member's
 * team.
 */
public class MineTeammatesFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * 0 lists the members and 1 those waiting for a grant; type also decides the action sheet's
     * buttons and which grant call is made.
     */
    private int type;
    private boolean downLevel;
    /**
     * Whose team is listed when downLevel is true; it is 0 when not given.
     */
    private int downUserId;
    /**
     * Sent with every load; nothing in this class sets it to anything but empty.
     */
    private String keyword = "";

    private MineTeamMateViewModel viewModel;
    private MineTeamMateAdapter mateAdapter;

    /**
     * For my own team; downUserId is 0.
     */
    public static MineTeammatesFragment newInstance(int type, boolean downLevel) {
        return newInstance(type, downLevel, 0);
    }

    public static MineTeammatesFragment newInstance(int type, boolean downLevel, int downUserId) {
        // These keys must match the ones read in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("downLevel", downLevel);
        bundle.putInt("down_user_id", downUserId);

        MineTeammatesFragment fragment = new MineTeammatesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_teammates;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without arguments the fields keep 0, false and 0, the same values used when a key is
        // missing.
        if (arguments != null) {
            type = arguments.getInt("type", 0);
            downLevel = arguments.getBoolean("downLevel", false);
            downUserId = arguments.getInt("down_user_id", 0);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);

        // Runs on the first lazy init, when the bound views already exist; type was read in
        // onCreate before this.
        viewModel = new MineTeamMateViewModel(type);
        mateAdapter = new MineTeamMateAdapter(R.layout.item_mine_team_mate, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(mateAdapter);
        refreshLayout.setOnRefreshListener(() -> loadData(true));
        mateAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        mateAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeamMate mate = mateAdapter.getItem(position);
            if (mate != null) {
                Intent intent = new Intent(_mActivity, MineTeamManagerActivity.class);
                // The new screen's title is the member's name followed by a fixed suffix.
                // downLevel together with the member's id makes that screen list the member's own
                // team.
                intent.putExtra("title", mate.getName() + "的团队");
                intent.putExtra("downLevel", true);
                intent.putExtra("down_user_id", mate.getId());
                startActivity(intent);
            }
        });
        mateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TeamMate mate = mateAdapter.getItem(position);
            // Only the operating button reacts; other child clicks are ignored.
            if (mate != null && view.getId() == R.id.operating) {
                operate(mate);
            }
        });
        loadData(true);
    }

    private void operate(TeamMate mate) {
        // A waiting member gets one button and the others get three; the index in
        // onOtherButtonClick refers to this array.
        String[] titles = type == 1 ? new String[]{"成为经销商"} : new String[]{"升级为经销商", "降级为平台用户", "停止授权"};
        ActionSheet.createBuilder(_mActivity, getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Observable<JsonObject> grant;
                        // Type 1 has a single button, so any index means granting.
                        if (type == 1) {
                            grant = MineTeamAPI.userGrant(mate.getId());
                        } else if (index == 0) {
                            grant = MineTeamAPI.updateGrant(mate.getId());
                        } else if (index == 1) {
                            grant = MineTeamAPI.downGrant(mate.getId());
                        } else {
                            grant = MineTeamAPI.stopGrant(mate.getId());
                        }
                        getCompositeSubscription().add(grant.subscribe(result -> {
                            // The server's data string is shown as the message, then the list
                            // reloads from the first page.
                            ToastUtils.showToast(result.get("data").getAsString());
                            loadData(true);
                        }, e -> ToastUtils.showToast(e.getMessage())));
                    }
                }).show();
    }

    /**
     * The adapter gets a copy, since the view model fills its list on the network thread.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            // Load-more stays off during a first-page load, so no next-page request can overlap
            // it.
            mateAdapter.setEnableLoadMore(false);
        }
        // The three-argument load fetches downUserId's team, and the two-argument one fetches my
        // own team.
        getCompositeSubscription().add((downLevel ? viewModel.load(refresh, keyword, downUserId) : viewModel.load(refresh, keyword))
                .subscribe(hasMore -> {
                    mateAdapter.setNewData(new ArrayList<>(viewModel.mates));
                    mateAdapter.setEnableLoadMore(hasMore);
                    if (hasMore) {
                        mateAdapter.loadMoreComplete();
                    } else {
                        mateAdapter.loadMoreEnd();
                    }
                    // The refresh spinner is stopped on both success and failure, whether or not
                    // the load came from a pull.
                    refreshLayout.setRefreshing(false);
                }, e -> {
                    ToastUtils.showToast(e.getMessage());
                    mateAdapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }));
    }
}
