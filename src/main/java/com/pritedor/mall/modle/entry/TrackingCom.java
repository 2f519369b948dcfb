/*
 * Plain public-field record; exp_code starts as an empty string, not null, and selected starts
 * false.
 */
package com.pritedor.mall.modle.entry;

import java.io.Serializable;

public class TrackingCom implements Serializable{

    public int id;
    public String company_code;
    public String exp_name;
    public String image;
    public String exp_code = "";
    public boolean selected = false;

}
