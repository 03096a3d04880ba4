/*
 * Comparator used alongside an OrderPopup that orders GoodItem entries by their selected flag
 * alone.
 */
package com.zenvefen.wxaccount.view;

import com.zenvefen.wxaccount.view.adapter.GoodItem;

import java.util.Comparator;

class PanelCheckedComparator implements Comparator<GoodItem> {

    final OrderPopup panel;

    PanelCheckedComparator(OrderPopup panel) {
        this.panel = panel;
    }

    // Selected items are sorted before unselected ones
    @Override
    public int compare(GoodItem o1, GoodItem o2) {
        // The arguments are swapped so that true sorts before false; two items with the same flag
        // compare as 0.
        return Boolean.compare(o2.selected, o1.selected);
    }
}
