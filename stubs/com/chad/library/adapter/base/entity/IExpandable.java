// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) on this JVM host (Robolectric); not the real library.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub items the adapter can insert after it (expand) or take out again (collapse). */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Nesting depth, 0 for top-level items. */
    int getLevel();
}
