// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) on this JVM host (Robolectric); not the real library.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * A row of a BaseSectionQuickAdapter: either a section header (isHeader, header text) or an item
 * carrying {@code t}.
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
