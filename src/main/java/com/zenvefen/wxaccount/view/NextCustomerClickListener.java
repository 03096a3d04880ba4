package com.zenvefen.wxaccount.view;

import android.view.View;

import com.zenvefen.wxaccount.model.Note;

/**
 * Steps through panel.customerModels one entry per click and cycles.
 */
class NextCustomerClickListener implements View.OnClickListener {

    final OrderPopup panel;

    NextCustomerClickListener(OrderPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.customerModels != null) {
            // Wraps around to the first entry after the last one
            if (panel.customerIndex + 1 < panel.customerModels.size()) {
                panel.customerIndex++;
            } else {
                panel.customerIndex = 0;
            }
            panel.fillFromNote((Note) panel.customerModels.get(panel.customerIndex));
        }
    }
}
