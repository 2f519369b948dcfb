// Stand-in for Banner's ImageLoader (com.youth.banner 1.4) on this JVM host (Robolectric); not the real library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Draws one banner item (whatever object was given to setImages) into the banner's ImageView. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
