/*
 * Toggles the selection of the tapped goods row and asks the adapter to redraw it. It then reports
 * the item to the adapter's GoodSelectListener when one is set. The item comes from the row's view
 * tag set during binding.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.view.View;

class GoodClickListener implements View.OnClickListener {

    final GoodViewHolder holder;

    final GoodAdapter adapter;

    GoodClickListener(GoodViewHolder holder, GoodAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        GoodItem goodItem = (GoodItem)view.getTag();
        goodItem.selected = !goodItem.selected;

        holder.adapter.notifyItemChanged(holder.adapter.goods.indexOf(goodItem));

        if (holder.adapter.listener != null) {
            holder.adapter.listener.onGoodSelected(goodItem);
        }
    }
}
