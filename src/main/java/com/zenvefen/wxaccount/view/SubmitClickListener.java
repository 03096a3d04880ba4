/*
 * Validates the order form and hands its values to the submit callback. For priority 0 orders the
 * selected goods become the items, and the form is checked only when at least one good is
 * selected. For any other priority the form is always checked and the existing order's items are
 * copied. Each failed check shows a toast and returns before the callback is reached. The dialog
 * is passed on to the callback, and this listener does not dismiss it.
 */
package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.view.adapter.GoodAdapter;
import com.zenvefen.wxaccount.view.adapter.GoodItem;

import io.github.zhitaocai.toastcompat.ToastCompat;

import java.util.ArrayList;
import java.util.List;

final class SubmitClickListener implements View.OnClickListener {

    final Record order;
    final GoodAdapter goodAdapter;
    final EditText nameInput;
    final Context context;
    final EditText phoneInput;
    final EditText addressInput;
    final EditText remarkInput;
    final OnOrderSubmitListener callback;
    final AlertDialog dialog;

    SubmitClickListener(Record order, GoodAdapter goodAdapter, EditText nameInput, Context context, EditText phoneInput, EditText addressInput, EditText remarkInput, OnOrderSubmitListener callback, AlertDialog dialog) {
        this.order = order;
        this.goodAdapter = goodAdapter;
        this.nameInput = nameInput;
        this.context = context;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.remarkInput = remarkInput;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // These stay empty when a priority 0 order has no selected goods, so the callback then
        // gets blank contact fields and an empty item list.
        String name = "";
        String phone = "";
        String address = "";
        List<Label2> labels = new ArrayList<>();
        // Priority 0 takes its items from the adapter's selection; any other priority keeps the
        // order's stored items.
        if (order.getPriority() == 0) {
            List<GoodItem> goods = goodAdapter.getSelectedGoods();
            if (goods.size() > 0) {
                // Values are trimmed before the checks, so input made only of spaces counts as
                // missing.
                name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastCompat.makeText(context, "亲，你忘记填写姓名了哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "亲，你忘记填写手机号码了哦！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The trimmed number is matched against UpdateOrderDialog's shared pattern; a
                    // mismatch blocks submission just as an empty field does.
                    if (!UpdateOrderDialog.phonePattern.matcher(phone).matches()) {
                        Toast.makeText(context, "亲，你填写手机号码不正确哦！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                address = addressInput.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(context, "亲，你忘记填写送货地址了哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (GoodItem item : goods) {
                    // Each selected good becomes a new Label2 with its name and with its num as
                    // the count.
                    Label2 model = new Label2();
                    model.setName(item.name);
                    model.setCount(item.num);
                    labels.add(model);
                }
            }
        } else {
            name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastCompat.makeText(context, "亲，你忘记填写姓名了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(context, "亲，你忘记填写手机号码了哦！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!UpdateOrderDialog.phonePattern.matcher(phone).matches()) {
                    Toast.makeText(context, "亲，你填写手机号码不正确哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            address = addressInput.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                Toast.makeText(context, "亲，你忘记填写送货地址了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies the existing order's items
            for (Label2 item : order.getTags()) {
                // New Label2 objects carry the same name and count, so the callback gets objects
                // separate from the order's own tags.
                Label2 label2 = new Label2();
                label2.setName(item.getName());
                label2.setCount(item.getCount());
                labels.add(label2);
            }
        }
        // The remark is optional, is never checked and may be empty.
        String remark = remarkInput.getText().toString().trim();
        // With no callback set, a click still validates but submits nothing; orderId receives the
        // order's title.
        if (callback != null)
            callback.onSubmit(dialog, order.getTitle(), name, phone, address, remark, labels);
    }

}
