/*
 * Tests the order tab of MainActivity against orders written into the default Realm through the
 * presenters, and hosts the helpers that OrderActionsTest imports. Orders are placed before
 * launch, so the fragment's first load sees them; launch waits for the activity's startup dialog
 * to come and go, then returns the pager's first page. The helpers reach the list and its rows,
 * the search box, the pull-to-refresh listener, the sticky day headers and the date-range dialog.
 * Each of them idles the main looper after acting, so loading and redraw finish before any
 * assertion.
 */
package com.zenvefen.wxaccount.view;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.HeaderStore;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.TimeServer;
import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.presenter.GoodEditPresenter;
import com.zenvefen.wxaccount.presenter.MakeOrderPresenter;
import com.zenvefen.wxaccount.presenter.view.IGoodEditView;
import com.zenvefen.wxaccount.presenter.view.IMakeOrderView;
import com.zenvefen.wxaccount.settings.OrderPrefs;
import com.zenvefen.wxaccount.view.adapter.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 订单 tab's list and search of MainActivity on orders placed through MakeOrderPresenter. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Milliseconds in a day, used to move creation times back to yesterday or earlier.
     */
    static final long DAY = 24 * 3600 * 1000L;

    static void idle() {
        // Runs main-looper work posted within the next 500 ms of the paused clock, so posted tasks
        // and short delays finish before a check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static <T> T noView(Class<T> c) {
        // A do-nothing implementation of a view interface: every call returns null, so a method of
        // that interface returning a primitive would throw on unboxing.
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, (p, m, a) -> null));
    }

    /** The popup's presenter; goods are added as the goods screen does. */
    static MakeOrderPresenter orders(String... goods) {
        // Goods are stored through GoodEditPresenter the way the goods screen adds them, so the
        // orders placed later name goods that exist.
        GoodEditPresenter goodPresenter = new GoodEditPresenter(Realm.getDefaultInstance());
        goodPresenter.attach(noView(IGoodEditView.class));
        for (String good : goods) {
            goodPresenter.addGoodModel(good);
        }
        MakeOrderPresenter presenter = new MakeOrderPresenter(Realm.getDefaultInstance());
        presenter.attach(noView(IMakeOrderView.class));
        return presenter;
    }

    /**
     * Returns a one-element goods list holding an unsaved Label2 with the given name and count.
     */
    static List<Label2> goods(String name, int count) throws InterruptedException {
        Thread.sleep(3); // distinct creation times
        Label2 label = new Label2();
        label.setName(name);
        label.setCount(count);
        return Collections.singletonList(label);
    }

    static Record record(String nickname) {
        // Looks the order up by nickname, which Record keeps in its author field; findFirst gives
        // null when nothing matches.
        return Realm.getDefaultInstance().where(Record.class).equalTo("author", nickname).findFirst();
    }

    static OrderListFragment launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeServer.pointAppAt(app);
        // Granted up front so the activity's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 200 times, 100 ms apart (about 20 s of real time), until the activity has
        // created its dialog and that dialog is no longer added.
        for (int i = 0; i < 200 && (activity.dialog == null || activity.dialog.isAdded()); i++) {
            Thread.sleep(100);
            idle();
        }
        // Pager position 0 is the order list fragment.
        return (OrderListFragment) activity.pagerAdapter.getItem(0);
    }

    static RecyclerView list(OrderListFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.order_list_recyclerview);
    }

    static RecyclerView.ViewHolder holder(OrderListFragment f, int position) {
        // Scrolls first because the RecyclerView only lays out rows near the visible area; after
        // the idle the holder is found by adapter position, or null if the row is still not laid
        // out.
        list(f).scrollToPosition(position);
        idle();
        return list(f).findViewHolderForAdapterPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> nicknames(OrderListFragment f) {
        List<String> names = new ArrayList<>();
        // Each entry is the nickname followed by the status code, so "付44" reads as nickname 付4
        // with status 4.
        for (Order order : f.adapter.getOrders()) {
            names.add(order.nickname + order.status);
        }
        return names;
    }

    static void search(OrderListFragment f, String text) {
        f.searchEdit.setText(text);
        // IME_ACTION_SEARCH is the action the fragment's editor listener reacts to.
        f.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Pull to refresh (the drag's spinner animation needs drawn frames): the fragment's listener. */
    static void pull(OrderListFragment f) throws Exception {
        // mListener is the support library's private field; if it is renamed, getDeclaredField
        // throws NoSuchFieldException.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(f.swipeRefreshLayout)).onRefresh();
        idle();
    }

    /** The day header the sticky-headers decoration draws above the row, null if none. */
    static String header(OrderListFragment f, int position) throws Exception {
        RecyclerView.ViewHolder holder = holder(f, position);
        // The decoration's private headerStore tells whether a holder opens a day group and
        // supplies the header view for it.
        Field field = StickyHeadersItemDecoration.class.getDeclaredField("headerStore");
        field.setAccessible(true);
        // The sticky-headers decoration is the second decoration on the list, at index 1.
        HeaderStore store = (HeaderStore) field.get(list(f).getItemDecorationAt(1));
        return store.isHeader(holder) ? text(store.getHeaderViewByItem(holder), R.id.item_order_header_tv) : null;
    }

    static <T extends View> void find(View view, Class<T> type, List<T> out) {
        // Depth-first walk: a view is checked before its children, so matches come in layout
        // order, parent before child.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    static void pickRange(OrderListFragment f, long start, long end) {
        // The calendar button opens a dialog with two DatePickers, start first and end second;
        // each picker gets the year, month and day of its timestamp, and the time of day is
        // dropped.
        f.getView().findViewById(R.id.main_calendar_btn).performClick();
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<DatePicker> pickers = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), DatePicker.class, pickers);
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            c.setTimeInMillis(i == 0 ? start : end);
            pickers.get(i).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listPagesHeadersStateSwitchesAndPullToRefresh() throws Exception {
        // Places ten unpaid orders and three paid ones, then moves 付2 to shipped (2), 付4 to
        // refunded (4) and 买家9 to cancelled (3).
        MakeOrderPresenter presenter = orders("苹果");
        for (int i = 0; i < 10; i++) {
            presenter.addOrder("买家" + i, "张三", "1380000000" + i, "北京", "", goods("苹果", 1));
        }
        presenter.addAndPayOrder("付1", "李四", "13900000001", "上海", "", goods("苹果", 1), "12.5");
        presenter.addAndPayOrder("付2", "李四", "13900000002", "上海", "", goods("苹果", 1), "5");
        presenter.addAndPayOrder("付4", "李四", "13900000004", "上海", "", goods("苹果", 1), "1");
        Realm realm = Realm.getDefaultInstance();
        OrderRepository.markShipped(realm, record("付2").getTitle());
        OrderRepository.refundOrder(realm, record("付4").getTitle());
        OrderRepository.cancelOrder(realm, record("买家9").getTitle());
        long now = System.currentTimeMillis();
        // Back-dates three orders: 买家0 by three days, 买家1 by a day plus a millisecond, and 买家2 by
        // exactly one day.
        record("买家0").setCreatedAt(now - 3 * DAY);
        record("买家1").setCreatedAt(now - DAY - 1);
        record("买家2").setCreatedAt(now - DAY);

        OrderListFragment f = launch();
        View root = f.getView();
        // Today's summary leaves out the refunded order: count 2, sum 12.5 + 5 = 17.50.
        assertEquals("2", text(root, R.id.main_today_order_counts_tv));
        assertEquals("总计金额：17.50元", text(root, R.id.main_today_order_pay_tv));
        // The first page holds ten rows, newest first, so the three back-dated orders wait for the
        // next page.
        assertEquals("[付44, 付22, 付11, 买家93, 买家80, 买家70, 买家60, 买家50, 买家40, 买家30]", nicknames(f).toString());

        // scrolling to the last row loads the next page
        list(f).smoothScrollToPosition(9);
        // The paused looper runs three seconds of posted work so that the smooth scroll completes
        // and the next page loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 13 = the ten rows of the first page plus the three back-dated orders.
        assertEquals(13, list(f).getAdapter().getItemCount());
        assertEquals("买家00", nicknames(f).get(12));
        // A header appears only on the first row of each day: today at row 0, yesterday at row 10
        // (shared by the two orders back-dated one day), and a yyyy-MM-dd date for older days.
        assertEquals("今日订单", header(f, 0));
        assertNull(header(f, 1));
        assertEquals("昨日订单", header(f, 10));
        assertNull(header(f, 11));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(now - 3 * DAY), header(f, 12));

        // pull to refresh drops the search and reads the state switches again
        search(f, "上海");
        // The keyword matches the address of the three paid orders only.
        assertEquals("[付44, 付22, 付11]", nicknames(f).toString());
        // Expected row count with one status shown: nine unpaid orders (ten less the cancelled
        // one) and one each for paid, shipped, cancelled and refunded.
        int[] sizes = {9, 1, 1, 1, 1};
        for (int status = 0; status < 5; status++) {
            OrderPrefs.setShowNoPay(f.getContext(), status == 0);
            OrderPrefs.setShowPay(f.getContext(), status == 1);
            OrderPrefs.setShowDelivery(f.getContext(), status == 2);
            OrderPrefs.setShowCancel(f.getContext(), status == 3);
            OrderPrefs.setShowRefund(f.getContext(), status == 4);
            // The switches are stored before the pull, so the reload reads them.
            pull(f);
            assertEquals("", f.searchEdit.getText().toString());
            assertEquals(sizes[status], f.adapter.getItemCount());
            for (Order order : f.adapter.getOrders()) {
                assertEquals(status, order.status);
            }
        }
    }

    @Test
    public void keywordLabelAndDateRangeSearch() throws Exception {
        MakeOrderPresenter presenter = orders("苹果");
        // Three unpaid orders; 小王 is back-dated three days, so only the other two fall within the
        // last two days.
        presenter.addOrder("小王", "王五", "13800000003", "北京朝阳", "", goods("苹果", 1));
        presenter.addOrder("小张", "张三", "13800000001", "北京海淀", "", goods("苹果", 1));
        presenter.addOrder("小李", "李四", "13900000002", "上海", "", goods("苹果", 2));
        long now = System.currentTimeMillis();
        record("小王").setCreatedAt(now - 3 * DAY);
        OrderListFragment f = launch();

        search(f, "北京");
        // The keyword matches both addresses that contain it, and the rows stay newest first.
        assertEquals("[小张0, 小王0]", nicknames(f).toString());
        search(f, "@昵称 小 @手机 139");
        // Labels combine, so only an order that matches both the nickname and the phone value
        // remains.
        assertEquals("[小李0]", nicknames(f).toString());

        // the clear icon empties the box; the date range then applies alone
        View box = f.searchEdit;
        // An ACTION_UP one pixel inside the box's right edge lands where the clear icon sits.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 1, 5, 0));
        assertEquals("", f.searchEdit.getText().toString());
        // An end earlier than the start is refused with a toast.
        pickRange(f, now, now - DAY);
        assertEquals("亲，截止日期必须大于起始日期哦！", ShadowToast.getTextOfLatestToast());
        // Two days ago to today covers the two recent orders, newest first.
        pickRange(f, now - 2 * DAY, now);
        assertEquals("[小李0, 小张0]", nicknames(f).toString());
        // A range whose start and end fall on the same day still takes in that whole day.
        pickRange(f, now - 3 * DAY, now - 3 * DAY);
        assertEquals("[小王0]", nicknames(f).toString());
    }
}
