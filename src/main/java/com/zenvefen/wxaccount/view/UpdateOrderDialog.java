/*
 * Shows an editable dialog for an existing order Record. The text fields are filled from the
 * record, and when its priority is 0 a horizontal goods list is filled from goods, with the
 * record's tags setting quantities. Saving goes through SubmitClickListener, which receives the
 * record, the goods adapter, the inputs, the caller's listener and the dialog.
 */
package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.view.adapter.GoodAdapter;
import com.zenvefen.wxaccount.view.widget.SpaceItemDecoration;

import java.util.Collections;
import java.util.regex.Pattern;

public class UpdateOrderDialog {

    /**
     * goods is a raw List handed to GoodAdapter.addGoods; record must not be null because its
     * getters are read straight away.
     */
    public static void showUpdateDialog(final Context context, final java.util.List goods, final Record record, final OnOrderSubmitListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_update_order, null);
        builder.setView(layout);

        TextView nicknameTv = (TextView) layout.findViewById(R.id.dialog_update_order_nickname_tv);
        final EditText nameEt = (EditText) layout.findViewById(R.id.dialog_update_order_name_et);
        final EditText phoneEt = (EditText) layout.findViewById(R.id.dialog_update_order_phone_et);
        final EditText addressEt = (EditText) layout.findViewById(R.id.dialog_update_order_address_et);
        final EditText remarkEt = (EditText) layout.findViewById(R.id.dialog_update_order_remark_et);
        final RecyclerView goodView = (RecyclerView) layout.findViewById(R.id.dialog_update_order_recyclerview);

        nicknameTv.setText(record.getAuthor());
        nameEt.setText(record.getPublisher());
        nameEt.setSelection(nameEt.getText().length());
        phoneEt.setText(record.getIsbn());
        addressEt.setText(record.getSummary());
        remarkEt.setText(record.getLanguage());

        // No listener is given here; the save action is attached to the positive button only after
        // show().
        builder.setPositiveButton("保存订单", null);
        builder.setNegativeButton("取消", null);

        final AlertDialog dialog = builder.create();


        final GoodAdapter goodAdapter = new GoodAdapter();
        // Goods are shown and edited only when priority is 0; for any other priority the list is
        // hidden and goodAdapter stays empty but is still passed to the submit listener.
        if (record.getPriority() == 0) {
            goodView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            goodView.addItemDecoration(new SpaceItemDecoration(0, -1));
            goodView.setAdapter(goodAdapter);
            // All goods are added before the tag loop so each tag's quantity is applied to an item
            // already in the adapter.
            goodAdapter.addGoods(goods);
            for (Label2 selectGood : record.getTags()) {
                goodAdapter.updateGoodNum(selectGood.getName(), selectGood.getCount());
            }
            // Sorting runs after the quantities are set, so the order reflects each item's final
            // state.
            Collections.sort(goodAdapter.getGoods(), new CheckedComparator());
            goodAdapter.setListener(new DialogButtonUpdater(goodAdapter, dialog));
        } else {
            goodView.setVisibility(View.GONE);
        }

        dialog.show();

        // the positive button is wired after show() so that the dialog is not dismissed on every click
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SubmitClickListener(record, goodAdapter, nameEt, context, phoneEt, addressEt, remarkEt, listener, dialog));

    }

    /**
     * Eleven digits: a 1, then 3, 5 or 8, then nine more; for example 13812345678 fits and
     * 12812345678 does not.
     */
    static final Pattern phonePattern = Pattern.compile("[1][358]\\d{9}");
}
