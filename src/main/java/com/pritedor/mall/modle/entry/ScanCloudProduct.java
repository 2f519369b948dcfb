/*
 * Only scan_size and select have setters, so the scan screen updates the scanned count and the
 * selection in place while the rest stays as received.
 */
package com.pritedor.mall.modle.entry;

/**
 * A product of a cloud application being shipped by scanning, with how many codes were scanned.
 */
public class ScanCloudProduct {
    private int id;
    private int goods_id;
    private String name;
    private int scan_size;
    private int size;
    private String unitName;
    private boolean select;

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public int getScan_size() {
        return scan_size;
    }

    /**
     * Takes any value, so keeping it within size is up to the caller.
     */
    public void setScan_size(int scan_size) {
        this.scan_size = scan_size;
    }

    public int getSize() {
        return size;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
