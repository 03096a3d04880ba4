package com.zenvefen.wxaccount.dao;

import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.model.Record;

import io.realm.as;
import io.realm.az;
import io.realm.w;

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
    public static List listBuyersPage(w realm, int pageNum, int numPerPage) {
        List buyers = new ArrayList();

        realm.c();
        as results = realm.b(Note.class).a("cash",
                az.DESCENDING);
        int total = results.size();
        int start = numPerPage * (pageNum - 1);
        if (start < total) {
            int end = numPerPage * pageNum;
            buyers.addAll(results.subList(Math.max(start, 0),
                    Math.min(end, total)));
        }
        realm.d();

        return buyers;
    }

    public static List findByNickname(w realm, String nickname) {
        as buyers = realm.b(Note.class)
                .a("nickname", nickname).e();
        return buyers.subList(0, buyers.size());
    }

    /**
     * Adds the order's cash to exactly one buyer. Buyers are matched by nickname, then narrowed by
     * name and then by phone while more than one candidate remains. If no level has a single
     * match, no buyer changes, and that includes a nickname with no matches.
     */
    public static void applyOrderCash(w realm, Record record) {
        String nickname = record.getNickname();
        as buyers = realm.b(Note.class)
                .a("nickname", nickname).e();
        if (buyers.size() == 1) {
            Note buyer = (Note) buyers.a(0);
            buyer.addFinishedCash(record.getCash());
        } else {
            String name = record.getName();
            buyers = realm.b(Note.class)
                    .a("nickname", nickname)
                    .a("name", name).e();
            if (buyers.size() == 1) {
                Note buyer = (Note) buyers.a(0);
                buyer.addFinishedCash(record.getCash());
            } else {
                String phone = record.getPhone();
                buyers = realm.b(Note.class)
                        .a("nickname", nickname)
                        .a("name", name)
                        .a("phone", phone).e();
                if (buyers.size() == 1) {
                    Note buyer = (Note) buyers.a(0);
                    buyer.addFinishedCash(record.getCash());
                }
            }
        }
    }

    /**
     * This uses the same narrowing as applyOrderCash, but it adds the given percent rather than
     * the record's cash. Callers pass the same value they stored on the order.
     */
    public static void applyOrderPercent(w realm, Record record, int percent) {
        String nickname = record.getNickname();
        as buyers = realm.b(Note.class)
                .a("nickname", nickname).e();
        if (buyers.size() == 1) {
            Note buyer = (Note) buyers.a(0);
            buyer.addPaidCash(percent);
        } else {
            String name = record.getName();
            buyers = realm.b(Note.class)
                    .a("nickname", nickname)
                    .a("name", name).e();
            if (buyers.size() == 1) {
                Note buyer = (Note) buyers.a(0);
                buyer.addPaidCash(percent);
            } else {
                String phone = record.getPhone();
                buyers = realm.b(Note.class)
                        .a("nickname", nickname)
                        .a("name", name)
                        .a("phone", phone).e();
                if (buyers.size() == 1) {
                    Note buyer = (Note) buyers.a(0);
                    buyer.addPaidCash(percent);
                }
            }
        }
    }

    public static boolean hasBuyers(w realm) {
        return realm.b(Note.class).d() > 0;
    }

    public static long countBuyers(w realm) {
        realm.c();
        long ret = realm.b(Note.class).d();
        realm.d();
        return ret;
    }

    /*
     * Narrows the match by nickname, then name, then phone: a level without matches adds a new buyer,
     * the first level with a single match updates that buyer.
     */
    public static void saveBuyerFromOrder(w realm, Record record) {
        String nickname = record.getNickname();
        as buyers = realm.b(Note.class)
                .a("nickname", nickname).e();
        if (buyers.size() == 0) {
            realm.a(new Note(record));
        } else {
            // bUpdated limits the address write to the first level that has exactly one match. A
            // deeper level with no match still inserts a new buyer, so one order can both update
            // an existing buyer and add another.
            boolean bUpdated = false;
            if (buyers.size() == 1) {
                Note buyer = (Note) buyers.a(0);
                buyer.setAddress(record.getAddress());
                bUpdated = true;
            }
            String name = record.getName();
            buyers = realm.b(Note.class)
                    .a("nickname", nickname)
                    .a("name", name).e();
            if (buyers.size() == 0) {
                realm.a(new Note(record));
            } else {
                if (buyers.size() == 1 && !bUpdated) {
                    Note buyer = (Note) buyers.a(0);
                    buyer.setAddress(record.getAddress());
                    bUpdated = true;
                }
                String phone = record.getPhone();
                buyers = realm.b(Note.class)
                        .a("nickname", nickname)
                        .a("name", name)
                        .a("phone", phone).e();
                if (buyers.size() == 0) {
                    realm.a(new Note(record));
                } else if (buyers.size() == 1 && !bUpdated) {
                    Note buyer = (Note) buyers.a(0);
                    buyer.setAddress(record.getAddress());
                }
            }
        }
    }
}
