/*
 * Models an order as Gson reads it from JSON: one MineOrder with totals and status fields, plus a
 * list of DetailsOrder line items. JSON keys bind to the field names exactly as written, including
 * underscored ones such as order_sn and total_price; the getters and setters only copy fields.
 * objectFromData parses a single order object and arrayOrderFromData parses a JSON array, and the
 * nested DetailsOrder class offers the same pair for line items. Both classes are Serializable, so
 * a parsed order can be passed whole through Java serialization.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MineOrder implements Serializable {


    /**
     * id : 1273
     * total_size : 1
     * status1 : 待配送
     * commitMan : null
     * status2 : 1
     * order_sn : 74a209bfa5c2427fad9eb15dba1eac03
     * total_price : 198.52
     * post_fee : 0
     * ziti_flag : false
     * details : [{"real_send_size":0,"price":198.52,"name":"箱=10斤","yun_size":0,"specification_value":10,"scan_size":0,"size":1,"unitName":"箱"}]
     * expressCount : 0
     */

    private int id;
    private int total_size;
    private String status1;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: null, a String, a Double
     * for a number, or a map or list for nested JSON. Callers must check the runtime type before
     * casting.
     */
    private Object commitMan;
    private int status2;
    private String order_sn;
    /**
     * In the sample, a single line at price 198.52 with size 1 gives total_price 198.52 and
     * post_fee 0. The class itself never computes or checks the total against the lines.
     */
    private double total_price;
    private double post_fee;//运费
    /**
     * Must be a JSON boolean; its getter follows the is-prefix convention as isZiti_flag.
     */
    private boolean ziti_flag;
    private int expressCount;
    private int linkId;//关联Id
    /**
     * A separate productPayType exists on each DetailsOrder. The two are stored independently, and
     * nothing here keeps them in step.
     */
    private int productPayType;//0, 全款支付; 1, 先定金再全款 2, 只交定金

    /**
     * real_send_size : 0
     * price : 198.52
     * name : 箱=10斤
     * yun_size : 0
     * specification_value : 10
     * scan_size : 0
     * size : 1
     * unitName : 箱
     */

    private List<DetailsOrder> details;

    /**
     * Null or empty input returns null, and malformed JSON throws JsonSyntaxException; a fresh
     * Gson instance is built on each call.
     */
    public static MineOrder objectFromData(String str) {

        return new Gson().fromJson(str, MineOrder.class);
    }

    public static List<MineOrder> arrayOrderFromData(String str) {

        // The TypeToken keeps ArrayList<MineOrder> at runtime, so Gson builds MineOrder elements
        // instead of maps and returns an ArrayList.
        Type listType = new TypeToken<ArrayList<MineOrder>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotal_size() {
        return total_size;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public int getExpressCount() {
        return expressCount;
    }

    public void setExpressCount(int expressCount) {
        this.expressCount = expressCount;
    }

    public boolean isZiti_flag() {
        return ziti_flag;
    }

    public void setZiti_flag(boolean ziti_flag) {
        this.ziti_flag = ziti_flag;
    }

    public Object getCommitMan() {
        return commitMan;
    }

    public void setCommitMan(Object commitMan) {
        this.commitMan = commitMan;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public double getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(double post_fee) {
        this.post_fee = post_fee;
    }

    /**
     * Returns the list Gson created rather than a copy, so edits through it change this order.
     */
    public List<DetailsOrder> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsOrder> details) {
        this.details = details;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getProductPayType() {
        return productPayType;
    }

    public void setProductPayType(int productPayType) {
        this.productPayType = productPayType;
    }

    /**
     * One line item of an order. It is static nested, so Gson can construct it without an
     * enclosing MineOrder.
     */
    public static class DetailsOrder implements Serializable {
        private int real_send_size;
        /**
         * Unit price of the line as a double; in the sample, 198.52 at size 1 matches the order's
         * total_price.
         */
        private double price;
        private String name;
        private int yun_size;
        /**
         * An int field, so a fractional JSON value here fails parsing with JsonSyntaxException.
         */
        private int specification_value;
        private String image;
        private int scan_size;
        private int size;
        private String unitName;//单位的name，比如“箱”，“件”等
        private int productPayType;//0, 全款支付; 1, 先定金再全款 2, 只交定金


        public static DetailsOrder objectFromData(String str) {

            return new Gson().fromJson(str, DetailsOrder.class);
        }

        /**
         * Parses a JSON array of line items on its own, using the same TypeToken approach as
         * arrayOrderFromData.
         */
        public static List<DetailsOrder> arrayDetailsUserFromData(String str) {

            Type listType = new TypeToken<ArrayList<DetailsOrder>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getReal_send_size() {
            return real_send_size;
        }

        public void setReal_send_size(int real_send_size) {
            this.real_send_size = real_send_size;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getYun_size() {
            return yun_size;
        }

        public void setYun_size(int yun_size) {
            this.yun_size = yun_size;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getScan_size() {
            return scan_size;
        }

        public void setScan_size(int scan_size) {
            this.scan_size = scan_size;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getProductPayType() {
            return productPayType;
        }

        public void setProductPayType(int productPayType) {
            this.productPayType = productPayType;
        }
    }
}
