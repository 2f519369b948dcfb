/*
 * Income records grouped by date. Each DiffIncome holds a createDate and its list of DetailIncome
 * entries, parsed with Gson by the static factories. Level0Item and Level1Item adapt them to a
 * two-level expandable list: a date row whose children are income rows.
 */
package com.pritedor.mall.modle.entry;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiffIncome implements Serializable {

    private String createDate;
    private List<DetailIncome> details;

    public static DiffIncome objectFromData(String str) {

        return new Gson().fromJson(str, DiffIncome.class);
    }

    /**
     * The TypeToken keeps the element type, so the array parses into DiffIncome objects, and each
     * nested details list is parsed in the same pass.
     */
    public static List<DiffIncome> arrayDiffIncomFromData(String str) {

        Type listType = new TypeToken<ArrayList<DiffIncome>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<DetailIncome> getDetails() {
        return details;
    }

    public void setDetails(List<DetailIncome> details) {
        this.details = details;
    }

    /**
     * One income entry. Gson matches keys by field name, so only a JSON key spelled ammount fills
     * the amount.
     */
    public static class DetailIncome implements Serializable {

        private String name;
        private String createDate;
        private String serialNumber;
        private double ammount;

        public static DetailIncome objectFromData(String str) {

            return new Gson().fromJson(str, DetailIncome.class);
        }

        public static List<DetailIncome> arrayDetailsUserFromData(String str) {

            Type listType = new TypeToken<ArrayList<DetailIncome>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public double getAmmount() {
            return ammount;
        }

        public void setAmmount(double ammount) {
            this.ammount = ammount;
        }
    }



    /**
     * Date header row with item type 0 at expansion level 0. Its Level1Item children are attached
     * through the AbstractExpandableItem base.
     */
    public static class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
        public String time;

        public Level0Item(String time) {
            this.time = time;
        }

        @Override public int getItemType() {
            return 0;
        }

        @Override public int getLevel() {
            return 0;
        }
    }


    /**
     * Child row of item type 1 wrapping one DetailIncome. It defines no level and has no children
     * of its own.
     */
    public static class Level1Item implements MultiItemEntity {
        public DetailIncome income;

        public Level1Item(DetailIncome income) {
            this.income = income;
        }

        @Override public int getItemType() {
            return 1;
        }
    }



}
