// Stand-in for Fragmentation's SwipeBackFragment on this JVM host (Robolectric); not the real library.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

/** SupportFragment whose view is wrapped for swipe-back; no swipe gestures on this host. */
public class SwipeBackFragment extends SupportFragment {

    /** Wraps {@code view} in a full-size FrameLayout; return the result from onCreateView. */
    public View attachToSwipeBack(View view) {
        FrameLayout layout = new FrameLayout(view.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(view); // keeps the view's own size, converted to FrameLayout params
        return layout;
    }
}
