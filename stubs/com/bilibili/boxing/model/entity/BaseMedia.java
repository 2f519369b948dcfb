// Stand-in for Boxing's BaseMedia on this host; not the real library.
package com.bilibili.boxing.model.entity;

/** One picked file. */
public abstract class BaseMedia {

    protected final String path;

    protected BaseMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
