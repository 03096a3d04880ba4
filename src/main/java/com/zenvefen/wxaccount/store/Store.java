/*
 * Base for a data holder that creates and runs Actions and fans their results out to
 * StoreListeners. The Dispatcher calls onAction, which builds the action by reflection with this
 * store as its argument. When the action reports a change, it calls onChange, which hands this
 * store and the action to every registered listener.
 */
package com.zenvefen.wxaccount.store;

import android.util.SparseArray;

import java.lang.reflect.InvocationTargetException;

public abstract class Store {
    /**
     * StoreListener的SparseArray
     */
    private SparseArray mOnChangeListenerSparseArray;

    public Store() {
        mOnChangeListenerSparseArray = new SparseArray<>();
    }

    /**
     * 获取Dispatcher对象
     *
     * @return Dispatcher对象
     */
    public Dispatcher getDispatcher() {
        return Dispatcher.getInstance();
    }

    /**
     * 调用Action处理此次操作
     *
     * @param params
     *            操作参数
     */
    @SuppressWarnings("unchecked")
    protected void onAction(Class actionClass, Object... params) {
        // Takes the first entry of getDeclaredConstructors, so that constructor has to accept a
        // single Store. The three reflection exceptions caught below are printed and swallowed, so
        // a failed construction sends no change or error to listeners.
        try {
            ((Action)actionClass.getDeclaredConstructors()[0]
                    .newInstance(this)).handleAction(params);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将改变通知监听器
     *
     * @param action
     *            触发改变的Action
     */
    public void onChange(Action action) {
        // SparseArray keeps entries sorted by key, so listeners are called in ascending hashCode
        // order, not registration order.
        for (int i = 0; i < mOnChangeListenerSparseArray.size(); ++i) {
            StoreListener listener = (StoreListener)mOnChangeListenerSparseArray
                    .valueAt(i);
            listener.onChange(this, action);
        }
    }

    /**
     * 将异常通知监听器
     *
     * @param action
     *            触发异常的Action
     * @param error
     *            异常信息
     */
    protected void onError(Action action, String error) {
        for (int i = 0; i < mOnChangeListenerSparseArray.size(); ++i) {
            StoreListener listener = (StoreListener)mOnChangeListenerSparseArray
                    .valueAt(i);
            listener.onError(this, action, error);
        }
    }

    /**
     * 此Store注册监听器
     *
     * @param listener
     *            注册的监听器
     */
    public void register(StoreListener listener) {
        if (listener == null) {
            return;
        }

        int key = listener.hashCode();
        // A listener whose hashCode is already present is not added again, so repeated register
        // calls still notify it once.
        if (mOnChangeListenerSparseArray.get(key) == null) {
            mOnChangeListenerSparseArray.put(key, listener);
        }
    }

    /**
     * 此Store注销监听器
     *
     * @param listener
     *            注销的监听器
     */
    public void unregister(StoreListener listener) {
        synchronized (mOnChangeListenerSparseArray) {
            int key = listener.hashCode();
            mOnChangeListenerSparseArray.delete(key);
        }
    }
}
