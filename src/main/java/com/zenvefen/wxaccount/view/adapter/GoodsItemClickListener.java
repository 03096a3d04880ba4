/*
 * On a row tap, reads the goods name from the view's tag and shows a cancelable two-entry dialog.
 * The chosen entry goes to GoodsActionDialogListener along with that name.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.app.AlertDialog;
import android.view.View;

class GoodsItemClickListener implements View.OnClickListener {
    final GoodsEditHolder holder;
    final GoodsEditAdapter adapter;

    GoodsItemClickListener(GoodsEditHolder holder, GoodsEditAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the tag holds the String set in GoodsEditAdapter's bind.
        final String goodsName = (String) view.getTag();


        String[] listItems = new String[] {"编辑","删除"};


        // The dialog uses the Context stored in the adapter.
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.context);
        builder.setTitle("")
                .setCancelable(true)
                .setItems(listItems, new GoodsActionDialogListener(this, goodsName))
                .create().show();

    }
}
