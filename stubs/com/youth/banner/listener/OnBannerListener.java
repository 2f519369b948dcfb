// Stand-in for Banner's OnBannerListener (com.youth.banner 1.4) on this JVM host (Robolectric); not the real library.
package com.youth.banner.listener;

/** Told the position (in the list given to setImages) of a tapped banner page. */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
