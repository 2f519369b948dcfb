/*
 * Tags a list item with one of five type codes and an optional payload; the single-argument
 * constructor leaves object null.
 */
package com.pritedor.mall.modle.entry;

public class MultipleEntry {

    public static final int ICON = 1;
    public static final int RECOMMEND_NOR = 2;
    public static final int RECOMMEND_BIG = 3;
    public static final int BANNER = 4;
    public static final int ANNOUNCEMENT = 5;
    public int type;
    public Object object;

    public MultipleEntry(int type) {
        this.type = type;
    }

    public MultipleEntry(int type, Object object) {
        this.type = type;
        this.object = object;
    }
}
