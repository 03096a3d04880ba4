/*
 * Handles a choice in the goods-row action dialog: index 0 sends the goods name to the adapter's
 * listener as an edit, and index 1 sends it as a delete. The listener is reached through the click
 * listener's holder, and nothing happens when none is set.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.content.DialogInterface;

class GoodsActionDialogListener implements DialogInterface.OnClickListener {

    final String goodsName;
    final GoodsItemClickListener itemClickListener;

    GoodsActionDialogListener(GoodsItemClickListener itemClickListener, String goodsName) {
        this.itemClickListener = itemClickListener;
        this.goodsName = goodsName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Indexes follow the order of the item array built in GoodsItemClickListener; any other
        // index is ignored.
        if (i==0){
            if (itemClickListener.holder.adapter.listener!=null) {
                itemClickListener.holder.adapter.listener.onEdit(goodsName);
            }
        }else if (i==1){

            if (itemClickListener.holder.adapter.listener!=null) {
                itemClickListener.holder.adapter.listener.onDelete(goodsName);
            }
        }
    }
}
