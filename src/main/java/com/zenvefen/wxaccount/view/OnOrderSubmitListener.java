package com.zenvefen.wxaccount.view;

import android.support.v7.app.AlertDialog;

import com.zenvefen.wxaccount.model.Label2;

import java.util.List;

/**
 * orderId receives the order's title; items may be empty when nothing was selected.
 */
public interface OnOrderSubmitListener {
    void onSubmit(AlertDialog dialog, String orderId, String name, String phone, String address, String remark, List<Label2> items);
}
