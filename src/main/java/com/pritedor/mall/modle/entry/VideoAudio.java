/*
 * Media item that Realm stores by id with subId, title, cover, playCount, filerType and type;
 * every @Ignore field lives only in memory, so it is absent when the object is read back from
 * Realm. The class is also Serializable for passing whole instances, ignored fields included.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class VideoAudio extends RealmObject implements Serializable{
    @PrimaryKey
    public int id;
    public int subId;
    public String title;
    public String cover;
    public int playCount;
    public int filerType;
    public int type;
    @Ignore
    public int readType;

    @Ignore
    public String url;

    // 课程相关信息
    @Ignore
    public int teacherId;
    @Ignore
    public String teacherName;
    @Ignore
    public String teacherAvatar;
    @Ignore
    public String teacherDesc;
    @Ignore
    public int courseCount;
    @Ignore
    public int courseIndex;
    @Ignore
    public String courseDesc;
    @Ignore
    public RealmList<Course> courses;

    @Ignore
    public int watchedCount;

    @Ignore
    public boolean courseFree = false;


    @Ignore
    public int needScore;
    @Ignore
    public int duration;
    @Ignore
    public int hasBuy;
    @Ignore
    public int hasCollect;

    /**
     * Defaults subId to 1, so items stored without setting it carry that value.
     */
    public VideoAudio(){
        subId = 1;
    }

    /**
     * Each realmGet$ method returns its field directly; no setters exist for these fields.
     */
    public int realmGet$id() {
        return id;
    }

    public int realmGet$subId() {
        return subId;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$cover() {
        return cover;
    }

    public int realmGet$playCount() {
        return playCount;
    }

    public int realmGet$filerType() {
        return filerType;
    }

    public int realmGet$type() {
        return type;
    }
}
