// Stand-in for Boxing's VideoMedia (com.bilibili.boxing) on this JVM host (Robolectric); not the real library.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

/** A picked video. */
public class VideoMedia extends BaseMedia {

    public VideoMedia(String id, String path) {
        super(id, path);
    }

    protected VideoMedia(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VideoMedia> CREATOR = new Parcelable.Creator<VideoMedia>() {
        @Override
        public VideoMedia createFromParcel(Parcel in) {
            return new VideoMedia(in);
        }

        @Override
        public VideoMedia[] newArray(int size) {
            return new VideoMedia[size];
        }
    };
}
