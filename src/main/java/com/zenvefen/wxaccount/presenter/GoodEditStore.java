/*
 * Runs goods edits against tags in Realm through TagDao. Each action reads its names from the
 * dispatch parameters, keeps either TagDao's boolean outcome or the name list in public fields,
 * and returns true whatever the outcome.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.model.Tally;
import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Store;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class GoodEditStore extends Store {
    Realm mRealm;

    public GoodEditStore(Realm realm) {
        mRealm = realm;
    }

    public static class AddGoodModelAction extends Action {

        public String Name;
        public boolean Result;
        final GoodEditStore store;

        public AddGoodModelAction(GoodEditStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {

            Name = (String) this.getParam(0);
            // Result is false when TagDao finds the name already present, and Name is kept so the
            // presenter can include it in its message.
            Result = TagDao.addTagIfAbsent(store.mRealm, Name);

            return true;
        }
    }

    /**
     * Handles the goods delete request through deleteTag.
     */
    public static class DelGoodModelAction extends Action {
        public String Name;
        public boolean Result;
        final GoodEditStore store;

        public DelGoodModelAction(GoodEditStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {
            Name = (String) this.getParam(0);
            // Result carries deleteTag's outcome, and the presenter treats false as the name not
            // being found.
            Result = TagDao.deleteTag(store.mRealm, Name);
            return true;
        }
    }

    public static class GetAllGoodModelsAction extends Action {
        public List Goods;
        final GoodEditStore store;

        public GetAllGoodModelsAction(GoodEditStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {

            // Tags come in the order that listTagsByCount gives them, and only their names are
            // copied, so tags A then B reach the view as [A, B].
            List<Tally> result = TagDao.listTagsByCount(store.mRealm);

            Goods = new ArrayList<>();

            for (Tally t : result) {

                Goods.add(t.getName());
            }

            return true;
        }
    }

    public static class UpdateGoodModelAction extends Action {

        public String Name;
        public boolean Result;
        public String NewName;

        final GoodEditStore store;

        public UpdateGoodModelAction(GoodEditStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {

            Name = (String) this.getParam(0);
            // The second parameter is the new name, and both names are kept for the presenter to
            // pass to the view.
            NewName = (String) this.getParam(1);
            Result = TagDao.renameTag(store.mRealm, Name, NewName);

            return true;
        }
    }
}
