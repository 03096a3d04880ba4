/*
 * Callback told each time a goods row's selection is toggled, after the flag has changed.
 */
package com.zenvefen.wxaccount.view.adapter;

public interface GoodSelectListener {
    public void onGoodSelected(GoodItem item);
}
