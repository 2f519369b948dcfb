/*
 * Models a JSON record pairing a long date with a list of titled counts, parsed by Gson into
 * ScoreDetail and its nested DetailsScore. Each static factory builds a fresh Gson and maps JSON
 * keys onto the fields by name (date, details, title, count); malformed input surfaces as Gson's
 * parse exception.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScoreDetail implements Serializable {

    private long date;
    private List<DetailsScore> details;

    public static ScoreDetail objectFromData(String str) {

        return new Gson().fromJson(str, ScoreDetail.class);
    }

    public static List<ScoreDetail> arrayScoreDetailFromData(String str) {

        // An anonymous TypeToken subclass keeps the ArrayList<ScoreDetail> element type that
        // erasure would otherwise drop, so Gson builds ScoreDetail objects rather than maps.
        Type listType = new TypeToken<ArrayList<ScoreDetail>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record; it stays null
     * when the JSON had no details key.
     */
    public List<DetailsScore> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsScore> details) {
        this.details = details;
    }

    /**
     * Serializable, so Java-serializing a ScoreDetail with a non-empty details list works.
     */
    public static class DetailsScore implements Serializable {
        private String title;
        private int count;

        public static DetailsScore objectFromData(String str) {

            return new Gson().fromJson(str, DetailsScore.class);
        }

        public static List<DetailsScore> arrayDetailsUserFromData(String str) {

            Type listType = new TypeToken<ArrayList<DetailsScore>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
