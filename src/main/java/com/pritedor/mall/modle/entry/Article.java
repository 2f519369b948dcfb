/*
 * Serializable record of one article's image, title, link, counters and creation time.
 */
package com.pritedor.mall.modle.entry;

import java.io.Serializable;

public class Article implements Serializable {

    public int id;
    public String image;
    public String title;
    public String url;
    public int likeCount;
    public int readCount;
    public String create_time;
}
