/*
 * Drives the two-step pay button for return orders in OrderPopup. With no goods selected it only
 * shows a toast. Otherwise, unless the skip-cash preference is set, the first tap reveals the cash
 * input and relabels the button, and the second tap submits. With the preference set, a single tap
 * submits.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvefen.wxaccount.settings.PaymentPrefs;

import io.github.zhitaocai.toastcompat.ToastCompat;

class ConfirmPayClickListener implements View.OnClickListener {
    final OrderPopup owner;

    ConfirmPayClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.returnGoodAdapter.getSelectedGoods().size() > 0) {
            if (!PaymentPrefs.isIgnorePayCash(owner.context)) {
                String buttonText = owner.orderPayReturnBtn
                        .getText().toString();
                // The button's current label holds the step: the order-and-pay label moves to the
                // confirm step, the confirm label submits, and any other label does nothing.
                if (buttonText.equals("下单并支付")) {
                    owner.payReturnLayout.setVisibility(View.VISIBLE);
                    owner.cashReturnEdit.requestFocus();
                    owner.inputMethodManager
                            .showSoftInput(owner.cashReturnEdit,
                                    InputMethodManager.SHOW_FORCED);
                    owner.orderPayReturnBtn.setText("确认支付");
                } else if (buttonText.equals("确认支付")) {
                    owner.submitReturnOrder(true);
                }
            } else {
                // With the skip-cash switch on, the order is submitted at once.
                owner.submitReturnOrder(true);
            }
        } else {
            ToastCompat.makeText(owner.context, "亲，你忘记选择商品了哦", Toast.LENGTH_SHORT).show();
        }

    }
}
