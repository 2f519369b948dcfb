/*
 * Shows the stored points total at once, then replaces it and fills the calendar from the
 * AccountAPI.score() result. The detail list comes in pages from ScoreDetailViewModel for the
 * selected type, which is the index of the tapped filter label in TYPES. Choosing a new label
 * recolours all labels and reloads from the first page; scrolling to the end loads the next page
 * of the same type.
 */
package com.pritedor.mall.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.mine.adapter.ScoreDetailAdapter;
import com.pritedor.mall.module.mine.view.ScoreDateView;
import com.pritedor.mall.module.mine.viewmodel.ScoreDetailViewModel;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

/**
 * My points: the total, this month's calendar with the days on which points were earned
 * (AccountAPI.score), and the point details by day, all of them, the earned or the spent ones
 * (ScoreDetailViewModel). Opened from the Mine header's points tap.
 */
public class ScoreActivity extends BaseAppActivity {

    /**
     * The position of each label's id is the type value passed to the view model; 0 is the
     * starting choice.
     */
    private static final int[] TYPES = {R.id.type_0, R.id.type_1, R.id.type_2};

    private final ScoreDetailViewModel viewModel = new ScoreDetailViewModel();
    private ScoreDetailAdapter detailAdapter;
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView score = findViewById(R.id.score);
        // The cached user's total fills the label first, so it is not blank while the request
        // runs.
        score.setText("" + Account.user().score);
        AccountAPI.score().subscribe(result -> {
            JsonObject data = result.getAsJsonObject("data");
            score.setText("" + data.get("score").getAsInt());
            ArrayList<Integer> days = new ArrayList<>();
            // When days is absent, the calendar still gets configured, with an empty list.
            if (data.has("days")) {
                for (JsonElement day : data.getAsJsonArray("days")) {
                    days.add(day.getAsInt());
                }
            }
            ((ScoreDateView) findViewById(R.id.date_view)).config(days);
        }, e -> ToastUtils.showToast(e.getMessage()));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new ScoreDetailAdapter(R.layout.item_score_detail, new ArrayList<>());
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
        for (int i = 0; i < TYPES.length; i++) {
            // Copied to an effectively final local so each listener keeps its own index.
            int chosen = i;
            findViewById(TYPES[i]).setOnClickListener(v -> choose(chosen));
        }
        loadData(true);
    }

    private void choose(int type) {
        // Tapping the label already chosen does nothing, which avoids a needless reload.
        if (this.type == type) {
            return;
        }
        this.type = type;
        for (int i = 0; i < TYPES.length; i++) {
            ((TextView) findViewById(TYPES[i])).setTextColor(getResources().getColor(i == type ? R.color.mine_pink : R.color.mine_gray));
        }
        loadData(true);
    }

    /**
     * The adapter gets a copy, since the view model fills its list on the network thread.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            // Load-more is off while a first page loads, so no next-page request can overlap it.
            detailAdapter.setEnableLoadMore(false);
        }
        viewModel.loadData(refresh, type).subscribe(hasMore -> {
            // Every success, first page or next, replaces the adapter's data with a copy of the
            // view model's whole list.
            detailAdapter.setNewData(new ArrayList<>(viewModel.details));
            detailAdapter.setEnableLoadMore(hasMore);
            if (hasMore) {
                detailAdapter.loadMoreComplete();
            } else {
                detailAdapter.loadMoreEnd();
            }
        }, e -> {
            ToastUtils.showToast(e.getMessage());
            // The failed state lets the page be asked for again later; the data already shown
            // stays.
            detailAdapter.loadMoreFail();
        });
    }
}
