/*
 * Text field that can act as a drop-down. When enabled, it shows a down-arrow drawable on the
 * right. Releasing a touch over that arrow opens a modal list popup of the current items, and
 * SpinnerItemClickListener handles the picked item.
 */
package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvefen.wxaccount.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SpinnerEditText extends EditText {

    /**
     * Backing list for the popup. It stays one instance because setItems replaces its contents in
     * place.
     */
    List items = new ArrayList();

    public SpinnerEditText(Context context) {
        super(context);
    }

    public SpinnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the given items, so later changes to the caller's collection do not reach the popup.
     */
    public void setItems(Collection items) {
        this.items.clear();
        this.items.addAll(items);
    }



    private boolean spinnerEnabled;

    public void setSpinnerEnabled(boolean enabled) {
        spinnerEnabled = enabled;
        if (spinnerEnabled) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.numberpicker_down);
            // Bounds must be set explicitly because setCompoundDrawables uses each drawable's
            // bounds as given.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, null, drawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (spinnerEnabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Tests whether the touch landed on the right strip, as wide as the arrow.
                // setSpinnerEnabled installs the arrow in the same step that turns this mode on.
                if (event.getX() >= getWidth() - getCompoundDrawables()[2].getBounds().width()) {
                    ListPopupWindow popupWindow = new ListPopupWindow(getContext());
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    popupWindow.setAdapter(new ArrayAdapter(getContext(), R.layout.simple_list_item, items));
                    popupWindow.setAnchorView(this);
                    popupWindow.setModal(true);
                    popupWindow.setOnItemClickListener(new SpinnerItemClickListener(this, popupWindow));
                    popupWindow.show();

                    // The list view exists only after show(), so the selector is applied
                    // afterwards.
                    ListView listView = popupWindow.getListView();
                    if (listView != null) {
                        listView.setSelector(R.drawable.selector_list_item);
                    }
                    // Consuming the touch stops the field from also handling it, for example by
                    // moving the cursor.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }



}
