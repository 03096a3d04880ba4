package com.zenvefen.wxaccount.dao;

import android.support.v4.i.n;
import android.text.TextUtils;

import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.util.OrderFilter;

import io.realm.ai;
import io.realm.ar;
import io.realm.as;
import io.realm.az;
import io.realm.w;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderRepository {

    /**
     * Progress is split evenly across ids: "1.5" over 3 ids gives (int)(150 / 3) = 50 on each
     * order. Null or unparseable progress leaves 0. Only orders still at status 0 change, and the
     * returned timestamp is the paidAt that all of them share.
     */
    public static long updateProgress(w realm, String[] ids, String progress) {
        realm.c();
        long nowTimeMs = System.currentTimeMillis();
        int percent = 0;
        try {
            percent = (int)(Float.valueOf(progress) * 100 / ids.length);
        } catch (Exception e) {
        }
        for (String id : ids) {
            Record order = realm.b(Record.class)
                    .a("id", id)
                    .a("status", 0).f();
            if (order != null) {
                order.setCash(percent);
                order.setStatus(1);
                order.setPaidAt(nowTimeMs);
                BuyerDao.applyOrderPercent(realm, order, percent);
                TagDao.addGoodsCounts(realm, order);
            }
        }
        realm.d();

        return nowTimeMs;
    }

    /**
     * Returns the full match count together with one page of results. Keyword mode joins one b()
     * test per field across six fields and ignores the per-field filters. Outside keyword mode,
     * every non-empty per-field filter applies.
     */
    public static n queryOrders(w realm, OrderFilter filter, long startTimeMs, long endTimeMs, boolean noneStatus,
                                 boolean paidStatus, boolean shippedStatus, boolean finishStatus, boolean cancelStatus,
                                 int pageNum, int numPerPage) {
        List orders = new ArrayList();
        realm.c();

        ar query = realm.b(Record.class);
        // Filter...
        if (!TextUtils.isEmpty(filter.keyword)) {
            query.a();
            query.b("nickname", filter.keyword).c()
                    .b("name", filter.keyword).c()
                    .b("phone", filter.keyword).c()
                    .b("address", filter.keyword).c()
                    .b("remark", filter.keyword).c()
                    .b("goods.name", filter.keyword);
            query.b();
        }
        else {
            if (!TextUtils.isEmpty(filter.nickname)) {
                query.b("nickname", filter.nickname);
            }
            if (!TextUtils.isEmpty(filter.name)) {
                query.b("name", filter.name);
            }
            if (!TextUtils.isEmpty(filter.phone)) {
                query.b("phone", filter.phone);
            }
            if (!TextUtils.isEmpty(filter.address)) {
                query.b("address", filter.address);
            }
            if (!TextUtils.isEmpty(filter.remark)) {
                query.b("remark", filter.remark);
            }
            if (!TextUtils.isEmpty(filter.goodsName)) {
                query.b("goods.name", filter.goodsName);
            }
        }

        // The date range applies only when both bounds are positive and in order. Any other input
        // leaves time unfiltered.
        if (startTimeMs > 0 && endTimeMs > 0 && endTimeMs >= startTimeMs) {
            query.a();
            query.a("created_at", startTimeMs, endTimeMs);
            query.b();
        }

        // Set order status(-1/0/1/2/3/4)
        query.a();
        // Each selected status after the first is joined with c() inside one a() and b() pair.
        // With no status selected, the pair tests -1, which no method in this class assigns, so
        // nothing matches.
        boolean bSetStatus = false;
        if (noneStatus) {
            query.a("status", 0);
            bSetStatus = true;
        }
        if (paidStatus) {
            if (bSetStatus == true) {
                query.c().a("status", 1);
            } else {
                query.a("status", 1);
                bSetStatus = true;
            }
        }
        if (shippedStatus) {
            if (bSetStatus == true) {
                query.c().a("status", 2);
            } else {
                query.a("status", 2);
                bSetStatus = true;
            }
        }
        if (finishStatus) {
            if (bSetStatus == true) {
                query.c().a("status", 3);
            } else {
                query.a("status", 3);
                bSetStatus = true;
            }
        }
        if (cancelStatus) {
            if (bSetStatus == true) {
                query.c().a("status", 4);
            } else {
                query.a("status", 4);
                bSetStatus = true;
            }
        }
        if (!bSetStatus) {
            query.a("status", -1);
        }
        query.b();

        as results = query.a("created_at", az.DESCENDING);
        int total = results.size();
        // Uses the same 1-based paging as BuyerDao.listBuyersPage.
        int start = numPerPage * (pageNum - 1);
        if (start < total) {
            int end = numPerPage * pageNum;
            orders.addAll(results.subList(Math.max(start, 0), Math.min(end, total)));
        }
        realm.d();

        return new n(total, orders);
    }

    public static List listUnfinishedOrders(w realm, boolean listAll) {
        List orders = new ArrayList();
        realm.c();

        if (listAll == true) {
            as result = realm.b(Record.class)
                    .a("status", 1)
                    .c()
                    .a("status", 2).e();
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
            as result = realm.b(Record.class)
                    .a("status", 1)
                    .c()
                    .a("status", 2)
                    .a("created_at", startTimeMs, endTimeMs).e();
            orders.addAll(result.subList(0, result.size()));
        }
        realm.d();
        return orders;
    }

    public static boolean hasOrders(w realm) {
        return realm.b(Record.class).d() > 0;
    }

    /**
     * Only a status 1 order moves to 4. Its cash is added to the buyer, and its goods counts are
     * removed from their tags. Returns false when no such order exists.
     */
    public static boolean completeOrder(w realm, String id) {
        boolean bRet = false;
        realm.c();
        Record record = realm.b(Record.class)
                .a("id", id)
                .a("status", 1).f();
        if (record != null) {
            record.setStatus(4);
            BuyerDao.applyOrderCash(realm, record);
            TagDao.removeGoodsCounts(realm, record);
            bRet = true;
        }
        realm.d();
        return bRet;
    }

    /**
     * New orders start at status 0 with no cash and no tag counts. The buyer is saved between the
     * same c() and d() calls as the order.
     */
    public static boolean createOrder(w realm, String nickname, String name, String phone, String address, String remark,
                                   List goods) {
        Record record = new Record();
        record.setId(Record.generateUuid());
        record.setStatus(0);
        record.setNickname(nickname);
        record.setName(name);
        record.setPhone(phone);
        record.setAddress(address);
        record.setRemark(remark);
        record.setCreatedAt(new Date().getTime());
        ai goodsList = new ai();
        for (Label2 itemOrder : (List<Label2>)goods) {
            goodsList.a(itemOrder);
        }
        record.setGoods(goodsList);
        realm.c();
        Record ret = realm.a(record);
        BuyerDao.saveBuyerFromOrder(realm, ret);
        realm.d();

        return true;
    }

    /**
     * Progress is stored in hundredths: "12.5" becomes 1250. An unparseable value still records a
     * paid order, with 0.
     */
    public static boolean createPaidOrder(w realm, String nickname, String name, String phone, String address,
                                          String remark, List goods, String progress) {
        Record record = new Record();
        record.setId(Record.generateUuid());
        record.setStatus(1);
        record.setNickname(nickname);
        record.setName(name);
        record.setPhone(phone);
        record.setAddress(address);
        record.setRemark(remark);
        long currentTimeMs = System.currentTimeMillis();
        record.setCreatedAt(currentTimeMs);
        record.setPaidAt(currentTimeMs);
        int percent = 0;
        try {
            percent = (int)(Float.valueOf(progress) * 100);
        } catch (Exception e) {
        }
        record.setCash(percent);
        ai goodsList = new ai();
        for (Label2 itemOrder : (List<Label2>)goods) {
            goodsList.a(itemOrder);
        }
        record.setGoods(goodsList);
        realm.c();
        Record ret = realm.a(record);
        BuyerDao.saveBuyerFromOrder(realm, ret);
        // saveBuyerFromOrder runs first so that a first-time buyer exists when the amount is
        // added.
        BuyerDao.applyOrderPercent(realm, ret, percent);
        TagDao.addGoodsCounts(realm, ret);
        realm.d();

        return true;
    }

    public static List listPendingOrders(w realm) {
        realm.c();
        as result = realm.b(Record.class)
                .a("status", 1)
                .a("created_at", az.DESCENDING);
        realm.d();
        return result.subList(0, result.size());
    }

    /**
     * Only a status 0 order moves to 3. Returns true even when no order matched.
     */
    public static boolean cancelOrder(w realm, String id) {
        realm.c();
        Record record = realm.b(Record.class)
                .a("id", id)
                .a("status", 0).f();
        if (record != null) {
            record.setStatus(3);
        }
        realm.d();
        return true;
    }

    /**
     * An empty goods list turns the edit into status 3 instead of saving the fields. Nickname is
     * not among the editable fields. Always returns true.
     */
    public static boolean updateOrder(w realm, String id, String name, String phone, String address, String remark,
                                   List goods) {
        realm.c();
        Record record = realm.b(Record.class)
                .a("id", id)
                .a("status", 0).f();
        if (record != null) {
            if (goods.size() > 0) {
                record.setName(name);
                record.setPhone(phone);
                record.setAddress(address);
                record.setRemark(remark);
                record.getGoods().clear();
                record.getGoods().addAll(goods);
            }
            else {
                record.setStatus(3);
            }
        }
        realm.d();
        return true;
    }

    /**
     * Works like updateOrder, but a non-empty edit also pays. Unlike updateProgress, the whole
     * progress times 100 goes to this one order.
     */
    public static boolean updateAndPayOrder(w realm, String id, String name, String phone, String address, String remark,
                                            List goods, String progress) {
        boolean bRet = true;
        realm.c();
        Record record = realm.b(Record.class)
                .a("id", id)
                .a("status", 0).f();
        if (record != null) {
            if (goods.size() > 0) {
                record.setName(name);
                record.setPhone(phone);
                record.setAddress(address);
                record.setRemark(remark);
                record.getGoods().clear();
                record.getGoods().addAll(goods);
                int percent = 0;
                try {
                    percent = (int)(Float.valueOf(progress) * 100);
                } catch (Exception e) {
                }
                record.setStatus(1);
                record.setCash(percent);
                record.setPaidAt(System.currentTimeMillis());
                BuyerDao.applyOrderPercent(realm, record, percent);
                TagDao.addGoodsCounts(realm, record);
            }
            else {
                record.setStatus(3);
            }
        }
        realm.d();
        return bRet;
    }

    /**
     * Only status 1 moves to 2. Returns false otherwise.
     */
    public static boolean markShipped(w realm, String id) {
        boolean bRet = false;
        realm.c();
        Record record = realm.b(Record.class)
                .a("id", id)
                .a("status", 1).f();
        if (record != null) {
            record.setStatus(2);
            bRet = true;
        }
        realm.d();
        return bRet;
    }

    /*
     * return[0] = 今日订单总数; return[1] = 今日订单总价
     */
    public static int[] getOrderStats(w realm) {
        int[] ret = new int[2];
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startTimeMs = c.getTimeInMillis();
        long endTimeMs = System.currentTimeMillis();
        realm.c();
        as result = realm.b(Record.class)
                .a().a("status", 1)
                .c().a("status", 2)
                .b().a("created_at", startTimeMs, endTimeMs).e();
        ret[0] = result.size();
        for (Record item : (Iterable<Record>) result) {
            ret[1] += item.getCash();
        }
        realm.d();

        return ret;
    }

    public static Record findOrderById(w realm, String id) {
        return realm.b(Record.class)
                    .a("id", id).f();
    }

    public static List searchOrdersByNickname(w realm, String nickname) {
        realm.c();
        as result = null;
        // When the nickname contains "...", every "..." is removed and the rest is matched with
        // b() rather than a(). Only status 0 orders are searched.
        if (!nickname.contains("...")) {
            result = realm.b(Record.class)
                    .a("nickname", nickname)
                    .a("status", 0)
                    .a("created_at", az.DESCENDING);
        }
        else {
            String keyword = nickname.replace("...", "");
            result = realm.b(Record.class)
                    .b("nickname", keyword)
                    .a("status", 0)
                    .a("created_at", az.DESCENDING);
        }
        realm.d();
        return result.subList(0, result.size());
    }
}
