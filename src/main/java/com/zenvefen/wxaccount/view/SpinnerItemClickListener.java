/*
 * Copies the tapped entry of a SpinnerEditText's item list into the field, moves the cursor to the
 * end and closes the popup.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final ListPopupWindow popup;
    final SpinnerEditText editText;

    SpinnerItemClickListener(SpinnerEditText editText, ListPopupWindow popup) {
        this.editText = editText;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        editText.requestFocus();
        // position indexes editText.items directly, so the popup must list the same items in the
        // same order.
        editText.setText((CharSequence) editText.items.get(position));
        editText.setSelection(editText.getText().length());
        popup.dismiss();
    }
}
