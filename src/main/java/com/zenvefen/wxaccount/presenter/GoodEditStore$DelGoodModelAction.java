package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.store.Action;

/**
 * Handles the goods delete request through resetTag.
 */
public class GoodEditStore$DelGoodModelAction extends Action {
    public String Name;
    public boolean Result;
    final GoodEditStore store;

    public GoodEditStore$DelGoodModelAction(GoodEditStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {
        Name = (String) this.getParam(0);
        // False is shown to the user as the name not existing.
        Result = TagDao.resetTag(store.mRealm, Name);
        return true;
    }
}
