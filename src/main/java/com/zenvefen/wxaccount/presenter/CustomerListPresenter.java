/*
 * Lets a customer list screen ask for the buyer count and for the next page of buyers. Each
 * request is dispatched to a CustomerStore action, and when the store reports a change the
 * presenter passes that action's result to the ICustomerListView. The store is created in onInit
 * from the first parameter, which must be a Realm, so these requests need initialisation to have
 * run first.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Presenter;
import com.zenvefen.wxaccount.store.Store;
import com.zenvefen.wxaccount.presenter.view.ICustomerListView;

import io.realm.Realm;

public class CustomerListPresenter extends Presenter {

    private CustomerStore mCustomerStore;

    public CustomerListPresenter(Realm realm) {

        super(realm);

    }

    public void getCustomerModelCount() {
        this.getDispatcher().dispatch(mCustomerStore, CustomerStore.GetCustomerModelCountAction.class);
    }

    public void getCustomerModels() {
        this.getDispatcher().dispatch(mCustomerStore, CustomerStore.GetCustomerModelsAction.class);
    }

    @Override
    protected Store[] onInit(Object... params) {
        mCustomerStore = new CustomerStore((Realm) params[0]);
        return new Store[]  {
                mCustomerStore
        };
    }

    @Override
    protected void onStoreChange(Store store, Action action) {

        // Actions are told apart by exact class, so any other action class, a subclass included,
        // leads to no view call.
        if (action.getClass().equals(CustomerStore.GetCustomerModelsAction.class)) {
            CustomerStore.GetCustomerModelsAction getCustomerModelsAction = (CustomerStore.GetCustomerModelsAction)action;
            ((ICustomerListView)getView()).getCustomerModels(getCustomerModelsAction.CustomerModels);
        }
        else if (action.getClass().equals(CustomerStore.GetCustomerModelCountAction.class)) {
            CustomerStore.GetCustomerModelCountAction countAction = (CustomerStore.GetCustomerModelCountAction)action;
            ((ICustomerListView)getView()).getCustomerModelCount(countAction.Count);
        }
    }
}
