/*
 * Finishes a sales-stats load on the handler's thread. It marks the data loaded, shows either the
 * charts or the empty text depending on whether any good was found, and always closes the loading
 * dialog.
 */
package com.zenvefen.wxaccount.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import lecho.lib.hellocharts.model.SelectedValue;

class LoadResultHandler extends Handler {

    final SalesStatsFragment fragment;

    LoadResultHandler(SalesStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        fragment.dataLoaded = true;
        if (fragment.dailyByGood.size() > 0) {
            fragment.chartLayout.setVisibility(View.VISIBLE);
            fragment.emptyText.setVisibility(View.GONE);
            // The column chart must be built first, because it assigns each summary's colour,
            // which updatePieChart then reads.
            fragment.showColumnChart();
            fragment.updatePieChart();
            // Preselects column 0, the first good in goodSummaries.
            fragment.columnChart.selectValue(new SelectedValue(0, 0, SelectedValue.SelectedValueType.COLUMN));
        } else {
            fragment.chartLayout.setVisibility(View.GONE);
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        fragment.loadingDialog.dismiss();
    }
}
