/*
 * Wraps a TeamOrder with an int type tag, SPLIT or NOR; the one-argument constructor leaves
 * teamOrder null.
 */
package com.pritedor.mall.modle.entry;

public class TeamOrderMultipleEntry {
    public static final int SPLIT = 2;
    public static final int NOR = 1;
    public int type;
    public TeamOrder teamOrder;

    public TeamOrderMultipleEntry(int type) {
        this.type = type;
    }

    public TeamOrderMultipleEntry(int type, TeamOrder teamOrder) {
        this.type = type;
        this.teamOrder = teamOrder;
    }
}
