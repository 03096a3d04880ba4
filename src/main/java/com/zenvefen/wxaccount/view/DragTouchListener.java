package com.zenvefen.wxaccount.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class DragTouchListener implements View.OnTouchListener {
    final OrderPopup owner;

    DragTouchListener(OrderPopup owner) {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            // Remember where the finger and the window were when the drag started.
            case MotionEvent.ACTION_DOWN: {
                owner.lastTouchX = event.getRawX();
                owner.lastTouchY = event.getRawY();
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) owner.tipView
                        .getLayoutParams();
                owner.tipX = layoutParams.x;
                owner.tipY = layoutParams.y;
                break;
            }
            // The final window position becomes the base for the next drag.
            case MotionEvent.ACTION_UP: {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) owner.tipView
                        .getLayoutParams();
                owner.tipX = layoutParams.x;
                owner.tipY = layoutParams.y;
                // a drag just ended: consume the up event so it is not taken as a click
                if (owner.dragged) {
                    owner.dragged = false;
                    return true;
                }

                break;
            }
            // The new position is the start position plus the finger's travel. For
            // example, down at raw (100, 200) with the tip at (50, 50), then moving to (130, 205),
            // puts the tip at (80, 55).
            case MotionEvent.ACTION_MOVE: {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) owner.tipView
                        .getLayoutParams();
                layoutParams.x = ((int) (event.getRawX() - owner.lastTouchX + owner.tipX));
                layoutParams.y = ((int) (event.getRawY() - owner.lastTouchY + owner.tipY));
                owner.windowManager.updateViewLayout(owner.tipView, layoutParams);
                // Travel of more than 10 px on either axis counts as a drag; in the example, dx =
                // 30 sets the flag.
                if (Math.abs(event.getRawX() - owner.lastTouchX) > 10 || Math.abs(event.getRawY() - owner.lastTouchY) > 10) {
                    owner.dragged = true;
                }
            }
        }

        return false;
    }
}
