/*
 * Exercises the PC-facing order web server end to end. Each test seeds orders in Realm, then opens
 * LinkPcActivity so that it starts HttpIntentService. It reads the port from the address the
 * screen shows and sends real HTTP requests to 127.0.0.1. fetch stores the status and Location of
 * the last response in shared fields, and the assertions read those right after each call. leave
 * tears down the screen and the service after every test, so the next test starts a fresh server.
 */
package com.zenvefen.wxaccount.httpserver;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.settings.ColumnMapping;
import com.zenvefen.wxaccount.settings.ColumnSettings;
import com.zenvefen.wxaccount.view.LinkPcActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;
import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order web server as LinkPcActivity starts it, used over HTTP on 127.0.0.1 as a PC browser would. */
@RunWith(RobolectricTestRunner.class)
public class OrderWebTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LinkPcActivity> screen;
    private ServiceController<HttpIntentService> service;
    /**
     * Port parsed from the address on screen; openLinkPc sets it, so every fetch has to come after
     * that call.
     */
    private int port;
    /**
     * Status and Location header of the latest fetch, overwritten on every call.
     */
    private int code;
    private String location;

    /** 设置 → link PC: the screen starts the service; Android then creates it and hands it the intent. */
    private TextView openLinkPc() throws Exception {
        // setup() takes the activity through create, start and resume. Robolectric does not run
        // the service it starts, so the start intent is pulled from the shadow application and the
        // service is built from it by hand.
        screen = Robolectric.buildActivity(LinkPcActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HttpIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers that intent with flags 0 and start id 1, after create() as
        // the system would.
        service = Robolectric.buildService(HttpIntentService.class, started).create().startCommand(0, 1);
        TextView ip = screen.get().findViewById(R.id.link_pc_ip_tv);
        // The address appears asynchronously. This polls up to 400 times at 50 ms, about 20
        // seconds, and idles the main looper each time so posted UI updates land.
        for (int i = 0; i < 400 && ip.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Matcher m = Pattern.compile("http://\\d+\\.\\d+\\.\\d+\\.\\d+:(\\d+)").matcher(ip.getText());
        assertTrue("shown: " + ip.getText(), m.matches());
        port = Integer.parseInt(m.group(1));
        return ip;
    }

    @After
    public void leave() {
        // A test may already have destroyed the screen, so only a live one is taken through pause,
        // stop and destroy.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        // A test that destroys the service itself sets this field to null, so it is not destroyed
        // twice.
        if (service != null) {
            service.destroy();
        }
    }

    private String page(String path) throws Exception {
        return new String(fetch(path, null), "UTF-8");
    }

    /**
     * Loops only on ConnectException, retrying every 50 ms so a server still binding its socket is
     * waited for; after more than 400 failures the exception is thrown. Redirects are not
     * followed, so a 302 and its Location stay visible to the caller.
     */
    private byte[] fetch(String path, String form) throws Exception {
        for (int i = 0; ; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setReadTimeout(10000);
            try {
                // A non-null form makes the request a POST with a urlencoded body; null gives a
                // plain GET.
                if (form != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(form.getBytes("UTF-8"));
                }
                code = c.getResponseCode();
                location = c.getHeaderField("Location");
                // From status 400 up the body comes from the error stream, which may be null; the
                // read loop then yields an empty array.
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } catch (ConnectException e) {
                if (i > 400) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /** As the pages' script encodes (encodeURIComponent): a space is %20, not "+". */
    private static String enc(String s) throws Exception {
        // URLEncoder writes a space as +, and this swaps it for %20, so "a b" becomes a%20b. A
        // literal + in the input is already %2B, so the replace touches only spaces.
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    /** Places an order as the app's store does and moves it to the given state (0..4). */
    private String order(String nickname, String name, String address, String goods, int status) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Label2 line = new Label2();
        line.setName(goods);
        line.setCount(2);
        // The phone is 138 followed by the nickname's length, so Ben gives 1383, which the export
        // test reads back. The remark is 备注 plus the name.
        OrderRepository.createOrder(realm, nickname, name, "138" + nickname.length(), address, "备注" + name,
                Collections.singletonList(line));
        // The new order is found by nickname, so nicknames must be unique within a test. Its title
        // is the order id that the other calls take.
        String id = realm.where(Record.class).equalTo("author", nickname).findFirst().getTitle();
        // States 1, 2 and 4 first pay 12.5; then 2 ships, 4 refunds, and 3 cancels the unpaid
        // order.
        if (status == 1 || status == 2 || status == 4) {
            OrderRepository.payOrders(realm, new String[]{id}, "12.5");
        }
        if (status == 2) {
            OrderRepository.markShipped(realm, id);
        } else if (status == 3) {
            OrderRepository.cancelOrder(realm, id);
        } else if (status == 4) {
            OrderRepository.refundOrder(realm, id);
        }
        // Pauses 5 ms so that consecutive orders are created at different milliseconds.
        Thread.sleep(5);
        return id;
    }

    private static int rows(String html) {
        // Counts occurrences of "<tr class=" by splitting with limit -1, which keeps trailing
        // empty pieces. Two rows split into 3 pieces and give 2; a page with none gives 0.
        return html.split("<tr class=", -1).length - 1;
    }

    @Test
    public void linkPcShowsAddressOfRunningServerOnFreePortAndLeavingStopsIt() throws Exception {
        // Binds 8080 if it can, so the server has to choose another port. If binding fails,
        // something else already holds 8080, which forces the same.
        ServerSocket taken = null;
        try {
            taken = new ServerSocket(8080);
        } catch (Exception busy) {
            // Someone holds 8080 already: same case.
        }
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.0.5"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        TextView ip = openLinkPc();
        if (taken != null) {
            taken.close();
        }
        // 8080 is still held while the server starts, so the port it picked must differ.
        assertNotEquals(8080, port);
        assertEquals("http://192.168.0.5:" + port, ip.getText().toString());
        // No fragment tagged "dialog" remains once the address is shown.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(page("/").contains("订单列表"));
        assertEquals(200, code);

        // Back asks first while connected; 确定 leaves the screen, which stops the service.
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the back handling so the confirmation dialog exists before its positive button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Leaving the screen stops HttpIntentService. The service is then destroyed by hand, and
        // the field is cleared so leave() skips it.
        assertEquals(HttpIntentService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        // Polls until a connection to the port is refused, meaning the server has closed its
        // socket. It fails after 400 tries 50 ms apart.
        for (int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", port).close();
            } catch (ConnectException stopped) {
                break;
            }
            assertTrue("server still listening", i < 400);
            Thread.sleep(50);
        }
    }

    @Test
    public void orderListFiltersByConditionDateAndStatesInEscapedPages() throws Exception {
        // The nickname <b>Tom& checks HTML escaping. There is one order per state 0 to 4, plus
        // Eve, who has paid and is back-dated three days below.
        order("<b>Tom&", "张三", "北京", "苹果", 0);
        order("Amy", "李四", "上海", "梨", 1);
        order("Bob", "王五", "北京", "桃", 2);
        order("Cat", "赵六", "广州", "枣", 3);
        order("Dan", "钱七", "深圳", "橙", 4);
        String old = order("Eve", "孙八", "北京", "李", 1);
        Realm realm = Realm.getDefaultInstance();
        // 86400000 ms is one day, so this is 72 hours before now.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L;
        realm.beginTransaction();
        // Realm allows changes to a managed object only inside a transaction.
        realm.where(Record.class).equalTo("title", old).findFirst().setCreatedAt(threeDaysAgo);
        realm.commitTransaction();
        openLinkPc();

        // Defaults: today, paid only.
        String home = page("/");
        // Only Amy is paid today. Eve is paid too but three days old, so the default date range
        // leaves her out.
        assertEquals(1, rows(home));
        assertTrue(home.contains("<td>Amy</td>") && home.contains("已支付") && home.contains("共 1 条"));
        assertTrue(page("/css/site.css").length() > 0 && page("/js/site.js").contains("export"));

        // Unpaid only: the nickname comes back escaped.
        String unpaid = page("/index.html?nopay=true&pay=false");
        // nopay=true with pay=false leaves only Tom's unpaid order.
        assertEquals(1, rows(unpaid));
        assertTrue(unpaid.contains("<td>&lt;b&gt;Tom&amp;</td>") && !unpaid.contains("<b>Tom"));
        assertTrue(unpaid.contains("<td>苹果(2)</td>") && unpaid.contains("未支付"));
        // The filter checkboxes are written back with "checked" on the ones that were set and
        // without it on the others.
        assertTrue(unpaid.contains("name=\"nopay\" value=\"true\" checked>") && unpaid.contains("name=\"pay\" value=\"true\" >"));

        // Turns on all five state filters; the five orders from today match, and Eve stays outside
        // the default date range.
        String all = "&nopay=true&pay=true&delivery=true&cancel=true&refund=true";
        // perpage=2 over 5 orders makes 3 pages. Page 1 has 2 rows and only a next link; page 3
        // has the last row and only a previous link.
        String states = page("/index.html?perpage=2" + all);
        assertTrue(states.contains("共 5 条"));
        assertEquals(2, rows(states));
        assertTrue(states.contains("<li class=\"active\"><a href=\"/index.html?page=1&perpage=2&condition=&start="));
        assertTrue(states.contains("下一页") && !states.contains("上一页"));
        String last = page("/index.html?page=3&perpage=2" + all);
        assertEquals(1, rows(last));
        // Tom's order, created first, lands on the last page, so the list runs newest first.
        assertTrue(last.contains("上一页") && !last.contains("下一页") && last.contains("<td>&lt;b&gt;Tom&amp;</td>"));

        // Keyword, @labels, and a date range that reaches back three days.
        String from = "&start=" + (threeDaysAgo - 1000) + "&end=" + System.currentTimeMillis();
        // Tom, Bob and Eve have 北京 in the address. perpage=2 shows two of them, and the page-2
        // link found below carries the same query through to Eve.
        String kw = page("/index.html?perpage=2&condition=" + enc("北京") + all + from);
        assertEquals(2, rows(kw));
        // The start time is written back into the form as yyyy-MM-dd HH:mm:ss.
        assertTrue(kw.contains("value=\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(threeDaysAgo - 1000)));
        Matcher next = Pattern.compile("href=\"(/index.html\\?page=2[^\"]*)\"").matcher(kw);
        assertTrue(next.find());
        assertTrue(page(next.group(1)).contains("<td>Eve</td>"));
        // Each @-label limits the following term to one field; only Tom's order matches both
        // terms.
        String labelled = page("/index.html?condition=" + enc("@昵称 Tom @地址 北京") + all);
        assertEquals(1, rows(labelled));
        assertTrue(labelled.contains("value=\"@昵称 Tom @地址 北京\""));
        // A condition holding a quote and a tag comes back entity-escaped, so it cannot end the
        // value attribute early.
        String quoted = page("/index.html?condition=" + enc("\"><i>") + all);
        assertTrue(quoted.contains("&quot;&gt;&lt;i&gt;") && !quoted.contains("\"><i>"));

        // A non-numeric page, perpage, start or end each makes the body exactly the error text.
        for (String bad : new String[]{"page=x", "perpage=y", "start=today", "end=z"}) {
            assertEquals(bad, "参数错误!", page("/index.html?" + bad));
        }
    }

    @Test
    public void settingPageShowsDefaultColumnsAndSavesPostedOnes() throws Exception {
        openLinkPc();
        String page = page("/setting.html");
        // Only the markup before <template is read, so rows inside the template are not counted.
        String first = page.substring(0, page.indexOf("<template"));
        // The default column keys in the order the page must list them; m.find() after the last
        // one must fail.
        String[] keys = {"id", "nickname", "name", "phone", "address", "remark", "goods", "created_at"};
        Matcher m = Pattern.compile("name=\"columns\\[\\]\" value=\"([^\"]*)\"").matcher(first);
        for (String key : keys) {
            assertTrue(m.find());
            assertEquals(key, m.group(1));
        }
        assertFalse(m.find());
        assertTrue(first.contains("name=\"titles[]\" value=\"订单编号\"") && !first.contains("保存成功"));

        // Posts three column and title pairs: phone, custom with an escaped-needing title, and a
        // trailing id with no title.
        fetch("/edit.html", "columns%5B%5D=phone&titles%5B%5D=" + enc("电话")
                + "&columns%5B%5D=custom&titles%5B%5D=" + enc("<备注>") + "&columns%5B%5D=id");
        // The save answers 302 to setting.html?tip=1. The saved page then has two rows, so the
        // trailing id entry, which has no title, is not kept.
        assertEquals(302, code);
        assertTrue(location, location.endsWith("/setting.html?tip=1"));
        // The Location may be absolute, so only the part from /setting on is fetched.
        String saved = page(location.substring(location.indexOf("/setting")));
        assertTrue(saved.contains("Excel模版设置保存成功！"));
        assertEquals(2, saved.substring(0, saved.indexOf("<template")).split("class=\"row setting\"").length - 1);
        assertTrue(saved.contains("value=\"phone\"") && saved.contains("name=\"titles[]\" value=\"电话\""));
        assertTrue(saved.contains("value=\"custom\"") && saved.contains("value=\"&lt;备注&gt;\""));
        // Reads the stored columns back through ColumnSettings; phone comes first.
        List<ColumnMapping> columns = ColumnSettings.getColumns(app);
        assertEquals("电话", columns.get(0).getLabel());
    }

    @Test
    public void exportWritesXlsOfFilteredPageInSavedColumnsAndMarksPaidShipped() throws Exception {
        // Saves four export columns. One of them, custom, has no order field behind it.
        ColumnSettings.saveColumns(app, Arrays.asList(new ColumnMapping("nickname", "昵称"),
                new ColumnMapping("goods", "货"), new ColumnMapping("custom", "自填"), new ColumnMapping("phone", "手机")));
        // Ann (unpaid) and Ben (paid) are in 北京, and Cid (paid) is in 上海. The query below selects
        // unpaid and paid orders in 北京.
        String unpaid = order("Ann", "甲", "北京", "苹果", 0);
        String paid = order("Ben", "乙", "北京", "梨", 1);
        order("Cid", "丙", "上海", "桃", 1);
        openLinkPc();

        // The page's export button carries the query; site.js adds condition and delivered=true.
        String index = page("/index.html?nopay=true&pay=true&condition=" + enc("北京"));
        int button = index.indexOf("id=\"export\"");
        // The scan stops at the first > after id="export", so only that tag's own attributes are
        // read.
        Matcher m = Pattern.compile(" data-(\\w+)=\"([^\"]*)\"").matcher(
                index.substring(button, index.indexOf('>', button)));
        StringBuilder query = new StringBuilder("delivered=true");
        while (m.find()) {
            query.append('&').append(m.group(1)).append('=').append(enc(m.group(2)));
        }
        assertTrue(query.toString(), query.toString().contains("condition=" + enc("北京")) && query.toString().contains("page=1"));
        // The export redirects to a numbered .xls under /xls/, which is then fetched from the same
        // server.
        fetch("/export.html?" + query, null);
        assertEquals(302, code);
        assertTrue(location, location.matches(".*/xls/\\d+\\.xls"));
        byte[] xls = fetch(location.substring(location.indexOf("/xls/")), null);
        assertEquals(200, code);

        Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(xls)).getSheet(0);
        // One header row plus Ben and Ann, with the four saved columns in their saved order.
        assertEquals(3, sheet.getRows());
        assertEquals(4, sheet.getColumns());
        assertEquals(Arrays.asList("昵称", "货", "自填", "手机"), Arrays.asList(
                sheet.getCell(0, 0).getContents(), sheet.getCell(1, 0).getContents(),
                sheet.getCell(2, 0).getContents(), sheet.getCell(3, 0).getContents()));
        // Ben, the newer order, comes first. Goods read name(count), the custom column is empty,
        // and the phone is 138 plus 3, the length of "Ben".
        assertEquals("Ben", sheet.getCell(0, 1).getContents());
        assertEquals("梨(2)", sheet.getCell(1, 1).getContents());
        assertEquals("", sheet.getCell(2, 1).getContents());
        assertEquals("1383", sheet.getCell(3, 1).getContents());
        assertEquals("Ann", sheet.getCell(0, 2).getContents());

        Realm realm = Realm.getDefaultInstance();
        // delivered=true moved the exported paid order to state 2. The unpaid one stays at 0, and
        // Cid, outside the filter, stays at 1.
        assertEquals(2, realm.where(Record.class).equalTo("title", paid).findFirst().getPriority());
        assertEquals(0, realm.where(Record.class).equalTo("title", unpaid).findFirst().getPriority());
        assertEquals(1, realm.where(Record.class).equalTo("author", "Cid").findFirst().getPriority());

        // Without delivered=true nothing changes; bad parameters give the error text.
        fetch("/export.html?pay=true&condition=" + enc("上海"), null);
        assertEquals(302, code);
        assertEquals(1, realm.where(Record.class).equalTo("author", "Cid").findFirst().getPriority());
        // This error text ends in a full-width exclamation mark, unlike the list page's ASCII one.
        assertEquals("参数错误！", page("/export.html?page=x"));
    }
}
