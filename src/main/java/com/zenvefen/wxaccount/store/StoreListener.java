package com.zenvefen.wxaccount.store;

/**
 * Store calls these for every registered listener in ascending hashCode order.
 */
public interface StoreListener {
    /**
     * 监听Store的变化，并触发相应操作
     *
     * @param store
     *            发生改变的Store
     * @param action
     *            触发改变的事件
     */
    void onChange(Store store, Action action);

    /**
     * Store处理事件发生错误时触发
     *
     * @param store
     *            发生错误的Store
     * @param action
     *            发生错误的事件
     * @param error
     *            错误信息
     */
    void onError(Store store, Action action, String error);
}
