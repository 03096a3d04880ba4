/*
 * Callbacks a screen implements to act on one customer's phone, name or address, as picked from a
 * customer row's menu.
 */
package com.zenvefen.wxaccount.view.adapter;

public interface CustomerActionListener {

    public void dialPhone(String phone);

    public void copyName(String name);

    public void copyPhone(String phone);

    public void copyAddress(String address);

}
