/*
 * Adds one to the quantity of a goods row each time its number button is tapped, so 3 becomes 4,
 * and redraws the row. The long-press listener sets it back to 1.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.view.View;

class GoodNumClickListener implements View.OnClickListener {

    final GoodViewHolder holder;

    final GoodAdapter adapter;

    GoodNumClickListener(GoodViewHolder holder, GoodAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        GoodItem goodItem = (GoodItem)view.getTag();
        goodItem.num = goodItem.num + 1;

        holder.adapter.notifyItemChanged(holder.adapter.goods.indexOf(goodItem));
    }
}
