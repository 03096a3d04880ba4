package com.zenvefen.wxaccount.dao;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.util.OrderFilter;

import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderRepository {

    /**
     * Cash is split evenly across ids: "1.5" over 3 ids gives 150 / 3 = 50 cents (rounded) on each
     * order. Null or unparseable cash leaves 0. Only orders still at status 0 change, and the
     * returned timestamp is the paidAt that all of them share.
     */
    public static long payOrders(Realm realm, String[] ids, String cash) {
        realm.beginTransaction();
        long nowTimeMs = System.currentTimeMillis();
        int cents = 0;
        try {
            cents = Math.round(Float.valueOf(cash) * 100 / ids.length);
        } catch (Exception e) {
        }
        for (String id : ids) {
            Record order = realm.where(Record.class)
                    .equalTo("title", id)
                    .equalTo("priority", 0).findFirst();
            if (order != null) {
                order.setVersion(cents);
                order.setPriority(1);
                order.setUpdatedAt(nowTimeMs);
                BuyerDao.addOrderCash(realm, order, cents);
                TagDao.addGoodsCounts(realm, order);
            }
        }
        realm.commitTransaction();

        return nowTimeMs;
    }

    /**
     * Returns the full match count together with one page of results. Keyword mode joins one
     * contains() test per field across six fields and ignores the per-field filters. Outside
     * keyword mode, every non-empty per-field filter applies.
     */
    public static Pair queryOrders(Realm realm, OrderFilter filter, long startTimeMs, long endTimeMs, boolean noneStatus,
                                 boolean paidStatus, boolean shippedStatus, boolean cancelledStatus, boolean refundedStatus,
                                 int pageNum, int numPerPage) {
        List orders = new ArrayList();
        realm.beginTransaction();

        RealmQuery query = realm.where(Record.class);
        // Filter...
        if (!TextUtils.isEmpty(filter.keyword)) {
            query.beginGroup();
            query.contains("author", filter.keyword).or()
                    .contains("publisher", filter.keyword).or()
                    .contains("isbn", filter.keyword).or()
                    .contains("summary", filter.keyword).or()
                    .contains("language", filter.keyword).or()
                    .contains("tags.name", filter.keyword);
            query.endGroup();
        }
        else {
            if (!TextUtils.isEmpty(filter.nickname)) {
                query.contains("author", filter.nickname);
            }
            if (!TextUtils.isEmpty(filter.name)) {
                query.contains("publisher", filter.name);
            }
            if (!TextUtils.isEmpty(filter.phone)) {
                query.contains("isbn", filter.phone);
            }
            if (!TextUtils.isEmpty(filter.address)) {
                query.contains("summary", filter.address);
            }
            if (!TextUtils.isEmpty(filter.remark)) {
                query.contains("language", filter.remark);
            }
            if (!TextUtils.isEmpty(filter.goodsName)) {
                query.contains("tags.name", filter.goodsName);
            }
        }

        // The date range applies only when both bounds are positive and in order. Any other input
        // leaves time unfiltered.
        if (startTimeMs > 0 && endTimeMs > 0 && endTimeMs >= startTimeMs) {
            query.beginGroup();
            query.between("createdAt", startTimeMs, endTimeMs);
            query.endGroup();
        }

        // Set order status(-1/0/1/2/3/4)
        query.beginGroup();
        // Each selected status after the first is joined with or() inside one beginGroup() and
        // endGroup() pair. With no status selected, the pair tests -1, which no method in this
        // class assigns, so nothing matches.
        boolean bSetStatus = false;
        if (noneStatus) {
            query.equalTo("priority", 0);
            bSetStatus = true;
        }
        if (paidStatus) {
            if (bSetStatus == true) {
                query.or().equalTo("priority", 1);
            } else {
                query.equalTo("priority", 1);
                bSetStatus = true;
            }
        }
        if (shippedStatus) {
            if (bSetStatus == true) {
                query.or().equalTo("priority", 2);
            } else {
                query.equalTo("priority", 2);
                bSetStatus = true;
            }
        }
        if (cancelledStatus) {
            if (bSetStatus == true) {
                query.or().equalTo("priority", 3);
            } else {
                query.equalTo("priority", 3);
                bSetStatus = true;
            }
        }
        if (refundedStatus) {
            if (bSetStatus == true) {
                query.or().equalTo("priority", 4);
            } else {
                query.equalTo("priority", 4);
                bSetStatus = true;
            }
        }
        if (!bSetStatus) {
            query.equalTo("priority", -1);
        }
        query.endGroup();

        RealmResults results = query.findAllSorted("createdAt", Sort.DESCENDING);
        int total = results.size();
        // Uses the same 1-based paging as BuyerDao.listBuyersPage.
        int start = numPerPage * (pageNum - 1);
        if (start < total) {
            int end = numPerPage * pageNum;
            orders.addAll(results.subList(Math.max(start, 0), Math.min(end, total)));
        }
        realm.commitTransaction();

        return new Pair(total, orders);
    }

    public static List listUnfinishedOrders(Realm realm, boolean listAll) {
        List orders = new ArrayList();
        realm.beginTransaction();

        if (listAll == true) {
            RealmResults result = realm.where(Record.class)
                    .equalTo("priority", 1)
                    .or()
                    .equalTo("priority", 2).findAll();
            orders.addAll(result.subList(0, result.size()));
        } else {
            // The window starts at midnight one month back. Calendar clamps the day, so on 31
            // March the window starts at midnight on the last day of February.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.MONTH, -1);
            long startTimeMs = c.getTimeInMillis();
            long endTimeMs = System.currentTimeMillis();
            RealmResults result = realm.where(Record.class)
                    .beginGroup().equalTo("priority", 1)
                    .or()
                    .equalTo("priority", 2).endGroup()
                    .between("createdAt", startTimeMs, endTimeMs).findAll();
            orders.addAll(result.subList(0, result.size()));
        }
        realm.commitTransaction();
        return orders;
    }

    public static boolean hasOrders(Realm realm) {
        return realm.where(Record.class).count() > 0;
    }

    /**
     * Only a status 1 order moves to 4. Its cash is taken off the buyer, and its goods counts are
     * removed from their tags. Returns false when no such order exists.
     */
    public static boolean refundOrder(Realm realm, String id) {
        boolean bRet = false;
        realm.beginTransaction();
        Record record = realm.where(Record.class)
                .equalTo("title", id)
                .equalTo("priority", 1).findFirst();
        if (record != null) {
            record.setPriority(4);
            BuyerDao.removeOrderCash(realm, record);
            TagDao.removeGoodsCounts(realm, record);
            bRet = true;
        }
        realm.commitTransaction();
        return bRet;
    }

    /**
     * New orders start at status 0 with no cash and no tag counts. The buyer is saved between the
     * same transaction as the order.
     */
    public static boolean createOrder(Realm realm, String nickname, String name, String phone, String address, String remark,
                                   List goods) {
        Record record = new Record();
        record.setTitle(Record.generateUuid());
        record.setPriority(0);
        record.setAuthor(nickname);
        record.setPublisher(name);
        record.setIsbn(phone);
        record.setSummary(address);
        record.setLanguage(remark);
        record.setCreatedAt(new Date().getTime());
        RealmList<Label2> goodsList = new RealmList<Label2>();
        for (Label2 itemOrder : (List<Label2>)goods) {
            goodsList.add(itemOrder);
        }
        record.setTags(goodsList);
        realm.beginTransaction();
        Record ret = realm.copyToRealm(record);
        BuyerDao.saveBuyerFromOrder(realm, ret);
        realm.commitTransaction();

        return true;
    }

    /**
     * Cash is stored in hundredths: "12.5" becomes 1250. An unparseable value still records a
     * paid order, with 0.
     */
    public static boolean createPaidOrder(Realm realm, String nickname, String name, String phone, String address,
                                          String remark, List goods, String cash) {
        Record record = new Record();
        record.setTitle(Record.generateUuid());
        record.setPriority(1);
        record.setAuthor(nickname);
        record.setPublisher(name);
        record.setIsbn(phone);
        record.setSummary(address);
        record.setLanguage(remark);
        long currentTimeMs = System.currentTimeMillis();
        record.setCreatedAt(currentTimeMs);
        record.setUpdatedAt(currentTimeMs);
        int cents = 0;
        try {
            cents = Math.round(Float.valueOf(cash) * 100);
        } catch (Exception e) {
        }
        record.setVersion(cents);
        RealmList<Label2> goodsList = new RealmList<Label2>();
        for (Label2 itemOrder : (List<Label2>)goods) {
            goodsList.add(itemOrder);
        }
        record.setTags(goodsList);
        realm.beginTransaction();
        Record ret = realm.copyToRealm(record);
        BuyerDao.saveBuyerFromOrder(realm, ret);
        // saveBuyerFromOrder runs first so that a first-time buyer exists when the amount is
        // added.
        BuyerDao.addOrderCash(realm, ret, cents);
        TagDao.addGoodsCounts(realm, ret);
        realm.commitTransaction();

        return true;
    }

    public static List listPendingOrders(Realm realm) {
        realm.beginTransaction();
        RealmResults result = realm.where(Record.class)
                .equalTo("priority", 1)
                .findAllSorted("createdAt", Sort.DESCENDING);
        realm.commitTransaction();
        return result.subList(0, result.size());
    }

    /**
     * Only a status 0 order moves to 3. Returns true even when no order matched.
     */
    public static boolean cancelOrder(Realm realm, String id) {
        realm.beginTransaction();
        Record record = realm.where(Record.class)
                .equalTo("title", id)
                .equalTo("priority", 0).findFirst();
        if (record != null) {
            record.setPriority(3);
        }
        realm.commitTransaction();
        return true;
    }

    /**
     * An empty goods list turns the edit into status 3 instead of saving the fields. Nickname is
     * not among the editable fields. Always returns true.
     */
    public static boolean updateOrder(Realm realm, String id, String name, String phone, String address, String remark,
                                   List goods) {
        realm.beginTransaction();
        Record record = realm.where(Record.class)
                .equalTo("title", id).findFirst();
        if (record != null) {
            if (goods.size() > 0) {
                record.setPublisher(name);
                record.setIsbn(phone);
                record.setSummary(address);
                record.setLanguage(remark);
                record.getTags().clear();
                record.getTags().addAll(goods);
            }
            else {
                record.setPriority(3);
            }
        }
        realm.commitTransaction();
        return true;
    }

    /**
     * Works like updateOrder, but a non-empty edit also pays. Unlike payOrders, the whole
     * cash times 100 goes to this one order.
     */
    public static boolean updateAndPayOrder(Realm realm, String id, String name, String phone, String address, String remark,
                                            List goods, String cash) {
        boolean bRet = true;
        realm.beginTransaction();
        Record record = realm.where(Record.class)
                .equalTo("title", id)
                .equalTo("priority", 0).findFirst();
        if (record != null) {
            if (goods.size() > 0) {
                record.setPublisher(name);
                record.setIsbn(phone);
                record.setSummary(address);
                record.setLanguage(remark);
                record.getTags().clear();
                record.getTags().addAll(goods);
                int cents = 0;
                try {
                    cents = Math.round(Float.valueOf(cash) * 100);
                } catch (Exception e) {
                }
                record.setPriority(1);
                record.setVersion(cents);
                record.setUpdatedAt(System.currentTimeMillis());
                BuyerDao.addOrderCash(realm, record, cents);
                TagDao.addGoodsCounts(realm, record);
            }
            else {
                record.setPriority(3);
            }
        }
        realm.commitTransaction();
        return bRet;
    }

    /**
     * Only status 1 moves to 2. Returns false otherwise.
     */
    public static boolean markShipped(Realm realm, String id) {
        boolean bRet = false;
        realm.beginTransaction();
        Record record = realm.where(Record.class)
                .equalTo("title", id)
                .equalTo("priority", 1).findFirst();
        if (record != null) {
            record.setPriority(2);
            bRet = true;
        }
        realm.commitTransaction();
        return bRet;
    }

    /*
     * return[0] = 今日订单总数; return[1] = 今日订单总价
     */
    public static int[] getOrderStats(Realm realm) {
        int[] ret = new int[2];
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startTimeMs = c.getTimeInMillis();
        long endTimeMs = System.currentTimeMillis();
        realm.beginTransaction();
        RealmResults result = realm.where(Record.class)
                .beginGroup().equalTo("priority", 1)
                .or().equalTo("priority", 2)
                .endGroup().between("createdAt", startTimeMs, endTimeMs).findAll();
        ret[0] = result.size();
        for (Record item : (Iterable<Record>) result) {
            ret[1] += item.getVersion();
        }
        realm.commitTransaction();

        return ret;
    }

    public static Record findOrderById(Realm realm, String id) {
        return realm.where(Record.class)
                    .equalTo("title", id).findFirst();
    }

    public static List searchOrdersByNickname(Realm realm, String nickname) {
        realm.beginTransaction();
        RealmResults result = null;
        // When the nickname contains "...", every "..." is removed and the rest is matched with
        // contains() rather than equalTo(). Only status 0 orders are searched.
        if (!nickname.contains("...")) {
            result = realm.where(Record.class)
                    .equalTo("author", nickname)
                    .equalTo("priority", 0)
                    .findAllSorted("createdAt", Sort.DESCENDING);
        }
        else {
            String keyword = nickname.replace("...", "");
            result = realm.where(Record.class)
                    .contains("author", keyword)
                    .equalTo("priority", 0)
                    .findAllSorted("createdAt", Sort.DESCENDING);
        }
        realm.commitTransaction();
        return result.subList(0, result.size());
    }
}
