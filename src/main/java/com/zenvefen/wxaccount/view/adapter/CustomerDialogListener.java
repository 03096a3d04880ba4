/*
 * Maps the index of the item picked in the customer menu to the matching CustomerActionListener
 * call. It passes the matching field of the customer captured when the menu opened.
 */
package com.zenvefen.wxaccount.view.adapter;

class CustomerDialogListener implements android.content.DialogInterface.OnClickListener {

    final CustomerClickListener clickListener;

    final CustomerItem customer;

    CustomerDialogListener(CustomerClickListener clickListener, CustomerItem customer) {
        this.clickListener = clickListener;
        this.customer = customer;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        // The listener is read at pick time, so one set after the menu opened is still used; with
        // none set, every pick is ignored.
        if (clickListener.holder.adapter.listener != null) {

            // Indexes follow the label array in CustomerClickListener; reordering those labels
            // without these branches would send the wrong field.
            if (i == 0) {
                clickListener.holder.adapter.listener.dialPhone(customer.phone);
            } else if (i == 1) {
                clickListener.holder.adapter.listener.copyName(customer.name);
            } else if (i == 2) {
                clickListener.holder.adapter.listener.copyPhone(customer.phone);
            } else if (i == 3) {
                clickListener.holder.adapter.listener.copyAddress(customer.address);
            }

        }
    }
}
