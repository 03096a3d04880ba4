package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.model.Tally;
import com.zenvefen.wxaccount.store.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists goods names in the order listTagsByCount returns them.
 */
public class GoodEditStore$GetAllGoodModelsAction extends Action {
    public List Goods;
    final GoodEditStore store;

    public GoodEditStore$GetAllGoodModelsAction(GoodEditStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {

        List<Tally> result = TagDao.listTagsByCount(store.mRealm);

        // Only the names are kept, so the view receives plain strings.
        Goods = new ArrayList<>();

        for (Tally t : result) {

            Goods.add(t.getName());
        }

        return true;
    }
}
