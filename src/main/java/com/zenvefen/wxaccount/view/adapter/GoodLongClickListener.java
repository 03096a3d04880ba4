/*
 * Resets the quantity of a goods row to 1 on a long press of its number button and redraws that
 * row.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.view.View;

class GoodLongClickListener implements View.OnLongClickListener {

    final GoodViewHolder holder;

    final GoodAdapter adapter;

    GoodLongClickListener(GoodViewHolder holder, GoodAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        GoodItem goodItem = (GoodItem)view.getTag();
        goodItem.num = 1;
        holder.adapter.notifyItemChanged(holder.adapter.goods.indexOf(goodItem));
        // Returning true consumes the long press, so the button's ordinary click does not also
        // fire and add one.
        return true;
    }
}
