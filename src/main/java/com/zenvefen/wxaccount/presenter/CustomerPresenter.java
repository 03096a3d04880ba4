/*
 * Looks up buyers by nickname for a single customer screen: the nickname is sent as the action's
 * first parameter to CustomerStore, and the matching list is handed to the ICustomerView when the
 * store reports the action.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Presenter;
import com.zenvefen.wxaccount.store.Store;
import com.zenvefen.wxaccount.presenter.view.ICustomerView;

import io.realm.Realm;

public class CustomerPresenter extends Presenter {

    private CustomerStore mCustomerStore;

    public CustomerPresenter(Realm realm) {

        super(realm);

    }

    public void getCustomerModel(String nickName) {
        this.getDispatcher().dispatch(mCustomerStore, CustomerStore.GetCustomerAction.class, nickName);
    }

    @Override
    protected Store[] onInit(Object... params) {
        // params[0] must be a Realm, and the store keeps it for the queries its actions run.
        mCustomerStore = new CustomerStore((Realm) params[0]);
        return new Store[]  {
                mCustomerStore
        };
    }

    @Override
    protected void onStoreChange(Store store, Action action) {

        if (action.getClass().equals(CustomerStore.GetCustomerAction.class)) {
            CustomerStore.GetCustomerAction getCustomerAction = (CustomerStore.GetCustomerAction)action;
            ((ICustomerView)getView()).getCustomerModel(getCustomerAction.CustomerModels);
        }
    }
}
