// Stand-in for Boxing's ImageMedia on this host; not the real library.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

/** A picked picture. */
public class ImageMedia extends BaseMedia {

    public ImageMedia(String path) {
        super(path);
    }

    /** This host's gallery makes no thumbnails or compressed copies: the picture itself. */
    public String getThumbnailPath() {
        return path;
    }
}
