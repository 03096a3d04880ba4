/*
 * Keeps an in-memory list of goods names and shows each one in an item_good_edit row through
 * GoodsEditHolder. Each row's tag carries its name so the click listener can read it back. Every
 * mutator changes the list and then notifies only the affected positions, so RecyclerView updates
 * just those rows. The package-visible listener is read by the dialog listener once a row action
 * is picked.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.wxaccount.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsEditAdapter extends RecyclerView.Adapter<GoodsEditHolder> {
    private List<String> items = new ArrayList<>();

    Context context;
    GoodsEditListener listener;

    public GoodsEditAdapter(Context context) {
        this.context = context;
    }
    @Override
    public GoodsEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_edit, parent, false);
        return new GoodsEditHolder(this, view);
    }

    @Override
    public void onBindViewHolder(GoodsEditHolder holder, int position) {
        String goodsName = items.get(position);
        // Holders are recycled, so the tag is reset on every bind; GoodsItemClickListener relies
        // on it to learn which name was tapped.
        holder.itemView.setTag(goodsName);
        holder.nameText.setText(goodsName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(List<String> goodsNames) {
        // Start position for the insert notice: appending 2 names to 3 items notifies positions 3
        // and 4.
        int lastSize = items.size();
        for (String goodsName : goodsNames) {
            items.add(goodsName);
        }
        notifyItemRangeInserted(lastSize, goodsNames.size());
    }

    public void addItem(String goodsName) {
        int size = items.size();
        items.add(goodsName);
        notifyItemInserted(size);
    }

    public void replaceItem(String oldGoodsName, String newGoodsName) {
        // Matches with equals and replaces only the first match, so later duplicates stay as they
        // were; a name that isn't found changes nothing and sends no notice.
        for (int i=0; i<items.size(); i++) {
            String goodsName = items.get(i);
            if (goodsName.equals(oldGoodsName)) {
                items.set(i, newGoodsName);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void removeItem(String goodsName) {
        // Same first-match rule as replaceItem: only the first equal name is removed.
        for (int i=0; i<items.size(); i++) {
            String name = items.get(i);
            if (name.equals(goodsName)) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void clearAll() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getSize() {
        return items.size();
    }

    public void setListener(GoodsEditListener listener) {
        this.listener = listener;
    }

}
