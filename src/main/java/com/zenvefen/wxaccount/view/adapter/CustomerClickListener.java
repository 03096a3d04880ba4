/*
 * Opens a four-entry action menu for the clicked customer row, using the CustomerItem stored in
 * the view tag, and hands the pick to CustomerDialogListener.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CustomerClickListener implements View.OnClickListener {

    final CustomerViewHolder holder;

    final CustomerAdapter adapter;

    CustomerClickListener(CustomerViewHolder holder, CustomerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        CustomerItem customerItem = (CustomerItem)view.getTag();

        AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.context).setTitle("").setCancelable(true);
        // The order of these labels is the index contract of CustomerDialogListener: 0 dials, 1
        // copies the name, 2 copies the phone and 3 copies the address.
        builder.setItems(new String[] {"拨打电话", "复制姓名", "复制手机号码", "复制地址"}, new CustomerDialogListener(this, customerItem));
        builder.create().show();
    }
}
