/*
 * Caches the name, checkbox image and number button of one goods row and wires three handlers.
 * Tapping the row toggles selection, tapping the button adds one, and long-pressing the button
 * resets the quantity to 1.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

public class GoodViewHolder extends RecyclerView.ViewHolder {

    final GoodAdapter adapter;

    TextView nameText;

    ImageView selectedImage;

    Button numButton;

    public GoodViewHolder(GoodAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.nameText = (TextView)itemView.findViewById(R.id.item_good_name_tv);
        this.selectedImage = (ImageView)itemView.findViewById(R.id.item_good_img);
        this.numButton = (Button)itemView.findViewById(R.id.item_good_num_btn);

        // The button takes its own listeners, so taps on it change the quantity without toggling
        // selection.
        itemView.setOnClickListener(new GoodClickListener(this, adapter));

        this.numButton.setOnClickListener(new GoodNumClickListener(this, adapter));
        this.numButton.setOnLongClickListener(new GoodLongClickListener(this, adapter));
    }

}
