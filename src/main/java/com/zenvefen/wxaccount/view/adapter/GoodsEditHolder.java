/*
 * Binds one goods row to its name TextView and keeps a reference to the adapter. The click
 * listener is attached once here, so it reads the currently bound name from the row's tag.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

public class GoodsEditHolder extends RecyclerView.ViewHolder {

    final GoodsEditAdapter adapter;
    TextView nameText;

    public GoodsEditHolder(GoodsEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = (TextView)itemView.findViewById(R.id.item_good_edit_name_tv);
        itemView.setOnClickListener(new GoodsItemClickListener(this, adapter));
    }

}
