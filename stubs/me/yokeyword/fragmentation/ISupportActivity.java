// Stand-in for Fragmentation's ISupportActivity on this JVM host (Robolectric); not the real library.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    /** Back press routed through the visible fragments first; see SupportActivity. */
    void onBackPressedSupport();
}
