/*
 * Connects a View to one or more Stores. The constructor asks the subclass for its stores through
 * onInit, then registers each with the Dispatcher and as a listener on the store. Store changes
 * and errors are forwarded to onStoreChange and onStoreError, and detach undoes every
 * registration. Stores are registered only from the constructor, so attaching again after detach
 * does not restore them.
 */
package com.zenvefen.wxaccount.store;

import android.util.SparseArray;

public abstract class Presenter implements StoreListener {
    private View mView;
    private SparseArray<Store> mStoreSparseArray;

    public Presenter(Object... params) {
        mStoreSparseArray = new SparseArray<>();

        // onInit runs from this superclass constructor, so fields a subclass assigns in its own
        // constructor or initializers are not yet set when it is called.
        init(params);
    }

    /**
     * Presenter的初始化，主要是完成Store的注册
     *
     * @param params
     *            初始化参数
     */
    private void init(Object... params) {
        // 调用子类的onInit方法，返回需要注册的Store列表
        Store[] stores = onInit(params);

        if (stores != null) {
            for (Store store : stores) {
                register(store);
            }
        }
    }

    private void register(Store store) {
        int key = store.hashCode();

        // Keyed by hashCode, so listing the same store twice from onInit registers it once, which
        // keeps the Dispatcher reference count at one per presenter.
        if (mStoreSparseArray.get(key) == null) {
            Dispatcher.getInstance().register(store);
            mStoreSparseArray.put(key, store);
            store.register(this);
        }
    }

    /**
     * View层依附于此Presenter
     *
     * @param view
     */
    public void attach(View view) {
        this.mView = null;
        this.mView = view;
        // Called after mView is set, so getView inside onAttach returns the new view.
        onAttach();
    }

    /**
     * View层脱离此Presenter并销毁
     */
    public void detach() {
        this.mView = null;
        // onDetach sees getView return null but runs before the stores are released.
        onDetach();

        if (mStoreSparseArray != null) {
            for (int i = 0; i < mStoreSparseArray.size(); ++i) {
                Store store = mStoreSparseArray.valueAt(i);
                Dispatcher.getInstance().unregister(store);
                store.unregister(this);
            }

            mStoreSparseArray.clear();
        }
    }

    /**
     * 获取Dispatcher对象
     *
     * @return Dispatcher对象
     */
    @SuppressWarnings("unused")
    public Dispatcher getDispatcher() {
        return Dispatcher.getInstance();
    }

    /**
     * 获取View层对象
     *
     * @return View层对象
     */
    public View getView() {
        return mView;
    }


    /**
     * Presenter初始化
     *
     * @param params
     *            初始化参数
     * @return Store列表
     */
    protected abstract Store[] onInit(Object... params);

    /**
     * View层依附触发时调用
     */
    protected void onAttach() {}

    /**
     * Store层发生改变触发时调用
     *
     * @param store
     *            发生改变的Store对象
     * @param action
     *            触发改变的Action对象
     */
    protected abstract void onStoreChange(Store store, Action action);

    @Override
    public void onChange(Store store, Action action) {
        onStoreChange(store, action);
    }

    /**
     * View层脱离触发时调用
     */
    protected void onDetach() {}

    /**
     * Store层发生异常触发时调用
     *
     * @param store
     *            异常所在的Store对象
     * @param action
     *            触发异常的Action对象
     * @param error
     *            异常信息
     */
    protected void onStoreError(Store store, Action action, String error) {}

    /**
     * Store出现异常的回调方法
     *
     * @param store
     *            异常所在的Store对象
     * @param action
     *            触发异常的Action对象
     * @param error
     *            异常信息
     */
    @Override
    public void onError(Store store, Action action, String error) {
        onStoreError(store, action, error);
    }
}
