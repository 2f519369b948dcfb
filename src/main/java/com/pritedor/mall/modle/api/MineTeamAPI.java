/*
 * Wraps team-related calls on the shared base service. The two list methods turn a paged JSON
 * reply into a Tuple1 holding TeamMate objects and a next-page cursor. The achievement method maps
 * the whole data object into one TeamAchievement. The grant methods pass the raw JsonObject
 * through, only moving delivery to the Android main thread. The list and achievement mappings add
 * no observeOn, so their results arrive on whatever thread the base call emits on.
 */
package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.TeamAchievement;
import com.pritedor.mall.modle.entry.TeamMate;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MineTeamAPI extends API {

    /**
     * Parses the reply the same way as mineTeamList, but the request also carries userId. The list
     * is attached to the tuple before parsing, so a reply with no data object still yields an
     * empty list, and the cursor is left unset.
     */
    public static Observable<Tuple1<ArrayList<TeamMate>>> mineTeamListByUser(int level, int page, String keywords, int userId) {
        return base.mineTeam(level, page, keywords, userId).map(response -> {
            Tuple1<ArrayList<TeamMate>> tuple1 = new Tuple1<>();
            ArrayList<TeamMate> users = new ArrayList<>();
            tuple1.t = users;
            JsonObject data = response.getAsJsonObject("data");
            if (data != null) {
                // Whenever data is present, nextPage must be present too and readable as an int,
                // or the map throws and the error reaches the subscriber.
                tuple1.cursor = data.get("nextPage").getAsInt();
                JsonArray datas = data.getAsJsonArray("datas");
                if (datas != null && datas.size() > 0) {
                    // One Gson instance serves every element, and each array element becomes one
                    // TeamMate in reply order.
                    Gson gson = new Gson();
                    for (int index = 0; index < datas.size(); index++) {
                        TeamMate orderGift = gson.fromJson(datas.get(index), TeamMate.class);
                        users.add(orderGift);
                    }
                }
            }
            return tuple1;
        });
    }

    /**
     * Team members without a user filter. For example, datas holding three objects gives a list of
     * three TeamMate, with cursor set to nextPage.
     */
    public static Observable<Tuple1<ArrayList<TeamMate>>> mineTeamList(int level, int page, String keywords) {
        return base.mineTeam(level, page, keywords).map(response -> {
            Tuple1<ArrayList<TeamMate>> tuple1 = new Tuple1<>();
            ArrayList<TeamMate> users = new ArrayList<>();
            tuple1.t = users;
            JsonObject data = response.getAsJsonObject("data");
            if (data != null) {
                tuple1.cursor = data.get("nextPage").getAsInt();
                JsonArray datas = data.getAsJsonArray("datas");
                if (datas != null && datas.size() > 0) {
                    Gson gson = new Gson();
                    for (int index = 0; index < datas.size(); index++) {
                        TeamMate orderGift = gson.fromJson(datas.get(index), TeamMate.class);
                        users.add(orderGift);
                    }
                }
            }
            return tuple1;
        });
    }

    /**
     * 成为经销商
     */
    public static Observable<JsonObject> userGrant(int level) {
        // Only moves emissions to the main thread; the caller reads success or failure from the
        // returned JsonObject.
        return base.userGrant(level).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 升级为经销商
     */
    public static Observable<JsonObject> updateGrant(int level) {
        return base.updateGrant(level).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 降级为平台用户
     */
    public static Observable<JsonObject> downGrant(int level) {
        return base.downGrant(level).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 停止授权
     */
    public static Observable<JsonObject> stopGrant(int userId) {
        return base.stopGrant(userId).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the lists, the whole data object is mapped into one TeamAchievement rather than a
     * datas array, and t stays null when data is absent.
     */
    public static Observable<Tuple1<TeamAchievement>> teamAchievementList(int levels, int timeType) {
        return base.teamAchievementList(levels, timeType).map(response -> {
            Tuple1<TeamAchievement> tuple = new Tuple1<>();
            JsonObject data = response.getAsJsonObject("data");
            if (data != null) {
                Gson gson = new Gson();
                tuple.cursor = data.get("nextPage").getAsInt();
                tuple.t = gson.fromJson(data, TeamAchievement.class);
            }
            return tuple;
        });
    }

}
