/*
 * Holds a team summary parsed from JSON by Gson: member count, a double achievement total, a rank
 * and a datas list of per-member Achievement entries with name, avatar and amount. Both levels
 * offer a single-object and an array factory, each creating its own Gson instance; nested entries
 * are built as Achievement objects because the datas field declares that element type.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TeamAchievement implements Serializable {
    private int teamPerson;
    /**
     * A double read as is; nothing here checks that it equals the sum of the amounts in datas.
     */
    private double teamAchievement;
    private int rank;
    private List<Achievement> datas;

    public static TeamAchievement objectFromData(String str) {

        return new Gson().fromJson(str, TeamAchievement.class);
    }

    public static List<TeamAchievement> arrayTeamAchievementFromData(String str) {

        // The anonymous TypeToken preserves ArrayList<TeamAchievement> past erasure, so each
        // element and its nested datas are built with the right classes.
        Type listType = new TypeToken<ArrayList<TeamAchievement>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getTeamPerson() {
        return teamPerson;
    }

    public void setTeamPerson(int teamPerson) {
        this.teamPerson = teamPerson;
    }

    public double getTeamAchievement() {
        return teamAchievement;
    }

    public void setTeamAchievement(double teamAchievement) {
        this.teamAchievement = teamAchievement;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Returns the held list rather than a copy, so edits through it change this object; it is null
     * when the JSON had no datas.
     */
    public List<Achievement> getDatas() {
        return datas;
    }

    public void setDatas(List<Achievement> datas) {
        this.datas = datas;
    }

    /**
     * Serializable, so a TeamAchievement with a non-empty datas list can be Java-serialized.
     */
    public static class Achievement implements Serializable {
        private String name;
        private String avatar;
        private double amount;

        public static Achievement objectFromData(String str) {

            return new Gson().fromJson(str, Achievement.class);
        }

        public static List<Achievement> arrayDatasUserFromData(String str) {

            Type listType = new TypeToken<ArrayList<Achievement>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
