/*
 * Holds one good's sold count for one day: date is the full-day key that aggregateOrders merges
 * on, and shortDate is the axis label.
 */
package com.zenvefen.wxaccount.view;

public class DailySale {

    final SalesStatsFragment owner;
    public int count;
    public String date;
    public String shortDate;

    public DailySale(SalesStatsFragment owner, int count, String date, String shortDate) {
        this.owner = owner;
        this.count = count;
        this.date = date;
        this.shortDate = shortDate;
    }
}
