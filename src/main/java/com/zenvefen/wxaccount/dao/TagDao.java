package com.zenvefen.wxaccount.dao;

import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Tally;

import io.realm.as;
import io.realm.az;
import io.realm.w;

import java.util.List;

/**
 * 标签 DAO
 */

public class TagDao {

    public static boolean hasTags(w realm) {
        return realm.b(Tally.class).d() > 0;
    }

    /**
     * Tags are matched by exact name. Goods without a tag are skipped, and the result is always
     * true. Unlike addTagIfAbsent, this method makes no c() or d() calls, so callers in
     * OrderRepository run it between their own.
     */
    public static boolean addGoodsCounts(w realm, Record record) {
        for (Label2 goods : record.getGoods()) {
            String name = goods.getName();
            Tally tag = realm.b(Tally.class)
                    .a("name", name).f();
            if (tag != null) {
                tag.addCount(goods.getCount());
            }
        }
        return true;
    }

    /**
     * Returns true only when a tag was created. An existing name is left unchanged.
     */
    public static boolean addTagIfAbsent(w realm, String name) {
        boolean bRet = false;
        Tally tag = realm.b(Tally.class)
                .a("name", name).f();
        if (tag == null) {
            realm.c();
            tag = realm.a(Tally.class);
            tag.setName(name);
            realm.d();
            bRet = true;
        }
        return bRet;
    }

    public static boolean renameTag(w realm, String oldName, String newName) {
        boolean bRet = false;
        Tally tag = realm.b(Tally.class)
                .a("name", oldName).f();
        if (tag != null) {
            realm.c();
            tag.setName(newName);
            realm.d();
            bRet = true;
        }
        return bRet;
    }

    public static List listTagsByCount(w realm) {
        as tags = realm.b(Tally.class).a("count",
                az.DESCENDING);
        return tags.subList(0, tags.size());
    }

    /**
     * This mirrors addGoodsCounts, with the same lookup and the same absence of c() and d() calls.
     */
    public static boolean removeGoodsCounts(w realm, Record record) {
        for (Label2 goods : record.getGoods()) {
            String name = goods.getName();
            Tally tag = realm.b(Tally.class)
                    .a("name", name).f();
            if (tag != null) {
                tag.removeCount(goods.getCount());
            }
       }
        return true;
    }

    public static boolean resetTag(w realm, String name) {
        boolean bRet = false;
        Tally tag = realm.b(Tally.class)
                .a("name", name).f();
        if (tag != null) {
            realm.c();
            tag.reset();
            realm.d();
            bRet = true;
        }
        return bRet;
    }
}
