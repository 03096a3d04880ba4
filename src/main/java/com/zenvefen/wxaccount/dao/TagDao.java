package com.zenvefen.wxaccount.dao;

import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Tally;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.util.List;

/**
 * 标签 DAO
 */

public class TagDao {

    public static boolean hasTags(Realm realm) {
        return realm.where(Tally.class).count() > 0;
    }

    /**
     * Tags are matched by exact name. Goods without a tag are skipped, and the result is always
     * true. Unlike addTagIfAbsent, this method makes no transaction calls, so callers in
     * OrderRepository run it between their own.
     */
    public static boolean addGoodsCounts(Realm realm, Record record) {
        for (Label2 goods : record.getTags()) {
            String name = goods.getName();
            Tally tag = realm.where(Tally.class)
                    .equalTo("name", name).findFirst();
            if (tag != null) {
                tag.increment(goods.getCount());
            }
        }
        return true;
    }

    /**
     * Returns true only when a tag was created. An existing name is left unchanged.
     */
    public static boolean addTagIfAbsent(Realm realm, String name) {
        boolean bRet = false;
        Tally tag = realm.where(Tally.class)
                .equalTo("name", name).findFirst();
        if (tag == null) {
            realm.beginTransaction();
            tag = realm.createObject(Tally.class);
            tag.setName(name);
            realm.commitTransaction();
            bRet = true;
        }
        return bRet;
    }

    public static boolean renameTag(Realm realm, String oldName, String newName) {
        boolean bRet = false;
        Tally tag = realm.where(Tally.class)
                .equalTo("name", oldName).findFirst();
        if (tag != null) {
            realm.beginTransaction();
            tag.setName(newName);
            realm.commitTransaction();
            bRet = true;
        }
        return bRet;
    }

    public static List listTagsByCount(Realm realm) {
        RealmResults tags = realm.where(Tally.class).findAllSorted("count",
                Sort.DESCENDING);
        return tags.subList(0, tags.size());
    }

    /**
     * This mirrors addGoodsCounts, with the same lookup and the same absence of transaction calls.
     */
    public static boolean removeGoodsCounts(Realm realm, Record record) {
        for (Label2 goods : record.getTags()) {
            String name = goods.getName();
            Tally tag = realm.where(Tally.class)
                    .equalTo("name", name).findFirst();
            if (tag != null) {
                tag.decrement(goods.getCount());
            }
       }
        return true;
    }

    public static boolean deleteTag(Realm realm, String name) {
        boolean bRet = false;
        Tally tag = realm.where(Tally.class)
                .equalTo("name", name).findFirst();
        if (tag != null) {
            realm.beginTransaction();
            tag.deleteFromRealm();
            realm.commitTransaction();
            bRet = true;
        }
        return bRet;
    }
}
