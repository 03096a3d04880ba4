/*
 * Decides what a touch on OrderPopup means by testing its screen position against popLayout's
 * visible area: a touch outside closes the popup and reloads its order info, a touch inside only
 * hides the keyboard.
 */
package com.zenvefen.wxaccount.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final OrderPopup owner;

    OutsideTouchListener(OrderPopup owner) {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Rect rect = new Rect();
        owner.popLayout.getGlobalVisibleRect(rect);
        if (!rect.contains(x, y)) {
            owner.dismissPop();
            owner.setOrderInfo(owner.nickname, owner.popupType, owner.redPacketAmount);
        } else {
            // A touch inside only hides the keyboard.
            owner.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
