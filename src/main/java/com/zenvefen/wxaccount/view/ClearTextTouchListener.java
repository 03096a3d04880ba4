/*
 * Clears the order list's search box when a touch is released over the box's right-hand compound
 * drawable.
 */
package com.zenvefen.wxaccount.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener implements View.OnTouchListener {
    final OrderListFragment owner;

    ClearTextTouchListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // right-hand compound drawable
            Drawable drawable = owner.searchEdit.getCompoundDrawables()[2];
            if (drawable != null) {
                // The hit area is the rightmost strip, as wide as the drawable. For a 600px field
                // with a 48px icon, any x of 552 or more clears the box.
                if (event.getX() >= (owner.searchEdit.getWidth() - drawable.getBounds().width())) {
                    owner.searchEdit.setText("");
                }
            }
        }
        // Returning false lets the field still handle the touch normally.
        return false;
    }
}
