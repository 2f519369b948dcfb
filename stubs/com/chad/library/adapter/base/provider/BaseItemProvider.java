// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) on this JVM host (Robolectric); not the real library.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Draws the rows of one view type in a MultipleItemRvAdapter. The adapter sets mContext and mData
 * before each convert; position is the data position.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    /** The view type this provider handles (the value the adapter's getViewType returns). */
    public abstract int viewType();

    /** Layout resource of the row. */
    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** Row click, when the adapter has no OnItemClickListener. */
    public void onClick(V helper, T data, int position) {
    }

    /** Row long click, when the adapter has no OnItemLongClickListener. */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
