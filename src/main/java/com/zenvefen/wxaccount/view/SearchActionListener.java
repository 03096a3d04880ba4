/*
 * Runs the fragment's search when the keyboard's search action fires or an Enter key event
 * arrives. It reports the event as handled only in those cases, so other editor actions keep their
 * default behavior.
 */
package com.zenvefen.wxaccount.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {

    final OrderListFragment fragment;

    SearchActionListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // event is null for plain IME actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            fragment.applySearch();
            handled = true;
        }
        return handled;
    }
}
