/*
 * Describes a grouped order tree parsed from JSON by Gson: a TeamOrder holds totals, a post fee,
 * counts, names and a list of Orders, and each Orders holds its own order number, statuses and a
 * list of DetailsProduct lines. Every level offers an objectFromData and an array factory that
 * each build a fresh Gson, and JSON keys must match the field names exactly. The data stays
 * mutable after parsing: ziti_flag, select and results are client-side fields that setters change,
 * and getters hand out the stored lists themselves.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TeamOrder implements Serializable {

    private int linkId;
    /**
     * Status comes in two forms, a String status1 and an int status2, both taken directly from
     * JSON; nothing here keeps them consistent, and Orders repeats the same pair.
     */
    private String status1;
    private int status2;
    private double post_fee;
    /**
     * Stored as read; it is not recomputed from the detail lines, whose price is an int.
     */
    private double total_price;
    private int total_size;
    private int expressCount;
    private String commitMan;
    private List<Orders> orders;
    private String buyMan;

    /**
     * Starts false and is only filled from JSON when the payload has a ziti_flag key; the
     * accessors isZiti_flag and setZiti_flag share it.
     */
    private boolean ziti_flag = false;

    public static TeamOrder objectFromData(String str) {

        return new Gson().fromJson(str, TeamOrder.class);
    }

    public static List<TeamOrder> arrayTeamOrderFromData(String str) {

        // The anonymous TypeToken keeps ArrayList<TeamOrder> intact past erasure, so nested Orders
        // and DetailsProduct lists are built as those classes rather than maps.
        Type listType = new TypeToken<ArrayList<TeamOrder>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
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

    public double getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(double post_fee) {
        this.post_fee = post_fee;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public int getTotal_size() {
        return total_size;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
    }

    public int getExpressCount() {
        return expressCount;
    }

    public void setExpressCount(int expressCount) {
        this.expressCount = expressCount;
    }

    public String getCommitMan() {
        return commitMan;
    }

    public void setCommitMan(String commitMan) {
        this.commitMan = commitMan;
    }

    /**
     * Returns the live list, or null when the JSON omitted orders, so callers must check before
     * iterating.
     */
    public List<Orders> getOrders() {
        return orders;
    }

    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }

    public String getBuyMan() {
        return buyMan;
    }

    public void setBuyMan(String buyMan) {
        this.buyMan = buyMan;
    }

    public boolean isZiti_flag() {
        return ziti_flag;
    }

    public void setZiti_flag(boolean ziti_flag) {
        this.ziti_flag = ziti_flag;
    }

    /**
     * One order inside the group, with its own id, order_sn and status pair plus its product
     * lines; Serializable so the enclosing TeamOrder can be Java-serialized with orders present.
     */
    public static class Orders implements Serializable {
        private int id;
        private String order_sn;
        private String status1;
        private int status2;
        private List<DetailsProduct> details;

        public static Orders objectFromData(String str) {

            return new Gson().fromJson(str, Orders.class);
        }

        public static List<Orders> arrayOrdersUserFromData(String str) {

            // Same erasure reason as above; used when a JSON array of orders is parsed on its own.
            Type listType = new TypeToken<ArrayList<Orders>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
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

        public List<DetailsProduct> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsProduct> details) {
            this.details = details;
        }

        /**
         * One product line within an order: name, int price, specification value, several
         * quantities and an image, plus the client-side select flag and results list.
         */
        public static class DetailsProduct implements Serializable {

            private String name;
            private int price;
            private int specification_value;
            private int size;
            private int yun_size;
            private int real_send_size;
            private int scan_size;
            private String image;

            private String unitName;
            /**
             * Defaults to false, so each line starts unselected.
             */
            private boolean select = false;
            /**
             * Initialized eagerly; Gson uses the implicit no-argument constructor, so when the
             * JSON lacks results the list is empty instead of null and can be appended to.
             */
            private ArrayList<String> results = new ArrayList<>();

            public static DetailsProduct objectFromData(String str) {

                return new Gson().fromJson(str, DetailsProduct.class);
            }

            public static List<DetailsProduct> arrayDetailsUserFromData(String str) {

                Type listType = new TypeToken<ArrayList<DetailsProduct>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getSpecification_value() {
                return specification_value;
            }

            public void setSpecification_value(int specification_value) {
                this.specification_value = specification_value;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getYun_size() {
                return yun_size;
            }

            public void setYun_size(int yun_size) {
                this.yun_size = yun_size;
            }

            public int getReal_send_size() {
                return real_send_size;
            }

            public void setReal_send_size(int real_send_size) {
                this.real_send_size = real_send_size;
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

            /**
             * Hands back the stored list, so adding to it changes this product line directly;
             * setResults replaces the reference outright.
             */
            public ArrayList<String> getResults() {
                return results;
            }

            public void setResults(ArrayList<String> results) {
                this.results = results;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }
        }
    }
}
