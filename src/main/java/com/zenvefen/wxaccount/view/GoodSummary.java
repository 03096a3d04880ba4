/*
 * Holds one good's total sold count across the loaded orders and the chart colour that
 * showColumnChart assigns to it.
 */
package com.zenvefen.wxaccount.view;

public class GoodSummary {

    final SalesStatsFragment owner;
    public String goodName;
    public int total;
    public int color;

    public GoodSummary(SalesStatsFragment owner, String goodName, int total) {
        this.owner = owner;
        this.goodName = goodName;
        this.total = total;
    }
}
