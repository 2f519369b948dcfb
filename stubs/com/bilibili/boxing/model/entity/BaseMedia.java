// Stand-in for Boxing's BaseMedia (com.bilibili.boxing) on this JVM host (Robolectric); not the real library.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked file: its id in the gallery and its path. */
public abstract class BaseMedia implements Parcelable {

    protected String id;
    protected String path;

    protected BaseMedia(String id, String path) {
        this.id = id;
        this.path = path;
    }

    protected BaseMedia(Parcel in) {
        id = in.readString();
        path = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
    }
}
