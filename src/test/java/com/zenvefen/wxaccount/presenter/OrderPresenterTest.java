/*
 * Tests order placement, payment, state changes, editing and listing through MakeOrderPresenter
 * and OrderListPresenter on the default Realm. setUp attaches both to one recorder whose latest
 * callback arguments land in got. place() creates an order, asserts the empty error, and returns
 * the last Record's title, which serves as the order id. Cash strings are stored in hundredths, so
 * "4.2" is kept as 420. The helpers read the customer Note and a good's sold count from Tally.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Tally;
import com.zenvefen.wxaccount.presenter.view.IMakeOrderView;
import com.zenvefen.wxaccount.presenter.view.IOrderListView;
import com.zenvefen.wxaccount.util.OrderFilter;
import com.zenvefen.wxaccount.util.OrderQueryParser;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Orders through MakeOrderPresenter / OrderListPresenter as OrderPopup and OrderListFragment call them. */
@RunWith(RobolectricTestRunner.class)
public class OrderPresenterTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 24 * 3600 * 1000L;
    Realm realm;
    MakeOrderPresenter make;
    OrderListPresenter list;
    Object[] got;

    /** Records the last call of either view. */
    class Rec implements IMakeOrderView, IOrderListView {
        void put(Object... a) { got = a; }
        public void addOrderModel(String e) { put(e); }
        public void addAndPayOrderModel(String e) { put(e); }
        public void payOrderModel(String e) { put(e); }
        public void getOrderModels(List m) { put(m); }
        public void updateOrderModel(String e, int n) { put(e, n); }
        public void updateAndPayOrderModel(String e, int n) { put(e, n); }
        public void getOrderModels(boolean reload, List m) { put(reload, m); }
        public void getTodayOrderModels(int count, int cash) { put(count, cash); }
        public void deliverOrderModel(String e, String id) { put(e, id); }
        public void payOrderModel(String e, String id, int cash, long at) { put(e, id, cash, at); }
        public void cancelOrderModel(String e, String id) { put(e, id); }
        public void refundOrderModel(String e, String id) { put(e, id); }
        public void getOrderModelAndGoods(Record r, List g) { put(r, g); }
        public void updateOrderModel(String e, String id, String n, String p, String a, String r, String g, int c) { put(e, id, g, c); }
    }

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        make = new MakeOrderPresenter(realm);
        list = new OrderListPresenter(realm);
        Rec rec = new Rec();
        make.attach(rec);
        list.attach(rec);
    }

    @After
    public void tearDown() {
        make.detach();
        list.detach();
    }

    static List<Label2> goods(String name, int count) {
        Label2 l = new Label2();
        l.setName(name);
        l.setCount(count);
        return new ArrayList<>(Arrays.asList(l));
    }

    /**
     * The last Record findAll returns is used as the order just placed.
     */
    Record last() {
        List<Record> all = realm.where(Record.class).findAll();
        return all.get(all.size() - 1);
    }

    /**
     * Asserts that exactly one customer exists; the tests that call it place orders for a single
     * nickname.
     */
    Note buyer() {
        List<Note> all = realm.where(Note.class).findAll();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Reads the sold count from the good's Tally. The tests that call it add the good first with
     * TagDao.addTagIfAbsent.
     */
    int sold(String name) {
        return realm.where(Tally.class).equalTo("name", name).findFirst().realmGet$count();
    }

    /**
     * With pay the order is created and paid in one step with cash; otherwise it stays unpaid and
     * cash is unused.
     */
    String place(String nick, String address, boolean pay, String cash) {
        if (pay) make.addAndPayOrder(nick, "张三", "13800000000", address, "", goods("苹果", 2), cash);
        else make.addOrder(nick, "张三", "13800000000", address, "", goods("苹果", 2));
        assertEquals("", got[0]);
        return last().getTitle();
    }

    @Test
    public void placeOrderSavesCustomerAndKeepsSecondAddress() {
        place("阿明", "杭州市西湖区", false, null);
        Record r = last();
        assertEquals(0, r.getPriority());
        assertEquals("阿明", r.getAuthor());
        assertEquals("苹果", r.getTags().get(0).getName());
        // The customer keeps one keyword per distinct address. The repeated Hangzhou address
        // raises that keyword's count to 2 instead of adding a third entry.
        assertEquals(1, buyer().getKeywords().size());
        place("阿明", "上海市浦东新区", false, null);
        place("阿明", "杭州市西湖区", false, null);
        assertEquals(2, buyer().getKeywords().size());
        assertEquals(2, buyer().getKeywords().get(0).getCount());
        // Unpaid orders add nothing to the customer's total.
        assertEquals(0, buyer().getTotal());
        make.getOrderModels("阿明");
        assertEquals(3, ((List) got[0]).size());
        // The lookup with a trailing ... still returns the same three orders.
        make.getOrderModels("阿...");
        assertEquals(3, ((List) got[0]).size());
    }

    @Test
    public void placeAndPayThenPayUnpaidOrders() {
        TagDao.addTagIfAbsent(realm, "苹果");
        String paid = place("阿明", "杭州市", true, "4.2");
        Record r = last();
        assertEquals(1, r.getPriority());
        // 4.2 is stored as 420 in state 1 with an update time set, and two apples are counted as
        // sold.
        assertEquals(420, r.getVersion());
        assertTrue(r.getUpdatedAt() > 0);
        assertEquals(420, buyer().getTotal());
        assertEquals(1, buyer().getCount());
        assertEquals(2, sold("苹果"));
        // the money icon pays the selected unpaid orders, the amount split between them
        String a = place("阿明", "杭州市", false, null), b = place("阿明", "杭州市", false, null);
        // 3 split over two orders gives 150 each. The customer total grows from 420 to 720, and
        // sold apples from 2 to 6.
        make.payOrder(new String[]{a, b}, "3");
        assertEquals("", got[0]);
        assertEquals(1, realm.where(Record.class).equalTo("title", b).findFirst().getPriority());
        assertEquals(150, realm.where(Record.class).equalTo("title", a).findFirst().getVersion());
        assertEquals(720, buyer().getTotal());
        assertEquals(6, sold("苹果"));
        // 确认支付 in the list: a paid order stays as it was
        String c = place("阿明", "杭州市", false, null);
        // The list's pay callback reads (error, id, cash in hundredths, time). Paying an order
        // that is already paid leaves its 420 as it was.
        list.payOrderModel(c, "2.1");
        assertEquals(Arrays.asList("", c, 210), Arrays.asList(got).subList(0, 3));
        assertEquals(210, last().getVersion());
        list.payOrderModel(paid, "9");
        assertEquals(420, realm.where(Record.class).equalTo("title", paid).findFirst().getVersion());
    }

    @Test
    public void shipCancelRefund() {
        TagDao.addTagIfAbsent(realm, "苹果");
        String paid = place("阿明", "杭州市", true, "10");
        // Shipping a paid order moves it to state 2; shipping it again reports a failure.
        list.deliverOrderModel(paid);
        assertArrayEquals(new Object[]{"", paid}, got);
        assertEquals(2, last().getPriority());
        list.deliverOrderModel(paid);
        assertEquals("确认发货失败！", got[0]);

        String unpaid = place("阿明", "杭州市", false, null);
        // Refund is refused for an unpaid order, while cancel moves that order to state 3.
        list.refundOrderModel(unpaid);
        assertEquals("确认退款失败！", got[0]);
        list.cancelOrderModel(unpaid);
        assertArrayEquals(new Object[]{"", unpaid}, got);
        assertEquals(3, last().getPriority());

        String refund = place("阿明", "杭州市", true, "5");
        // 10 and 5 paid make 1500. Refunding the 5 order takes off 500, drops the paid count to 1,
        // and takes its 2 apples off sold, leaving 2.
        assertEquals(1500, buyer().getTotal());
        assertEquals(4, sold("苹果"));
        list.refundOrderModel(refund);
        assertArrayEquals(new Object[]{"", refund}, got);
        assertEquals(4, last().getPriority());
        assertEquals(1000, buyer().getTotal());
        assertEquals(1, buyer().getCount());
        assertEquals(2, sold("苹果"));
    }

    @Test
    public void editOrderAndSaveAndPay() {
        TagDao.addTagIfAbsent(realm, "苹果");
        TagDao.addTagIfAbsent(realm, "梨");
        String id = place("阿明", "杭州市", false, null);
        // The callback gets the Record and every known good, here 苹果 and 梨.
        list.getOrderModelAndGoods(id);
        assertEquals(id, ((Record) got[0]).getTitle());
        assertEquals(2, ((List) got[1]).size());
        list.updateOrderModel(id, "李四", "13900000000", "上海市", "急", goods("梨", 3));
        // The edit callback carries (error, id, goods as name(count), and a last int of 1).
        assertArrayEquals(new Object[]{"", id, "梨(3)", 1}, got);
        Record r = last();
        assertEquals("李四", r.getPublisher());
        assertEquals("上海市", r.getSummary());
        assertEquals("急", r.getLanguage());
        assertEquals("梨", r.getTags().get(0).getName());
        // the popup's save-and-pay
        String id2 = place("阿明", "杭州市", false, null);
        // Save-and-pay replaces the goods with one 梨 and pays 2.1, which is stored as 210.
        make.updateAndPayOrder(id2, "张三", "13800000000", "杭州市", "", goods("梨", 1), "2.1");
        assertArrayEquals(new Object[]{"", 1}, got);
        assertEquals(1, last().getPriority());
        assertEquals(210, last().getVersion());
        assertEquals(1, sold("梨"));
    }

    @Test
    public void orderPagesStateSwitchesSearchAndDates() {
        for (int i = 0; i < 12; i++) place("客" + i, "杭州市", false, null);
        List<Record> all = realm.where(Record.class).findAll();
        long now = System.currentTimeMillis();
        // Order i is back-dated 12−i days, so index 11 is the newest at 1 day and index 0 the
        // oldest at 12 days.
        for (int i = 0; i < all.size(); i++) all.get(i).setCreatedAt(now - (12 - i) * DAY);
        all.get(11).setLanguage("加急");
        all.get(0).setPriority(1);
        all.get(1).setPriority(2);
        all.get(2).setPriority(3);
        all.get(3).setPriority(4);
        OrderFilter none = OrderQueryParser.parse("");
        // Each state flag alone selects its orders: 8 remain in state 0, and there is one each in
        // states 1 to 4.
        for (int s = 0; s < 5; s++) {
            boolean[] f = new boolean[5];
            f[s] = true;
            list.getOrderModels(true, none, 0, 0, f[0], f[1], f[2], f[3], f[4]);
            assertEquals(true, got[0]);
            assertEquals(s == 0 ? 8 : 1, ((List) got[1]).size());
            for (Object o : (List) got[1]) assertEquals(s, ((Record) o).getPriority());
        }
        // With no state flag set, the list is empty.
        list.getOrderModels(true, none, 0, 0, false, false, false, false, false);
        assertEquals(0, ((List) got[1]).size());
        // pages of 10 newest first, then the rest, then nothing more
        list.getOrderModels(true, none, 0, 0, true, true, true, true, true);
        List<Record> page = (List<Record>) got[1];
        assertEquals(10, page.size());
        assertEquals("客11", page.get(0).getAuthor());
        assertEquals("客2", page.get(9).getAuthor());
        list.getOrderModels(false, none, 0, 0, true, true, true, true, true);
        assertEquals(false, got[0]);
        assertEquals(2, ((List) got[1]).size());
        got = null;
        list.getOrderModels(false, none, 0, 0, true, true, true, true, true);
        assertNull(got);
        // keyword, @labels, date range
        list.getOrderModels(true, OrderQueryParser.parse("加急"), 0, 0, true, true, true, true, true);
        assertEquals(1, ((List) got[1]).size());
        list.getOrderModels(true, OrderQueryParser.parse("苹果"), 0, 0, true, true, true, true, true);
        assertEquals(10, ((List) got[1]).size());
        // 客1 matches 客1, 客10 and 客11, and all three share phone 13800000000, so 3 orders.
        list.getOrderModels(true, OrderQueryParser.parse("@昵称 客1 @手机 138"), 0, 0, true, true, true, true, true);
        assertEquals(3, ((List) got[1]).size());
        // Orders 7, 8 and 9 were created 5, 4 and 3 days back, so all three fall in the range,
        // newest first.
        list.getOrderModels(true, none, now - 5 * DAY, now - 3 * DAY, true, true, true, true, true);
        page = (List<Record>) got[1];
        assertEquals(3, page.size());
        assertEquals("客9", page.get(0).getAuthor());
        assertEquals("客7", page.get(2).getAuthor());
    }

    @Test
    public void todayCountAndThirtyDayList() {
        // Today's paid orders are 12.5, 1 and the shipped 2, so three orders summing 1550. The
        // unpaid order, the one back-dated a day and the one back-dated 40 days are not counted.
        place("阿明", "杭州市", true, "12.5");
        place("阿明", "杭州市", true, "1");
        String shipped = place("阿明", "杭州市", true, "2");
        list.deliverOrderModel(shipped);
        place("阿明", "杭州市", false, null);
        place("阿明", "杭州市", true, "7");
        last().setCreatedAt(System.currentTimeMillis() - DAY);
        place("阿明", "杭州市", true, "8");
        last().setCreatedAt(System.currentTimeMillis() - 40 * DAY);
        list.getTodayOrderModels();
        assertArrayEquals(new Object[]{3, 1550}, got);

        // true gives 5, matching every order except the one back-dated 40 days; false gives 4.
        assertEquals(4, new OrderStore(realm).getLastOrderModel(false).size());
        assertEquals(5, new OrderStore(realm).getLastOrderModel(true).size());
    }
}
