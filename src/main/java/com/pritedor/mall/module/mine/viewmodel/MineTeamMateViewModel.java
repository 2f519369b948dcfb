/*
 * Pages through team members for a type fixed at construction, optionally narrowed by input text
 * and a team id. Both load overloads fill the same mates list and share one cursor, clearing on
 * refresh and emitting on the main thread whether another page exists.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.MineTeamAPI;
import com.pritedor.mall.modle.entry.TeamMate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MineTeamMateViewModel extends BaseViewModel {

    public List<TeamMate> mates = new ArrayList<>();

    /**
     * Shared by both overloads, so a non-refresh call after switching overloads continues from the
     * other query's cursor; refresh first to start over.
     */
    private int cursor = 1;

    private int type;

    public MineTeamMateViewModel(int type) {
        this.type = type;
    }

    public Observable<Boolean> load(boolean refresh, String input) {
        return (refresh ? MineTeamAPI.mineTeamList(1, type, input) : MineTeamAPI.mineTeamList(cursor, type, input))
                .doOnNext(tuple -> {
                    if (refresh) {
                        mates.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        mates.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    // true when another page can be loaded
                    return cursor > 0 && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow as the other overload but also sends teamId; a reply with cursor 0 or no rows
     * emits false, which ends paging.
     */
    public Observable<Boolean> load(boolean refresh, String input, int teamId) {
        return (refresh ? MineTeamAPI.mineTeamListByUser(1, type, input, teamId) : MineTeamAPI.mineTeamListByUser(cursor, type, input, teamId))
                .doOnNext(tuple -> {
                    if (refresh) {
                        mates.clear();
                    }
                    if (tuple.t != null && tuple.t.size() > 0) {
                        mates.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    return cursor > 0 && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
