/*
 * Handles the order popup's pay button. With no good selected it only shows a toast. Otherwise it
 * submits at once when cash input is skipped, or runs a two-tap flow in which the button's own
 * text records which step comes next.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvefen.wxaccount.settings.PaymentPrefs;

import io.github.zhitaocai.toastcompat.ToastCompat;

class PayButtonListener implements View.OnClickListener {

    final OrderPopup panel;

    PayButtonListener(OrderPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.goodAdapter.getSelectedGoods().size() > 0) {
            if (PaymentPrefs.isIgnorePayCash(panel.context)) {
                // With the skip-cash switch on, the order is submitted at once, without the cash input.
                panel.submitOrder(true);
            } else {
                // First tap reveals the cash input, second tap confirms the payment
                String buttonText = panel.orderPayBtn.getText().toString();
                // The button text is the state, so these literals must match the labels set on
                // orderPayBtn exactly; a tap under any other text does nothing.
                if (buttonText.equals("下单并支付")) {
                    panel.payLayout.setVisibility(View.VISIBLE);
                    panel.cashEdit.requestFocus();
                    // SHOW_FORCED opens the keyboard straight onto the cash field that just got
                    // focus.
                    panel.inputMethodManager.showSoftInput(panel.cashEdit, InputMethodManager.SHOW_FORCED);
                    panel.orderPayBtn.setText("确认支付");
                } else if (buttonText.equals("确认支付")) {
                    panel.submitOrder(true);
                }
            }

        } else {
            ToastCompat.makeText(panel.context, "亲，你忘记选择商品了哦！", Toast.LENGTH_SHORT).show();
        }
    }
}
