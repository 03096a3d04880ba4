package com.zenvefen.wxaccount.dao;

import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.model.Record;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * 购货人信息 DAO
 */

public class BuyerDao {

    /**
     * Pages are 1-based and sorted by cash, highest first. pageNum 3 with numPerPage 10 takes
     * positions 20 to 29, cut short at total. A start at or past total, or a pageNum of 0, gives
     * an empty list.
     */
    public static List listBuyersPage(Realm realm, int pageNum, int numPerPage) {
        List buyers = new ArrayList();

        realm.beginTransaction();
        RealmResults results = realm.where(Note.class).findAllSorted("total",
                Sort.DESCENDING);
        int total = results.size();
        int start = numPerPage * (pageNum - 1);
        if (start < total) {
            int end = numPerPage * pageNum;
            buyers.addAll(results.subList(Math.max(start, 0),
                    Math.min(end, total)));
        }
        realm.commitTransaction();

        return buyers;
    }

    public static List findByNickname(Realm realm, String nickname) {
        RealmResults buyers = realm.where(Note.class)
                .equalTo("author", nickname).findAll();
        return buyers.subList(0, buyers.size());
    }

    /**
     * Takes the order's cash off exactly one buyer. Buyers are matched by nickname, then narrowed by
     * name and then by phone while more than one candidate remains. If no level has a single
     * match, no buyer changes, and that includes a nickname with no matches.
     */
    public static void removeOrderCash(Realm realm, Record record) {
        String nickname = record.getAuthor();
        RealmResults buyers = realm.where(Note.class)
                .equalTo("author", nickname).findAll();
        if (buyers.size() == 1) {
            Note buyer = (Note) buyers.get(0);
            buyer.removePaidCash(record.getVersion());
        } else {
            String name = record.getPublisher();
            buyers = realm.where(Note.class)
                    .equalTo("author", nickname)
                    .equalTo("publisher", name).findAll();
            if (buyers.size() == 1) {
                Note buyer = (Note) buyers.get(0);
                buyer.removePaidCash(record.getVersion());
            } else {
                String phone = record.getIsbn();
                buyers = realm.where(Note.class)
                        .equalTo("author", nickname)
                        .equalTo("publisher", name)
                        .equalTo("isbn", phone).findAll();
                if (buyers.size() == 1) {
                    Note buyer = (Note) buyers.get(0);
                    buyer.removePaidCash(record.getVersion());
                }
            }
        }
    }

    /**
     * This uses the same narrowing as removeOrderCash, but it adds the given cents rather than
     * taking off the record's cash. Callers pass the same value they stored on the order.
     */
    public static void addOrderCash(Realm realm, Record record, int cents) {
        String nickname = record.getAuthor();
        RealmResults buyers = realm.where(Note.class)
                .equalTo("author", nickname).findAll();
        if (buyers.size() == 1) {
            Note buyer = (Note) buyers.get(0);
            buyer.addPaidCash(cents);
        } else {
            String name = record.getPublisher();
            buyers = realm.where(Note.class)
                    .equalTo("author", nickname)
                    .equalTo("publisher", name).findAll();
            if (buyers.size() == 1) {
                Note buyer = (Note) buyers.get(0);
                buyer.addPaidCash(cents);
            } else {
                String phone = record.getIsbn();
                buyers = realm.where(Note.class)
                        .equalTo("author", nickname)
                        .equalTo("publisher", name)
                        .equalTo("isbn", phone).findAll();
                if (buyers.size() == 1) {
                    Note buyer = (Note) buyers.get(0);
                    buyer.addPaidCash(cents);
                }
            }
        }
    }

    public static boolean hasBuyers(Realm realm) {
        return realm.where(Note.class).count() > 0;
    }

    public static long countBuyers(Realm realm) {
        realm.beginTransaction();
        long ret = realm.where(Note.class).count();
        realm.commitTransaction();
        return ret;
    }

    /*
     * Narrows the match by nickname, then name, then phone: a level without matches adds a new buyer,
     * the first level with a single match updates that buyer.
     */
    public static void saveBuyerFromOrder(Realm realm, Record record) {
        String nickname = record.getAuthor();
        RealmResults buyers = realm.where(Note.class)
                .equalTo("author", nickname).findAll();
        if (buyers.size() == 0) {
            realm.copyToRealm(new Note(record));
        } else {
            // bUpdated limits the address write to the first level that has exactly one match. A
            // deeper level with no match still inserts a new buyer, so one order can both update
            // an existing buyer and add another.
            boolean bUpdated = false;
            if (buyers.size() == 1) {
                Note buyer = (Note) buyers.get(0);
                buyer.addKeyword(record.getSummary());
                bUpdated = true;
            }
            String name = record.getPublisher();
            buyers = realm.where(Note.class)
                    .equalTo("author", nickname)
                    .equalTo("publisher", name).findAll();
            if (buyers.size() == 0) {
                realm.copyToRealm(new Note(record));
            } else {
                if (buyers.size() == 1 && !bUpdated) {
                    Note buyer = (Note) buyers.get(0);
                    buyer.addKeyword(record.getSummary());
                    bUpdated = true;
                }
                String phone = record.getIsbn();
                buyers = realm.where(Note.class)
                        .equalTo("author", nickname)
                        .equalTo("publisher", name)
                        .equalTo("isbn", phone).findAll();
                if (buyers.size() == 0) {
                    realm.copyToRealm(new Note(record));
                } else if (buyers.size() == 1 && !bUpdated) {
                    Note buyer = (Note) buyers.get(0);
                    buyer.addKeyword(record.getSummary());
                }
            }
        }
    }
}
