package com.zenvefen.wxaccount.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ConfirmOutsideTouchListener implements View.OnTouchListener {
    final OrderPopup owner;

    ConfirmOutsideTouchListener(OrderPopup owner) {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Rect rect = new Rect();
        owner.confirmLayout.getGlobalVisibleRect(rect);
        // Same as OutsideTouchListener but for confirmLayout. Because false is always returned,
        // the touch is never consumed.
        if (!rect.contains(x, y)) {
            owner.dismissConfirm();
            owner.setOrderInfo(owner.nickname, owner.popupType, owner.redPacketAmount);
        } else {
            owner.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }
}
