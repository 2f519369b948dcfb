/*
 * Loads team achievements for a level page by page, keeping the latest whole response in
 * teamAchievement and accumulating its entries in achievements.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.MineTeamAPI;
import com.pritedor.mall.modle.entry.TeamAchievement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TeamAchievementViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<TeamAchievement.Achievement> achievements = new ArrayList<>();

    /**
     * Replaced by every reply, including later pages, so it reflects the most recent page's
     * response rather than the first.
     */
    public TeamAchievement teamAchievement;

    public Observable<Boolean> load(boolean refresh, int level) {
        return (refresh ? MineTeamAPI.teamAchievementList(1, level) : MineTeamAPI.teamAchievementList(cursor, level))
                .doOnNext(t -> {
                    teamAchievement = t.t;
                    if (refresh) {
                        achievements.clear();
                    }
                    if (t.t != null && t.t.getDatas() != null && t.t.getDatas().size() > 0) {
                        achievements.addAll(t.t.getDatas());
                    }
                })
                .map(t -> {
                    // Emits false when getDatas is null or empty, even if the reply's cursor is
                    // positive, so paging stops at the first page without entries.
                    cursor = t.cursor;
                    // true when another page can be loaded
                    return cursor > 0 && t.t.getDatas() != null && t.t.getDatas().size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
