// Stand-in for Fragmentation's ISupportFragment on this JVM host (Robolectric); not the real library.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

/** Implemented only by SupportFragment (a support-library Fragment). */
public interface ISupportFragment {
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    boolean isSupportVisible();

    /** @return true when the back press was consumed. */
    boolean onBackPressedSupport();
}
