/*
 * Base for one unit of work on a Store. handleAction keeps the arguments and runs the subclass's
 * onAction, then tells the store to notify its listeners only when onAction returns true.
 */
package com.zenvefen.wxaccount.store;

public abstract class Action {
    final Store store;

    private Object[] mParams;

    public Action(Store store) {
        this.store = store;
    }

    /**
     * 获取Action执行所需参数
     *
     * @param index
     *            参数所在的参数列表位置
     * @return 位置为index的参数
     */
    public Object getParam(int index) {
        // mParams is set only by handleAction, so that call must come first; after
        // handleAction("a", 3), index 1 returns 3 and index 2 throws.
        if (index < 0 || index >= mParams.length) {
            throw new IllegalArgumentException("index out of bound");
        }

        return mParams[index];
    }

    /**
     * 处理Action对应的事件
     *
     * @param params
     *            处理事件的参数
     */
    public void handleAction(Object... params) {
        mParams = params;
        boolean change = onAction();

        if (change)
            store.onChange(this);
    }

    /**
     * Action的入口
     *
     * @return 若可执行change事件，返回true；否则返回false
     */
    protected abstract boolean onAction();
}
