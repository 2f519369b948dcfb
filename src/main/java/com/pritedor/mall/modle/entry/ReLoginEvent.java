/*
 * Event with a refresh flag; the no-argument constructor leaves the flag false.
 */
package com.pritedor.mall.modle.entry;

public class ReLoginEvent {
    public boolean refresh;
    public  ReLoginEvent(boolean refresh){
        this.refresh=refresh;
    }
    public ReLoginEvent(){

    }
}
