/*
 * Event carrying a jump type (BANNER, VIDEO, AUDIO) and an optional payload o, which stays null
 * when the type-only constructor is used.
 */
package com.pritedor.mall.modle.entry;

public class ComJumpEvent {

    public static final int BANNER = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 4;

    public Object o;
    public int type;

    public ComJumpEvent(Object o,int type){
        this.o = o;
        this.type = type;
    }

    public ComJumpEvent(int type){
        this.type = type;
    }
}
