/*
 * Handles the amount typed into the payment input dialog for one order. Empty text shows a toast
 * and leaves the dialog open. Text that parses as a float is passed unchanged to the presenter's
 * payOrderModel and the dialog closes; a parse failure shows a different toast and also keeps it
 * open.
 */
package com.zenvefen.wxaccount.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenvefen.wxaccount.view.widget.TextInputCallback;

class PaymentAmountListener implements TextInputCallback {

    final OrderListFragment fragment;
    final String orderNo;

    PaymentAmountListener(OrderListFragment fragment, String orderNo) {
        this.fragment = fragment;
        this.orderNo = orderNo;
    }

    @Override
    public void onInput(android.support.v7.app.AlertDialog alertDialog, String amount) {
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(
                    fragment.getActivity(),
                    "亲，你输入的金额不能为空哦！",
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            try {
                // The parse only checks the format: "12.5" passes and is sent as the original
                // string, while "abc" throws, so neither the presenter call nor the dismiss runs.
                float fAmount = Float.valueOf(amount);
                fragment.presenter.payOrderModel(
                        orderNo,
                        amount
                );
                alertDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(
                        fragment.getActivity(),
                        "亲，你输入的金额不正确哦！",
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }
}
