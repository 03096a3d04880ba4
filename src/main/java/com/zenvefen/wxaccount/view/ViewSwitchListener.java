/*
 * Switches OrderPopup between the order and return-order panes when a radio tab is checked,
 * showing the chosen pane and hiding the other.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;
import android.widget.RadioGroup;

class ViewSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final OrderPopup owner;

    ViewSwitchListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is compared with each tab's id; an id matching neither tab changes
        // nothing.
        if (checkedId == owner.orderTab.getId()) {
            owner.orderLayout.setVisibility(View.VISIBLE);
            owner.orderReturnLayout.setVisibility(View.GONE);
        } else if (checkedId == owner.orderReturnTab.getId()) {
            owner.orderLayout.setVisibility(View.GONE);
            owner.orderReturnLayout.setVisibility(View.VISIBLE);
        }

    }
}
