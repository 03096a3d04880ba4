package com.zenvefen.wxaccount.view;

import com.zenvefen.wxaccount.view.adapter.GoodItem;

import java.util.Comparator;

final class CheckedComparator implements Comparator<GoodItem> {

    // Selected items are sorted before unselected ones
    @Override
    public int compare(GoodItem o1, GoodItem o2) {
        // Comparing o2 to o1 reverses Boolean order; equal flags return 0.
        return Boolean.compare(o2.selected, o1.selected);
    }
}
