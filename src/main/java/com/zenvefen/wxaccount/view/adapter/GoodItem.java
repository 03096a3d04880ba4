/*
 * Mutable state of one goods row: its name, a quantity starting at 1, and a selection flag
 * starting false.
 */
package com.zenvefen.wxaccount.view.adapter;

public class GoodItem {

    public String name;

    public int num = 1;

    public boolean selected;

    public GoodItem() {}

    public GoodItem(String name) {
        this();
        this.name = name;
    }
}
