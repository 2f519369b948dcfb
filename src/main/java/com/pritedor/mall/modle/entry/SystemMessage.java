/*
 * Carries a message's title, content and date string, filled from JSON by Gson either one object
 * at a time or as a whole array.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SystemMessage implements Serializable {

    private String content;
    private String title;
    /**
     * The capitalised name matters: Gson matches the JSON key MesDate exactly, while the accessors
     * are named getMesDate and setMesDate.
     */
    private String MesDate;

    public static SystemMessage objectFromData(String str) {

        return new Gson().fromJson(str, SystemMessage.class);
    }

    public static List<SystemMessage> arraySystemMessageFromData(String str) {

        // TypeToken keeps the list's element type through erasure.
        Type listType = new TypeToken<ArrayList<SystemMessage>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMesDate() {
        return MesDate;
    }

    public void setMesDate(String mesDate) {
        this.MesDate = mesDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
