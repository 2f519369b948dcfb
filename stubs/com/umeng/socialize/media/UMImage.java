// Stand-in for Umeng share's UMImage on this JVM host (Robolectric); not the real SDK.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, by URL; only holds its values. */
public class UMImage {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String asUrlImage() {
        return imageUrl;
    }
}
