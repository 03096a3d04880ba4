/*
 * Drives the order list's tap menu. Each test places orders through MakeOrderPresenter, launches
 * MainActivity with OrderListTest's helpers, taps a row and reads the labels of the AlertDialog
 * that appears. The helpers build on each other: choose opens the menu through tap and clicks one
 * label, confirm presses the positive button of whatever dialog is latest, and amount finds the
 * text field of that latest dialog. Every step idles the main looper, so the dialog, the database
 * write and the list refresh have run before the next assertion reads a row.
 */
package com.zenvefen.wxaccount.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.presenter.MakeOrderPresenter;
import com.zenvefen.wxaccount.settings.PaymentPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zenvefen.wxaccount.view.OrderListTest.goods;
import static com.zenvefen.wxaccount.view.OrderListTest.holder;
import static com.zenvefen.wxaccount.view.OrderListTest.idle;
import static com.zenvefen.wxaccount.view.OrderListTest.launch;
import static com.zenvefen.wxaccount.view.OrderListTest.orders;
import static com.zenvefen.wxaccount.view.OrderListTest.record;
import static com.zenvefen.wxaccount.view.OrderListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping an order in the 订单 tab offers the actions of its status. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    /**
     * Places three unpaid orders and then one paid with amount 10; goods sleeps a few milliseconds
     * before each, so creation times differ and the newest-first list shows the paid order at row
     * 0 and the first placed at row 3.
     */
    static OrderListFragment placeAndLaunch() throws Exception {
        MakeOrderPresenter presenter = orders("苹果", "香蕉");
        presenter.addOrder("小张", "张三", "13800000001", "北京", "", goods("苹果", 2));
        presenter.addOrder("小李", "李四", "13900000002", "上海", "", goods("香蕉", 1));
        presenter.addOrder("小赵", "赵六", "13500000004", "深圳", "", goods("香蕉", 1));
        presenter.addAndPayOrder("小王", "王五", "13800000003", "广州", "送货前电话", goods("苹果", 1), "10");
        return launch();
    }

    /** Taps row position and returns the labels of the action menu. */
    static List<String> tap(OrderListFragment f, int position) {
        // holder scrolls the row into view first, since findViewHolderForAdapterPosition only
        // finds rows that are laid out.
        holder(f, position).itemView.performClick();
        idle();
        // The action menu is a list dialog; its adapter's items give the labels in menu order.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            labels.add(items.getItem(i).toString());
        }
        return labels;
    }

    static void choose(OrderListFragment f, int position, String action) {
        // The menu is opened afresh by tap, and the label's index in it picks the item; the click
        // passes no view and id 0.
        int index = tap(f, position).indexOf(action);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        idle();
    }

    static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button runs the dialog's listener; the idle lets the status change
        // and list refresh finish before the caller reads the row.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** The text field of the latest InputDialog. */
    static EditText amount() {
        List<EditText> fields = new ArrayList<>();
        OrderListTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, fields);
        // Takes the first EditText of a depth-first walk over the dialog's window, so the field
        // must come before any other EditText in that window.
        return fields.get(0);
    }

    static String row(OrderListFragment f, int position, int id) {
        return text(holder(f, position).itemView, id);
    }

    @Test
    public void actionsByStatusAreConfirmedAndShownInTheRow() throws Exception {
        OrderListFragment f = placeAndLaunch();
        // rows, newest first: 0 小王 paid, 1 小赵, 2 小李, 3 小张 unpaid
        assertEquals("[拨打电话, 复制订单, 修改订单, 取消交易, 确认支付]", tap(f, 1).toString());
        assertEquals("[拨打电话, 复制订单, 修改订单, 确认发货, 确认退款]", tap(f, 0).toString());

        // Shipping keeps the paid amount in the status text, and the menu of a shipped order
        // shrinks to call and copy.
        choose(f, 0, "确认发货");
        confirm();
        assertEquals("状态:已发货,共支付10.00元", row(f, 0, R.id.item_order_status_tv));
        assertEquals("[拨打电话, 复制订单]", tap(f, 0).toString());
        choose(f, 0, "复制订单");
        // Copy puts the labelled fields on the system clipboard, goods written as name(count),
        // with a space after the last field.
        ClipboardManager clipboard = (ClipboardManager) f.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("昵称:小王 姓名:王五 手机:13800000003 地址:广州 备注:送货前电话 商品:苹果(1) ",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单已复制！", ShadowToast.getTextOfLatestToast());
        choose(f, 0, "拨打电话");
        // Call starts an ACTION_CALL intent with a tel: URI of the order's phone; Robolectric
        // records the started intent instead of dialling, and launch granted CALL_PHONE
        // beforehand.
        Intent call = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        choose(f, 2, "取消交易");
        confirm();
        assertEquals("状态:已取消", row(f, 2, R.id.item_order_status_tv));

        choose(f, 3, "确认支付");
        // The typed 12.5 is stored and then shown with two decimals as 12.50.
        amount().setText("12.5");
        confirm();
        assertEquals("状态:已支付12.50元", row(f, 3, R.id.item_order_status_tv));
        // Today's totals now cover both paid orders: count 2 and sum 10 + 12.50 = 22.50.
        assertEquals("2", text(f.getView(), R.id.main_today_order_counts_tv));
        assertEquals("总计金额：22.50元", text(f.getView(), R.id.main_today_order_pay_tv));
        choose(f, 3, "确认退款");
        confirm();
        assertEquals("状态:已退款", row(f, 3, R.id.item_order_status_tv));

        // with the skip-cash switch on no amount is asked
        PaymentPrefs.setIgnorePayCash(f.getContext(), true);
        choose(f, 1, "确认支付");
        // With the switch on, no dialog stays open; the order becomes paid at once and its status
        // text carries no amount.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("状态:已支付", row(f, 1, R.id.item_order_status_tv));
    }

    @Test
    public void paymentAmountMustBeANumber() throws Exception {
        OrderListFragment f = placeAndLaunch();
        choose(f, 1, "确认支付");
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is clicked straight away on an empty field, and each rejection
        // leaves the same dialog open for the next try.
        input.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("亲，你输入的金额不能为空哦！", ShadowToast.getTextOfLatestToast());
        // A comma decimal with a currency suffix is rejected as a number, and the order keeps its
        // unpaid status.
        amount().setText("12,5元");
        input.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("亲，你输入的金额不正确哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        assertEquals("状态:未支付", row(f, 1, R.id.item_order_status_tv));
    }

    @Test
    public void editDialogChecksFieldsAndCancelsWithoutGoods() throws Exception {
        OrderListFragment f = placeAndLaunch();
        choose(f, 3, "修改订单");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.dialog_update_order_name_et);
        EditText phone = (EditText) dialog.findViewById(R.id.dialog_update_order_phone_et);
        EditText address = (EditText) dialog.findViewById(R.id.dialog_update_order_address_et);
        assertEquals("张三", name.getText().toString());
        // Each step fills the three fields, presses save and checks the toast; a rejected save
        // leaves the dialog open, so the next step edits the same fields. Only the last step
        // passes; the third step's phone number is rejected while the last one's is accepted.
        String[][] steps = {
                {"", "13800000001", "北京", "亲，你忘记填写姓名了哦！"},
                {"张三丰", "", "北京", "亲，你忘记填写手机号码了哦！"},
                {"张三丰", "12345678901", "北京", "亲，你填写手机号码不正确哦！"},
                {"张三丰", "13900000009", "", "亲，你忘记填写送货地址了哦！"},
                {"张三丰", "13900000009", "杭州", "保存交易成功！"}};
        for (String[] step : steps) {
            name.setText(step[0]);
            phone.setText(step[1]);
            address.setText(step[2]);
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // A successful save closes the dialog, and row 3 shows the edited fields with its goods
        // unchanged.
        assertFalse(dialog.isShowing());
        View row = holder(f, 3).itemView;
        assertEquals("姓名:张三丰", text(row, R.id.item_order_name_tv));
        assertEquals("手机:13900000009", text(row, R.id.item_order_phone_tv));
        assertEquals("地址:杭州", text(row, R.id.item_order_address_tv));
        assertEquals("商品:苹果(2)", text(row, R.id.item_order_goods_tv));

        // taking the only good off turns the dialog into a cancellation
        choose(f, 3, "修改订单");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView goods = (RecyclerView) dialog.findViewById(R.id.dialog_update_order_recyclerview);
        // Row 0 of the dialog's goods list is this order's single good; tapping it unselects it.
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("取消订单", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        confirm();
        assertEquals("取消交易成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("状态:已取消", row(f, 3, R.id.item_order_status_tv));
    }

    @Test
    public void editOfAPaidOrderIsStored() throws Exception {
        OrderListFragment f = placeAndLaunch();
        // Row 0 is the paid order; editing it keeps its paid status.
        choose(f, 0, "修改订单");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_update_order_name_et)).setText("王小五");
        ((EditText) dialog.findViewById(R.id.dialog_update_order_phone_et)).setText("13900000009");
        ((EditText) dialog.findViewById(R.id.dialog_update_order_address_et)).setText("杭州");
        confirm();
        assertEquals("保存交易成功！", ShadowToast.getTextOfLatestToast());
        // Record keeps the edited fields under other names: name in publisher, phone in isbn,
        // address in summary, and the status code in priority, which stays 1 for a paid order.
        Record stored = record("小王");
        assertEquals("王小五 13900000009 杭州 1", stored.getPublisher() + " " + stored.getIsbn() + " "
                + stored.getSummary() + " " + stored.getPriority());
    }
}
