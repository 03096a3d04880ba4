/*
 * Tests the floating order popup that AccountService shows over a chat window. Each test stores
 * goods, customer notes or orders in the default Realm, starts the service with
 * AccountServiceTest's start, feeds it a window of view ids and texts, and taps the popup's tip
 * icon to open it. The popup fills a new order from the chat title and messages, lists unpaid
 * orders for editing, and after a received-money message offers those orders for payment. In this
 * setup the licence check refuses saves made through the popup's buttons, so the tests call the
 * popup's MakeOrderPresenter directly to see what an accepted save does.
 */
package com.zenvefen.wxaccount.view;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Tally;
import com.zenvefen.wxaccount.view.adapter.GoodItem;
import com.zenvefen.wxaccount.view.service.AccountService;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenvefen.wxaccount.view.service.AccountServiceTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The popup's new order, order edit and payment confirmation, through AccountService as Android
 * starts it, fed WeChat-like windows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPopupTest {

    /**
     * The licence-check toast that order saves through the popup's buttons show in these tests.
     */
    private static final String EXPIRED = "亲，软件有效期已经过了，赶紧去重新激活一下！";

    private final Realm realm = Realm.getDefaultInstance();
    private AccountService service;
    private OrderPopup popup;

    /**
     * Writes all the given objects in one transaction, so they become visible together.
     */
    private void save(RealmObject... objects) {
        realm.beginTransaction();
        for (RealmObject object : objects) {
            realm.copyToRealm(object);
        }
        realm.commitTransaction();
    }

    /**
     * Each name becomes a stored Tally; these are the goods the popup lists.
     */
    private void goods(String... names) {
        for (String name : names) {
            Tally tally = new Tally();
            tally.setName(name);
            save(tally);
        }
    }

    /**
     * Builds an unsaved order under the chat title the tests use, with a fresh id, the customer
     * fields in publisher, isbn and summary, a creation time and one good with its count.
     */
    private static Record order(String name, String phone, String address, long createdAt, String good, int count) {
        Record record = new Record();
        record.setTitle(Record.generateUuid());
        record.setAuthor("小明");
        record.setPublisher(name);
        record.setIsbn(phone);
        record.setSummary(address);
        record.setCreatedAt(createdAt);
        Label2 label = new Label2();
        label.setName(good);
        label.setCount(count);
        record.setTags(new RealmList<Label2>());
        record.getTags().add(label);
        return record;
    }

    /** Starts the service and shows a WeChat chat; then taps the tip. */
    private void openChat(String... idsAndTexts) {
        // The popup is read from the service's private orderPopup field so the tests can inspect
        // its adapters and presenter.
        service = start().get();
        feed(service, WECHAT, idsAndTexts);
        popup = ReflectionHelpers.getField(service, "orderPopup");
        click(find(service, R.id.pop_tip_view_show_img));
    }

    private void click(View view) {
        view.performClick();
        // Idling after every click lets the posted UI updates and database writes finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) find(service, id)).getText().toString().trim();
    }

    /** Taps the rows of a list, laid out inside its overlay window. */
    private void tapRows(int listId, int... positions) {
        // Each row is scrolled into view and idled first, since a holder is only found for a row
        // that is laid out.
        RecyclerView list = (RecyclerView) find(service, listId);
        for (int position : positions) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            click(list.findViewHolderForAdapterPosition(position).itemView);
        }
    }

    /**
     * Lists the selected goods as name then count, space separated, for example "苹果2 梨1";
     * unselected items add nothing.
     */
    private static String selected(List<GoodItem> items) {
        StringBuilder sb = new StringBuilder();
        for (GoodItem item : items) {
            sb.append(item.selected ? item.name + item.num + " " : "");
        }
        return sb.toString().trim();
    }

    @Test
    public void newOrderFromCustomersAndLabelledTextCheckedByLicence() {
        goods("苹果", "香蕉", "梨");
        save(new Note(order("李四", "13900000001", "上海市浦东新区", 1, "苹果", 1)),
                new Note(order("王五", "13900000002", "杭州市西湖区", 1, "苹果", 1)));
        // The chat is the title followed by two messages; the second carries labelled customer
        // fields and goods with counts.
        openChat(TITLE, "小明", MESSAGE, "你好", MESSAGE, "姓名:张三 手机:13812345678 地址:北京市朝阳区 商品:苹果(2),梨(1)");

        // Chat text wins over the stored customer; parsed goods come first.
        assertEquals("张三", text(R.id.pop_view_name_et));
        assertEquals("13812345678", text(R.id.pop_view_phone_et));
        assertEquals("北京市朝阳区", text(R.id.pop_view_address_et));
        // The goods taken from the text are selected with their counts: 苹果 with 2 and 梨 with 1.
        assertEquals("苹果2 梨1", selected(popup.goodAdapter.getGoods()));
        assertEquals("苹果", popup.goodAdapter.getGoods().get(0).name);
        // Next customer cycles through the stored notes.
        click(find(service, R.id.pop_view_next_btn));
        // Each tap moves on to the next stored customer, and here it alternates between the two
        // notes.
        assertEquals("王五", text(R.id.pop_view_name_et));
        assertEquals("13900000002", text(R.id.pop_view_phone_et));
        click(find(service, R.id.pop_view_next_btn));
        assertEquals("李四", text(R.id.pop_view_name_et));

        // 下单 is refused by the licence; 下单并支付 first opens the amount.
        click(find(service, R.id.pop_view_order_btn));
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(find(service, R.id.pop_view_order_pay_btn));
        // Nothing is stored yet: the first press only shows the amount layout and relabels the
        // button.
        assertEquals(View.VISIBLE, find(service, R.id.pop_view_pay_layout).getVisibility());
        assertEquals("确认支付", text(R.id.pop_view_order_pay_btn));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, realm.where(Record.class).count());

        // Behind the check: the presenter the popup calls stores the order and closes the popup.
        List goods = new ArrayList();
        // The goods list reuses the single Label2 of a throwaway order, 苹果 with count 2.
        goods.add(order("", "", "", 0, "苹果", 2).getTags().get(0));
        popup.makeOrderPresenter.addOrder("小明", "张三", "13812345678", "北京市朝阳区", "", goods);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
        // An accepted save closes the popup layout and sets the tip icon back to the welcome logo.
        assertNull(find(service, R.id.pop_view_layout));
        assertEquals(R.mipmap.logo_welcome, iconOf((ImageView) find(service, R.id.pop_tip_view_show_img)));
        // The popup's order list now holds the new order first, its goods formatted as
        // name(count).
        assertEquals("苹果(2)", ((Record) popup.orderModels.get(0)).formatTags());
        popup.makeOrderPresenter.addAndPayOrder("小明", "张三", "13812345678", "北京市朝阳区", "", goods, "12.5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下单并支付成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newOrderFromFreeTextWithoutGoodsIsRefused() {
        goods("苹果", "香蕉");
        // Without labels the name comes from the chat title, the phone and address come from the
        // text, and goods are found in both "苹果3" (name then count) and "2个香蕉" (count, unit, then
        // name).
        openChat(TITLE, "阿花", MESSAGE, "北京市朝阳区建国路88号 苹果3 2个香蕉 13812345678");
        assertEquals("阿花", text(R.id.pop_view_name_et));
        assertEquals("13812345678", text(R.id.pop_view_phone_et));
        assertEquals("北京市朝阳区建国路88号", text(R.id.pop_view_address_et));
        assertEquals("苹果3 香蕉2", selected(popup.goodAdapter.getGoods()));
        assertEquals(View.GONE, find(service, R.id.pop_view_next_btn).getVisibility());
        assertEquals(View.GONE, find(service, R.id.pop_view_group).getVisibility());

        // With no goods selected, 下单并支付 asks for goods before anything else.
        tapRows(R.id.pop_view_recyclerview, 0, 1);
        click(find(service, R.id.pop_view_order_pay_btn));
        assertEquals("亲，你忘记选择商品了哦！", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the button on its first label, so the amount step was never reached.
        assertEquals("下单并支付", text(R.id.pop_view_order_pay_btn));
    }

    @Test
    public void editTabShowsUnpaidOrdersAndCancelsWithoutGoods() {
        goods("苹果", "香蕉", "梨");
        // Two unpaid orders with creation times 1000 and 2000 ms; the edit tab opens on the newer
        // one.
        Record older = order("李四", "13900000001", "上海市浦东新区", 1000, "梨", 3);
        Record newer = order("王五", "13900000002", "杭州市西湖区", 2000, "香蕉", 2);
        save(older, newer);
        openChat(TITLE, "小明", MESSAGE, "你好");

        assertEquals(View.VISIBLE, find(service, R.id.pop_view_order_layout).getVisibility());
        click(find(service, R.id.pop_view_order_return_tab));
        assertEquals(View.GONE, find(service, R.id.pop_view_order_layout).getVisibility());
        assertEquals(View.VISIBLE, find(service, R.id.pop_view_order_return_layout).getVisibility());
        assertEquals("王五", text(R.id.pop_view_name_return_et));
        assertEquals("杭州市西湖区", text(R.id.pop_view_address_return_et));
        assertEquals("香蕉2", selected(popup.returnGoodAdapter.getGoods()));
        // Next wraps around: after the last unpaid order it returns to the first.
        click(find(service, R.id.pop_view_next_return_btn));
        assertEquals("李四", text(R.id.pop_view_name_return_et));
        assertEquals("梨3", selected(popup.returnGoodAdapter.getGoods()));
        click(find(service, R.id.pop_view_next_return_btn));
        assertEquals("王五", text(R.id.pop_view_name_return_et));

        // Without goods, paying is refused and saving turns into cancelling (behind the licence).
        tapRows(R.id.pop_view_return_recyclerview, 0);
        assertEquals("取消订单", text(R.id.pop_view_order_return_btn));
        click(find(service, R.id.pop_view_order_pay_return_btn));
        assertEquals("亲，你忘记选择商品了哦", ShadowToast.getTextOfLatestToast());
        click(find(service, R.id.pop_view_order_return_btn));
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        // The refused save leaves the status code at 0, unpaid.
        assertEquals(0, newer.getPriority());

        // An update with an empty goods list cancels the order: its status code becomes 3 and it
        // leaves the popup's list of unpaid orders.
        popup.makeOrderPresenter.updateOrder(newer.getTitle(), "", "", "", "", new ArrayList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, newer.getPriority());
        assertEquals(Arrays.asList(older), popup.orderModels);
    }

    @Test
    public void receivedMoneyPaysSelectedUnpaidOrders() {
        Record older = order("李四", "13900000001", "上海市浦东新区", 1000, "梨", 3);
        Record newer = order("王五", "13900000002", "杭州市西湖区", 2000, "香蕉", 2);
        save(older, newer);
        service = start().get();
        // The window carries an amount text and a received marker, the view ids coming from
        // AccountServiceTest; the tip icon then switches to the money logo.
        feed(service, WECHAT, TITLE, "小明", AMOUNT, "¥12.50", "com.tencent.mm:id/x", RECEIVED);
        popup = ReflectionHelpers.getField(service, "orderPopup");
        assertEquals(R.mipmap.logo_money, iconOf((ImageView) find(service, R.id.pop_tip_view_show_img)));

        click(find(service, R.id.pop_tip_view_show_img));
        // The amount is shown with two decimals, both unpaid orders are listed, and only the newer
        // one is preselected.
        assertEquals("红包：12.50元", text(R.id.pop_confirm_view_cash_tv));
        assertEquals(2, popup.confirmAdapter.getItemCount());
        assertArrayEquals(new String[]{newer.getTitle()}, popup.confirmAdapter.getSelectedOrderIds());

        // Tapping row 0 unselects the preselected order, so confirming finds none selected.
        tapRows(R.id.pop_confirm_view_recyclerview, 0);
        click(find(service, R.id.pop_confirm_view_ok_btn));
        assertEquals("亲，你忘记选择订单了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, newer.getPriority());

        // Row 0 is selected again and row 1 is added; confirming marks both orders paid, status 1.
        tapRows(R.id.pop_confirm_view_recyclerview, 0, 1);
        click(find(service, R.id.pop_confirm_view_ok_btn));
        assertEquals("确认支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, newer.getPriority());
        assertEquals(1, older.getPriority());
        assertEquals(625, older.getVersion());
        assertNull(find(service, R.id.pop_confirm_view_layout));

        // Nothing left to pay.
        click(find(service, R.id.pop_tip_view_show_img));
        // With no unpaid orders left, confirm asks for an order to be placed first.
        click(find(service, R.id.pop_confirm_view_ok_btn));
        assertEquals("亲，你还没有下订单哦！", ShadowToast.getTextOfLatestToast());
    }
}
