/*
 * Holds one scanned product line as plain mutable state: product and order ids, a specification
 * value, a display name and unit name, two counts (real_send_size and scan_size) and a selection
 * flag. No behaviour lives here; every getter returns its field unchanged and every setter
 * overwrites it, so callers own any checks on the counts.
 */
package com.pritedor.mall.modle.entry;

import java.io.Serializable;

public class ScanProduct implements Serializable {
    private int id;
    private int real_send_size;
    private int product_id;
    private int specification_value;
    private String name;
    private int order_id;
    private int scan_size;
    /**
     * Starts false, so a freshly built product is unselected until setSelect is called; isSelect
     * and setSelect read and write this flag.
     */
    private boolean select = false;
    private String unitName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReal_send_size() {
        return real_send_size;
    }

    public void setReal_send_size(int real_send_size) {
        this.real_send_size = real_send_size;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getSpecification_value() {
        return specification_value;
    }

    public void setSpecification_value(int specification_value) {
        this.specification_value = specification_value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getScan_size() {
        return scan_size;
    }

    public void setScan_size(int scan_size) {
        this.scan_size = scan_size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
