package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.store.Action;

/**
 * Adds a goods tag unless that name is already present.
 */
public class GoodEditStore$AddGoodModelAction extends Action {

    public String Name;
    public boolean Result;
    final GoodEditStore store;

    public GoodEditStore$AddGoodModelAction(GoodEditStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {

        // Name is kept so the presenter can show it in either message.
        Name = (String) this.getParam(0);
        Result = TagDao.addTagIfAbsent(store.mRealm, Name);

        return true;
    }
}
