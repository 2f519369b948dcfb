/*
 * Plain row data for a list entry: a title and an integer sourceId, both set by the constructor.
 */
package com.pritedor.mall.modle.entry;

public class MineItem {
    public MineItem(String title, int sourceId) {
        this.title = title;
        this.sourceId = sourceId;
    }

        /*
        "title": "立即返鲜豆",
                "sourceId": 1327
         */
        public String title;
        public int sourceId;
}
