/*
 * Shows goods as selectable rows, each with a quantity button. Items come from addGoods (names,
 * each with quantity 1) or addAllGoods (ready-made items), and clearGoods empties the list. The
 * holder's listeners change selected or num on the tagged GoodItem and notify the row. The
 * optional GoodSelectListener hears each selection toggle, and getSelectedGoods and getGoods hand
 * the result to callers.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.wxaccount.R;

import java.util.ArrayList;
import java.util.List;

public class GoodAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so the click listeners can find a row's position with indexOf.
     */
    List<GoodItem> goods = new ArrayList<GoodItem>();

    /**
     * Optional; told of each selection toggle, and null means no one is told.
     */
    GoodSelectListener listener;

    public GoodAdapter() {}

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGoodViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindGoodViewHolder((GoodViewHolder) viewHolder, i);
    }

    public void setListener(GoodSelectListener listener) {
        this.listener = listener;
    }

    public void addGoods(List<String> goodNames) {
        if (goodNames == null) {
            return;
        }

        int lastSize = goods.size();
        // Each name becomes a new unselected GoodItem with quantity 1; duplicate names become
        // separate rows.
        for (String name : goodNames) {
            goods.add(new GoodItem(name));
        }

        notifyItemRangeInserted(lastSize, goodNames.size());
    }

    /**
     * Only the first item whose name equals the given name is updated, and it is also marked
     * selected; an unknown name changes nothing. No notify is sent here, so the row shows the new
     * values the next time it is bound.
     */
    public void updateGoodNum(String name, int num) {
        for (int i=0; i<goods.size(); i++) {
            GoodItem item = goods.get(i);
            if (item.name.equals(name)) {
                item.num = num;
                item.selected = true;
                break;
            }
        }
    }

    public void bindGoodViewHolder(GoodViewHolder holder, int position) {
        GoodItem item = goods.get(position);
        // Both the row and the button carry the item, because the row listener and the two button
        // listeners each read it from their own view's tag.
        holder.itemView.setTag(item);
        holder.numButton.setTag(item);

        if (item.selected) {
            holder.selectedImage.setImageResource(R.mipmap.btn_selected);
        } else {
            holder.selectedImage.setImageResource(R.mipmap.btn_unselected);
        }

        holder.nameText.setText(item.name);
        holder.numButton.setText(String.valueOf(item.num));
    }

    public void addAllGoods(List<GoodItem> goodItems) {
        if (goodItems == null) {
            return;
        }

        int lastSize = goods.size();
        // Items are added by reference, so later changes by the caller or by the row listeners
        // show in both places.
        goods.addAll(goodItems);
        notifyItemRangeInserted(lastSize, goodItems.size());
    }

    public GoodViewHolder createGoodViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_good, parent, false);
        return new GoodViewHolder(this, itemView);
    }

    public List<GoodItem> getGoods() {
        // Returns the live list, so callers see and cause later changes.
        return goods;
    }

    public List<GoodItem> getSelectedGoods() {
        // A fresh list in display order; it is empty when nothing is selected.
        List<GoodItem> selectedGoods = new ArrayList<GoodItem>();
        for (GoodItem item : goods) {
            if (item.selected) {
                selectedGoods.add(item);
            }
        }
        return selectedGoods;
    }

    public void clearGoods() {
        goods.clear();
        notifyDataSetChanged();
    }

}
