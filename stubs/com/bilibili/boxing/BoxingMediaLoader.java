// Stand-in for Boxing's BoxingMediaLoader (com.bilibili.boxing) on this JVM host (Robolectric); not the real library.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Draws a picked file's thumbnail (through Glide, at the given size). */
public class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        Glide.with(img.getContext()).load(absPath).apply(new RequestOptions().override(width, height).centerCrop()).into(img);
    }
}
