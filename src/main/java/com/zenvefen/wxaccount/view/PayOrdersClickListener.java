package com.zenvefen.wxaccount.view;

import android.view.View;
import android.widget.Toast;

import io.github.zhitaocai.toastcompat.ToastCompat;

class PayOrdersClickListener implements View.OnClickListener {
    final OrderPopup owner;

    PayOrdersClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // The two empty cases get different toasts: no items at all, and items present but none
        // selected. payOrder runs only with at least one selected id.
        if (owner.confirmAdapter.getItemCount() > 0) {
            String[] keys = owner.confirmAdapter.getSelectedOrderIds();
            if (keys.length == 0) {
                ToastCompat.makeText(owner.context, "亲，你忘记选择订单了哦！", Toast.LENGTH_SHORT).show();
            } else {
                owner.makeOrderPresenter.payOrder(keys, owner.redPacketAmount);
            }
        } else {
            ToastCompat.makeText(owner.context, "亲，你还没有下订单哦！", Toast.LENGTH_SHORT).show();
        }

    }
}
