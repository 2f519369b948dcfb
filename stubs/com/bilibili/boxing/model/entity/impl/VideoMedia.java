// Stand-in for Boxing's VideoMedia on this host; not the real library.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

/** A picked video. */
public class VideoMedia extends BaseMedia {

    public VideoMedia(String path) {
        super(path);
    }
}
