package com.zenvefen.wxaccount.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon on the right of the search box while it holds text; ClearTextTouchListener
 * looks for it there (compound drawable index 2).
 */
class SearchTextWatcher implements TextWatcher {
    final OrderListFragment owner;

    SearchTextWatcher(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.searchEdit.setCompoundDrawables(
                owner.searchIcon, null, s.length() > 0 ? owner.clearIcon : null, null
        );
    }
}
