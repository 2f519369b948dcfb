// Stand-in for Boxing's ImageMedia (com.bilibili.boxing) on this JVM host (Robolectric); not the real library.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

/** A picked picture. This host's gallery makes no thumbnails, so the thumbnail is the picture. */
public class ImageMedia extends BaseMedia {

    private String thumbnailPath;

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    protected ImageMedia(Parcel in) {
        super(in);
        thumbnailPath = in.readString();
    }

    public String getThumbnailPath() {
        return thumbnailPath != null ? thumbnailPath : getPath();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbnailPath);
    }

    public static final Parcelable.Creator<ImageMedia> CREATOR = new Parcelable.Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel in) {
            return new ImageMedia(in);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
