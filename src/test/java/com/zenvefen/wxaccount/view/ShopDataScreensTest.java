/*
 * Robolectric tests for the goods, customers and sales-statistics screens that the settings rows
 * open, each started from the intent its row produced. order writes test data by running
 * MakeOrderPresenter against the default Realm, so orders land in the same store the screens read.
 * dialog, type and choose act on ShadowDialog's latest dialog, so each one must follow the click
 * that opened it. loadedStats waits for a stats page to finish loading before the charts are read.
 */
package com.zenvefen.wxaccount.view;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.presenter.MakeOrderPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import static com.zenvefen.wxaccount.view.SettingsTest.clickForActivity;
import static com.zenvefen.wxaccount.view.SettingsTest.idle;
import static com.zenvefen.wxaccount.view.SettingsTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDataScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Places an order as the popup does (paid when cash is given); name, phone and address follow the nickname. */
    static void order(Realm realm, String nick, String goods, int count, String cash) {
        MakeOrderPresenter presenter = new MakeOrderPresenter(realm);
        presenter.attach(new OrderPopup(RuntimeEnvironment.getApplication(), realm));
        Label2 line = new Label2();
        line.setName(goods);
        line.setCount(count);
        List<Label2> lines = Collections.singletonList(line);
        if (cash == null) {
            presenter.addOrder(nick, nick + "名", "138" + nick, nick + "路", "", lines);
        } else {
            presenter.addAndPayOrder(nick, nick + "名", "138" + nick, nick + "路", "", lines, cash);
        }
        presenter.detach();
    }

    static AlertDialog dialog() {
        // Idles first so a dialog shown from posted work exists before the latest one is fetched.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types text into the open input dialog and presses 确定. */
    static AlertDialog type(String text) {
        // The input's EditText is the first child of the appcompat custom panel. The dialog is
        // returned so a caller can check whether it stayed open.
        AlertDialog d = dialog();
        ((EditText) ((ViewGroup) d.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    /** Taps a row and picks an entry of its action dialog. */
    static void choose(RecyclerView rv, int row, int item) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and then
        // this line throws, so callers scroll the row into view first.
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        ListView lv = dialog().getListView();
        // The entry index serves as both position and id.
        lv.performItemClick(null, item, item);
        idle();
    }

    static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsScreenAddsRenamesAndDeletes() throws Exception {
        // openSettings is called only for the intent of the goods row; the settings activity is
        // not used again.
        Intent intent = clickForActivity(openSettings(), R.id.setting_good_edit_layout);
        GoodEditActivity screen = Robolectric.buildActivity(GoodEditActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.good_edit_recyclerview);
        View add = screen.findViewById(R.id.good_edit_add_btn);

        add.performClick();
        // An empty name gives a toast and keeps the dialog open, so the next type call fills that
        // same dialog and adds 苹果 without another click on add.
        AlertDialog d = type("");
        assertEquals("亲，你好像忘记输入商品名字了！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type("苹果");
        add.performClick();
        // A second 苹果 is refused with the exists toast, so after 梨 there are two rows.
        type("苹果");
        assertEquals("苹果已存在", ShadowToast.getTextOfLatestToast());
        add.performClick();
        type("梨");
        assertEquals(2, rv.getAdapter().getItemCount());

        // Entry 0 of row 0's dialog renames 苹果 to 红苹果; entry 1 of row 1 asks to delete 梨, and its
        // positive button removes it, leaving one row.
        choose(rv, 0, 0);
        type("红苹果");
        assertEquals("红苹果", rowText(rv, 0, R.id.item_good_edit_name_tv));
        choose(rv, 1, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());

        // the popup, built as AccountService builds it, loads only the remaining good
        Realm realm = Realm.getDefaultInstance();
        // hideAll and detachPresenters release the popup's windows and presenters before the Realm
        // it was built on is closed; goodModels is private, hence reflection.
        OrderPopup popup = new OrderPopup(app, realm);
        popup.setOrderInfo("丙", 1, "");
        assertEquals(Collections.singletonList("红苹果"), ReflectionHelpers.getField(popup, "goodModels"));
        popup.hideAll();
        popup.detachPresenters();
        realm.close();
    }

    @Test
    public void customersScreenPagesByCashAndActsOnACustomer() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Twelve customers 客1 to 客12, where 客i pays i, so 客i's total is i.00 元.
        for (int i = 1; i <= 12; i++) {
            order(realm, "客" + i, "苹果", 1, String.valueOf(i));
        }
        Intent intent = clickForActivity(openSettings(), R.id.setting_customer_list_layout);
        CustomerListActivity screen = Robolectric.buildActivity(CustomerListActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.customer_list_recyclerview);
        assertEquals("客户总数:12", ((TextView) screen.findViewById(R.id.customer_list_count_tv)).getText().toString());
        // The first page holds ten customers, highest total first: row 0 is 客12 with 12.00.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("支付总金额:12.00元", rowText(rv, 0, R.id.item_customer_cash_tv));
        assertEquals("昵称:客12", rowText(rv, 0, R.id.item_customer_nickname_tv));

        // Scrolling to the last loaded row brings the next page; idleFor moves the looper clock on
        // three seconds so the smooth scroll and the load it starts can finish, making 12 rows.
        rv.smoothScrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(12, rv.getAdapter().getItemCount());
        // Row 11 must be laid out before rowText can read it; it is 客1 with 1.00.
        rv.scrollToPosition(11);
        idle();
        assertEquals("支付总金额:1.00元", rowText(rv, 11, R.id.item_customer_cash_tv));
        // Back at the top so row 0 has a view holder for choose.
        rv.scrollToPosition(0);
        idle();

        // Entry 0 dials 客12's phone, 138客12, through ACTION_DIAL, which only fills the dialer and
        // needs no call permission.
        choose(rv, 0, 0);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:138客12", dial.getData().toString());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] copied = {"客12名", "138客12", "客12路"};
        String[] tips = {"姓名已复制！", "手机号码已复制！", "地址已复制！"};
        // Entries 1 to 3 copy name, phone and address in that order, each with its own toast.
        for (int i = 0; i < 3; i++) {
            choose(rv, 0, i + 1);
            assertEquals(copied[i], cm.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
        realm.close();
    }

    static SalesStatsFragment loadedStats(SaleStatisticsActivity screen, boolean all) throws Exception {
        // Picks the page whose showAll equals all, false for the recent period and true for all
        // time. It then polls up to 400 times at 50 ms, draining the looper, until dataLoaded is
        // true. The assert fails rather than return a page that never loaded, and the final throw
        // covers a screen with no such page.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SalesStatsFragment && ((SalesStatsFragment) f).showAll == all) {
                for (int i = 0; i < 400 && !((SalesStatsFragment) f).dataLoaded; i++) {
                    Thread.sleep(50);
                    idle();
                }
                assertTrue(((SalesStatsFragment) f).dataLoaded);
                return (SalesStatsFragment) f;
            }
        }
        throw new AssertionError("no stats page");
    }

    static float[] columns(SalesStatsFragment f) {
        // Reads the first value of each column, in chart order; the sums traced below show one
        // column per good holding its sold count.
        List<Column> columns = f.columnChart.getColumnChartData().getColumns();
        float[] values = new float[columns.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = columns.get(i).getValues().get(0).getValue();
        }
        return values;
    }

    @Test
    public void salesStatisticsChartsSoldGoodsForBothPeriods() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // The only order is unpaid, and the recent page shows its empty text, so an unpaid order
        // alone yields no chart.
        order(realm, "甲", "苹果", 9, null);
        MainActivity main = openSettings();
        Intent intent = clickForActivity(main, R.id.setting_sale_statistics_layout);
        SaleStatisticsActivity screen = Robolectric.buildActivity(SaleStatisticsActivity.class, intent).setup().get();
        SalesStatsFragment recent = loadedStats(screen, false);
        assertEquals(View.VISIBLE, recent.emptyText.getVisibility());
        assertEquals(View.GONE, recent.chartLayout.getVisibility());

        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        order(realm, "乙", "苹果", 2, "2");
        order(realm, "丙", "苹果", 1, "1");
        order(realm, "丁", "梨", 3, "3");
        order(realm, "戊", "桃", 5, "5");
        // Backdates 丙 by 10 days and 戊 by 60. The recent page then counts 苹果 as 2 + 1 = 3 and 梨 as
        // 3, without 桃 from 60 days ago. The all-time page adds 桃 5 as a third column; 甲's unpaid
        // 9 is in neither.
        realm.beginTransaction();
        realm.where(Record.class).equalTo("author", "丙").findFirst().setCreatedAt(System.currentTimeMillis() - 10 * day);
        realm.where(Record.class).equalTo("author", "戊").findFirst().setCreatedAt(System.currentTimeMillis() - 60 * day);
        realm.commitTransaction();

        // A new screen is started so its pages load the changed store.
        intent = clickForActivity(main, R.id.setting_sale_statistics_layout);
        screen = Robolectric.buildActivity(SaleStatisticsActivity.class, intent).setup().get();
        recent = loadedStats(screen, false);
        assertEquals(View.VISIBLE, recent.chartLayout.getVisibility());
        assertTrue(Arrays.equals(new float[]{3, 3}, columns(recent)));
        View root = recent.getView();
        // Two slices, one per good in the recent period.
        assertEquals(2, ((PieChartView) root.findViewById(R.id.last_sale_piechart)).getPieChartData().getValues().size());
        // The line chart starts on the first column's good, 苹果, with two points for its orders ten
        // days apart.
        assertEquals("苹果的销量统计", recent.lineTitle.getText().toString());
        LineChartView lineChart = root.findViewById(R.id.last_sale_linechart);
        assertEquals(2, lineChart.getLineChartData().getLines().get(0).getValues().size());

        ColumnChartView columnChart = recent.columnChart;
        // Selecting column 1 switches the line to 梨: one point of 3, drawn in that column's
        // colour.
        columnChart.selectValue(new SelectedValue(1, 0, SelectedValue.SelectedValueType.COLUMN));
        Line line = lineChart.getLineChartData().getLines().get(0);
        assertEquals("梨的销量统计", recent.lineTitle.getText().toString());
        assertEquals(1, line.getValues().size());
        assertEquals(3f, line.getValues().get(0).getY(), 0f);
        assertEquals(columnChart.getColumnChartData().getColumns().get(1).getValues().get(0).getColor(), line.getColor());

        ((TabLayout) screen.findViewById(R.id.sale_statics_tab)).getTabAt(1).select();
        // The second tab holds the all-time page; idling lets it be created before loadedStats
        // looks for it.
        idle();
        assertTrue(Arrays.equals(new float[]{3, 3, 5}, columns(loadedStats(screen, true))));
        realm.close();
    }
}
