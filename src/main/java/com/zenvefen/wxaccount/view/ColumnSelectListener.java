/*
 * Reacts to a tap on a column of the sales column chart by drawing the line chart and setting the
 * title for the matching good.
 */
package com.zenvefen.wxaccount.view;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.SubcolumnValue;

class ColumnSelectListener implements ColumnChartOnValueSelectListener {

    final SalesStatsFragment fragment;

    ColumnSelectListener(SalesStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
        // Column indexes match goodSummaries indexes because showColumnChart builds one column per
        // summary in list order.
        String goodName = fragment.goodSummaries.get(columnIndex).goodName;
        // Passing the subcolumn colour draws the line in the same colour as the tapped column.
        fragment.showLineChartFor(goodName, value.getColor());
        fragment.lineTitle.setText(String.format("%s的销量统计", goodName));
    }

    @Override
    public void onValueDeselected() {

    }
}
