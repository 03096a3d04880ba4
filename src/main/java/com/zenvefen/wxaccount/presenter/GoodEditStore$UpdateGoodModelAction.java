package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.store.Action;

/**
 * Renames a goods tag from parameter 0 to parameter 1.
 */
public class GoodEditStore$UpdateGoodModelAction extends Action {

    public String Name;
    public boolean Result;
    public String NewName;

    final GoodEditStore store;

    public GoodEditStore$UpdateGoodModelAction(GoodEditStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {

        Name = (String) this.getParam(0);
        NewName = (String) this.getParam(1);
        // Both names stay on the action so the view can report them on success or failure.
        Result = TagDao.renameTag(store.mRealm, Name, NewName);

        return true;
    }
}
