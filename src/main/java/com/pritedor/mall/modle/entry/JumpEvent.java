/*
 * Carries a jump target and its kind (BIG, NOR or BANNER); the type-only constructor leaves the
 * payload o null.
 */
package com.pritedor.mall.modle.entry;

public class JumpEvent {
    public static final int BIG=1;
    public static final int NOR=2;
    public static final int BANNER=3;
    public Object o;
    public int type;
    public  JumpEvent(Object o,int type){
        this.o=o;
        this.type=type;
    }
    public  JumpEvent(int type){
        this.type=type;
    }
}
