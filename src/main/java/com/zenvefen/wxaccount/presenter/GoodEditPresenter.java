/*
 * Backs a goods editing screen: add, rename, delete and list requests are dispatched to
 * GoodEditStore actions with the names as parameters, and onStoreChange turns each finished action
 * into a view call. For add, rename and delete, the view gets an empty message on success or a
 * message naming the item on failure, along with the names involved in both cases.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Presenter;
import com.zenvefen.wxaccount.store.Store;
import com.zenvefen.wxaccount.presenter.view.IGoodEditView;

import io.realm.Realm;

public class GoodEditPresenter extends Presenter {

    private GoodEditStore mGoodEditStore;

    public GoodEditPresenter(Realm realm) {

        super(realm);

    }

    public void addGoodModel(String name) {

        this.getDispatcher().dispatch(mGoodEditStore, GoodEditStore.AddGoodModelAction.class, name);
    }

    public void delGoodModel(String name) {
        this.getDispatcher().dispatch(mGoodEditStore, GoodEditStore.DelGoodModelAction.class, name);
    }

    public void getAllGoodModels() {
        this.getDispatcher().dispatch(mGoodEditStore, GoodEditStore.GetAllGoodModelsAction.class);
    }

    @Override
    protected Store[] onInit(Object... params) {
        // params[0] must be the Realm that the store's tag queries use.
        mGoodEditStore = new GoodEditStore((Realm) params[0]);
        return new Store[]  {
                mGoodEditStore
        };
    }

    @Override
    protected void onStoreChange(Store store, Action action) {

        // The list arrives as plain names, in the order the store built it.
        if (action.getClass().equals(GoodEditStore.GetAllGoodModelsAction.class)) {
            GoodEditStore.GetAllGoodModelsAction getAllGoodModelsAction = (GoodEditStore.GetAllGoodModelsAction)action;
            ((IGoodEditView)getView()).getAllGoodModels(getAllGoodModelsAction.Goods);
        }
        else if (action.getClass().equals(GoodEditStore.AddGoodModelAction.class)){
            GoodEditStore.AddGoodModelAction addGoodModelAction = (GoodEditStore.AddGoodModelAction)action;
            // A false Result means the name was already present, so the formatted message reports
            // that Name already exists.
            if(addGoodModelAction.Result)
                ((IGoodEditView)getView()).addGoodModel("", addGoodModelAction.Name);
            else
                ((IGoodEditView)getView()).addGoodModel(String.format("%s已存在", addGoodModelAction.Name), addGoodModelAction.Name);
        }
        else if (action.getClass().equals(GoodEditStore.UpdateGoodModelAction.class)){
            GoodEditStore.UpdateGoodModelAction updateGoodModelAction = (GoodEditStore.UpdateGoodModelAction)action;
            // A failed rename is reported as the old name not existing.
            if(updateGoodModelAction.Result)
                ((IGoodEditView)getView()).updateGoodModel("", updateGoodModelAction.Name, updateGoodModelAction.NewName);
            else
                ((IGoodEditView)getView()).updateGoodModel(String.format("%s不存在!", updateGoodModelAction.Name), updateGoodModelAction.Name, updateGoodModelAction.NewName);
        }
        else if (action.getClass().equals(GoodEditStore.DelGoodModelAction.class)){
            GoodEditStore.DelGoodModelAction delGoodModelAction = (GoodEditStore.DelGoodModelAction)action;
            // A failed delete is likewise reported as the name not existing.
            if(delGoodModelAction.Result)
                ((IGoodEditView)getView()).delGoodModel("", delGoodModelAction.Name);
            else
                ((IGoodEditView)getView()).delGoodModel(String.format("%s不存在", delGoodModelAction.Name), delGoodModelAction.Name);
        }
    }

    /**
     * The old and new names go as parameters 0 and 1, the order in which UpdateGoodModelAction
     * reads them.
     */
    public void updateGoodModel(String name, String newName) {
        this.getDispatcher().dispatch(mGoodEditStore, GoodEditStore.UpdateGoodModelAction.class, name, newName);
    }
}
