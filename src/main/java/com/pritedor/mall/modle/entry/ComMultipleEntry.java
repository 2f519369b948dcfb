/*
 * List entry pairing one of four view types with an optional payload o. The type values differ
 * from ComJumpEvent's: VIDEO is 3 here and 2 there.
 */
package com.pritedor.mall.modle.entry;

public class ComMultipleEntry  {

    public static final int BANNER = 1;
    public static final int ICON = 2;
    public static final int VIDEO = 3;
    public static final int AUDIO = 4;

    public Object o;
    public int type;

    public ComMultipleEntry(int type){
        this.type = type;
    }

    public ComMultipleEntry(int type, Object o){
        this.type = type;
        this.o = o;
    }
}
