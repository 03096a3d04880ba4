/*
 * Orders GoodItem entries so selected ones come before unselected ones.
 */
package com.zenvefen.wxaccount.view;

import com.zenvefen.wxaccount.view.adapter.GoodItem;

import java.util.Comparator;

class SelectedFirstComparator implements Comparator {
    final OrderPopup owner;

    SelectedFirstComparator(OrderPopup owner) {
        this.owner = owner;
    }

    public int compareChecked(GoodItem first, GoodItem second) {
        // Comparing second to first flips Boolean's false-before-true order: first selected and
        // second not gives false.compareTo(true) = -1, so first sorts earlier; equal flags give 0.
        return new Boolean(second.selected)
                .compareTo(new Boolean(first.selected));
    }

    public int compare(Object first, Object second) {
        return compareChecked(((GoodItem) first), ((GoodItem) second));
    }
}
