/*
 * Serves a browser front end for stored order records: a filtered, paginated order table, a
 * column-settings page and spreadsheet export. The constructor maps static asset folders, the
 * export folder and page routes onto an AsyncHttpServer, and the route callbacks call back into
 * the package-level methods here. A query request flows through parseQuery, an order repository
 * lookup on a per-request Realm, the render helpers that build HTML fragments, and fillTemplate,
 * which substitutes those fragments into an asset page. start and stop bracket the server's life,
 * and the Context supplies assets and column settings.
 */
package com.zenvefen.wxaccount.httpserver;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.settings.ColumnMapping;
import com.zenvefen.wxaccount.settings.ColumnSettings;
import com.zenvefen.wxaccount.util.DateUtil;
import com.zenvefen.wxaccount.util.OrderFilter;
import com.zenvefen.wxaccount.util.OrderQueryParser;
import com.zenvefen.wxaccount.util.StorageUtil;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class OrderHttpServer {
    /**
     * Each instance owns its own AsyncServer reactor, which start listens on and stop shuts down
     * together with the HTTP server.
     */
    private AsyncHttpServer server = new AsyncHttpServer();
    private AsyncServer asyncServer = new AsyncServer();
    private int port;
    Context context;

    public OrderHttpServer(Context context, int port) {
        this.context = context;
        this.port = port;

        HttpServerSetup.setup(server);
        server.directory(context, "/css/.*?", "css/");
        server.directory(context, "/js/.*?", "js/");
        server.directory(context, "/image/.*?", "image/");
        // The /xls/ route serves the same folder that exportExcel writes into, so the file name it
        // returns can be fetched under /xls/.
        server.directory("/xls/.*?", new File(StorageUtil.getRootPath() + "wxaccount/order/"));

        // Pagination links built by renderPagination point at /index.html, so this route and the
        // root route must render the same page.
        server.get("/index.html", new IndexCallback(this));
        server.get("/", new RootCallback(this));
        server.get("/setting.html", new SettingCallback(this));
        server.post("/edit.html", new ColumnSettingHandler(this));
        server.get("/export.html", new ExportHandler(this));
    }

    /**
     * Builds the pager for the order table, or returns an empty string when there is at most one
     * page. Every link repeats the full filter as query parameters, so moving between pages keeps
     * the search; condition is URI-encoded because it is free text. Example: totalpage 3 and page
     * 1 give no previous link, links 1 to 3 with 1 marked active, and a next link to page 2.
     */
    private String renderPagination(int totalpage, int page, int perpage, String condition, long start, long end,
                                    boolean nopay, boolean pay, boolean delivery, boolean cancel, boolean refund) {
        StringBuilder builder = new StringBuilder();
        String query = String.format("&perpage=%d&condition=%s&start=%d&end=%d&nopay=%b&pay=%b&delivery=%b" +
                        "&cancel=%b&refund=%b", perpage, Uri.encode(condition), start, end, nopay, pay, delivery,
                cancel, refund);

        if (totalpage > 1) {
            builder.append("<nav>");
            builder.append("<ul class=\"pagination\">");
            if (page > 1) {
                builder.append("<li >");
                builder.append(String.format("<a href=\"/index.html?page=%d%s\" " +
                        "aria-label=\"Previous\">", page-1, query));
                builder.append("<span aria-hidden=\"true\">上一页</span>");
                builder.append("</a>");
                builder.append("</li>");
            }
            for (int i = 1; i <= totalpage; i++) {
                if (page == i) {
                    builder.append("<li class=\"active\">");
                } else {
                    builder.append("<li>");
                }
                builder.append(String.format("<a href=\"/index.html?page=%d%s\">%d</a>", i, query, i));
                builder.append("</li>");
            }
            if (page < totalpage) {
                builder.append("<li>");
                builder.append(String.format("<a href=\"/index.html?page=%d%s\" " +
                        "aria-label=\"Next\">", page+1, query));
                builder.append("<span aria-hidden=\"true\">下一页</span>");
                builder.append("</a>");
                builder.append("</li>");
            }
            builder.append("</ul>");
            builder.append("</nav>");
        }
        return builder.toString();
    }

    /**
     * Renders one editable row of the column-settings form: a dropdown button showing the title, a
     * hidden columns[] input holding the key and a titles[] text input. Each row therefore
     * contributes one key and one title at matching positions. The dropdown's data-value keys are
     * the keys exportExcel recognises, except custom, which exportExcel leaves as an empty cell.
     */
    private String renderSettingRow(String key, String title) {
        String row = "<div class=\"row setting\">" +
                "<div class=\"input-group col-md-8\"><div class=\"input-group-btn\">" +
                String.format("<button type=\"button\" class=\"btn btn-success dropdown-toggle\" " +
                        "data-toggle=\"dropdown\" aria-haspopup=\"true\" aria-expanded=\"false\">" +
                        "<span>%s</span> <span class=\"caret\"></span></button>", escapeHtml(title)) +
                String.format("<input type=\"hidden\" name=\"columns[]\" value=\"%s\">", escapeHtml(key)) +
                "<ul class=\"dropdown-menu\">" +
                "<li><a href=\"javascript:void(0)\" data-value=\"id\" data-title=\"订单编号\">订单编号</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"nickname\" data-title=\"昵称\">昵称</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"name\" data-title=\"姓名\">姓名</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"phone\" data-title=\"手机\">手机</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"address\" data-title=\"地址\">地址</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"remark\" data-title=\"备注\">备注</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"goods\" data-title=\"商品\">商品</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"created_at\" data-title=\"下单时间\">下单时间</a></li>" +
                "<li><a href=\"javascript:void(0)\" data-value=\"custom\" data-title=\"自定义\">自定义</a></li>" +
                "</ul>" + "</div>" + String.format("<input type=\"text\" class=\"form-control\" " +
                "name=\"titles[]\" value=\"%s\" aria-label=\"\">", escapeHtml(title)) +
                "<span class=\"input-group-btn\"><button type=\"button\" class=\"btn btn-success close-btn\" " +
                "aria-label=\"Close\"><span aria-hidden=\"true\">&times;</span></button></span></div></div>";
        return row;
    }

    // Encodes text for HTML output; null is passed through so it still prints as "null".
    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Turns a page of records into table rows, where priority 0 to 4 selects the row's CSS class
     * and a status cell placed last. Record fields appear in the same meaning exportExcel gives
     * its keys; for example, getTitle is the order id and getIsbn the phone. Text fields go
     * through escapeHtml because they are order data placed into HTML.
     */
    private String renderOrderRows(List<Record> list) {
        StringBuilder builder = new StringBuilder();
        for (Record record : list) {
            String status = "";
            if (record.getPriority() == 0) {
                builder.append("<tr class=\"danger\">");
                status = "<td >未支付</td>";
            } else if(record.getPriority() == 1) {
                builder.append("<tr class=\"success\">");
                status = "<td >已支付</td>";
            } else if(record.getPriority() == 2) {
                builder.append("<tr class=\"info\">");
                status = "<td >已发货</td>";
            } else if(record.getPriority() == 3) {
                builder.append("<tr class=\"cancel \">");
                status = "<td >已取消</td>";
            } else if(record.getPriority() == 4) {
                builder.append("<tr class=\"warning cancel\">");
                status = "<td >已退款</td>";
            }
            builder.append(String.format("<th scope=\"row\">%s</th>", escapeHtml(record.getTitle())));
            builder.append(String.format("<td>%s</td>", escapeHtml(record.getAuthor())));
            builder.append(String.format("<td>%s</td>", escapeHtml(record.getPublisher())));
            builder.append(String.format("<td>%s</td>", escapeHtml(record.getIsbn())));
            builder.append(String.format("<td>%s</td>", escapeHtml(record.getSummary())));
            builder.append(String.format("<td>%s</td>", escapeHtml(record.formatTags())));
            builder.append(String.format("<td>%s</td>", escapeHtml(record.getLanguage())));
            // The creation time uses the device's default time zone and is not escaped, since this
            // pattern yields only digits, dashes, spaces and colons.
            builder.append(String.format("<td>%s</td>", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(record.getCreatedAt())));
            builder.append(status);
            builder.append("</tr>");
        }
        return builder.toString();
    }

    /**
     * Produces the attribute text spliced into the template at export_data. When rows are present,
     * it carries the current page and filter as data attributes; otherwise it is a disabled
     * attribute.
     */
    private String renderExportAttributes(boolean enable, int page, int perpage, long start, long end,
                                          boolean nopay, boolean pay, boolean delivery, boolean cancel,
                                          boolean refund) {
        StringBuilder builder = new StringBuilder();
        if (enable) {
            builder.append(String.format(" data-page=\"%d\"", page));
            builder.append(String.format(" data-perpage=\"%d\"", perpage));
            builder.append(String.format(" data-start=\"%d\"", start));
            builder.append(String.format(" data-end=\"%d\"", end));
            builder.append(String.format(" data-nopay=\"%b\"", nopay));
            builder.append(String.format(" data-pay=\"%b\"", pay));
            builder.append(String.format(" data-delivery=\"%b\"", delivery));
            builder.append(String.format(" data-cancel=\"%b\"", cancel));
            builder.append(String.format(" data-refund=\"%b\"", refund));
        } else {
            builder.append("disabled=\"disabled\"");
        }
        return builder.toString();
    }

    /**
     * Serves the order query page. Any failure, including a malformed parameter rejected by
     * parseQuery, sends a plain error text instead of the page, and the Realm opened for this
     * request is closed in finally on every path.
     */
    void handleOrderQuery(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        Realm realm = null;
        try {
            // parseQuery returns its values by position, so these indexes and casts must match the
            // order of its returned array.
            Object[] params = parseQuery(request.getQuery());
            int page = (int) params[0];
            int perpage = (int) params[1];
            String condition = (String) params[2];
            String startStr = (String) params[3];
            long start = (long) params[4];
            String endStr = (String) params[5];
            long end = (long) params[6];
            boolean nopay = (boolean) params[7];
            boolean pay = (boolean) params[8];
            boolean delivery = (boolean) params[9];
            boolean cancel = (boolean) params[10];
            boolean refund = (boolean) params[11];

            String html = readAsset("index.html");
            realm = Realm.getDefaultInstance();

            OrderFilter filter = OrderQueryParser.parse(condition);
            Pair<Integer, List<Record>> tuple = OrderRepository
                    .queryOrders(realm, filter, start, end, nopay, pay, delivery, cancel,
                            refund, page, perpage);
            int totalCount = tuple.first;
            // Ceiling division: 31 records at 15 per page give 31 / 15 = 2 with remainder 1, so 3
            // pages. Zero records give 0 pages and therefore no pager.
            int totalPage = totalCount / perpage;
            if ((totalCount % perpage) != 0) totalPage++;

            List<Record> list = tuple.second;

            HashMap<String, String> paramMap = new HashMap<>();

            // Each status flag becomes "checked" or an empty string, so the template can re-tick
            // the filter checkboxes with the values in effect.
            if (nopay) paramMap.put("nopay_checked", "checked");
            else paramMap.put("nopay_checked", "");
            if (pay) paramMap.put("pay_checked", "checked");
            else paramMap.put("pay_checked", "");
            if (delivery) paramMap.put("delivery_checked", "checked");
            else paramMap.put("delivery_checked", "");
            if (cancel) paramMap.put("cancel_checked", "checked");
            else paramMap.put("cancel_checked", "");
            if (refund) paramMap.put("refund_checked", "checked");
            else paramMap.put("refund_checked", "");

            paramMap.put("total_count", String.valueOf(totalCount));
            // start and end are shown as formatted date strings, while the raw milliseconds go
            // into the pager and export attributes.
            paramMap.put("start", startStr);
            paramMap.put("end", endStr);

            // Export is enabled only when the current page holds at least one record.
            paramMap.put("export_data", renderExportAttributes(list.size() > 0, page, perpage, start, end, nopay,
                    pay, delivery, cancel, refund));
            paramMap.put("perpage", String.valueOf(perpage));
            // condition is HTML-escaped here because it is echoed into the page, while
            // renderPagination receives the raw value and URI-encodes it instead.
            paramMap.put("condition", escapeHtml(condition));

            String pagination = renderPagination(totalPage, page, perpage, condition, start, end, nopay,
                    pay, delivery, cancel, refund);
            paramMap.put("all_orders", renderOrderRows(list));
            paramMap.put("all_pagination", pagination);
            // keySet and values of one unmodified HashMap iterate in the same order, which keeps
            // each key at the same index as its value for fillTemplate.
            Set<String> keys = paramMap.keySet();
            Collection<String> values = paramMap.values();

            html = fillTemplate(html, keys.toArray(new String[keys.size()]),
                    values.toArray(new String[values.size()]));
            response.send(html);
        } catch (Exception e) {
            response.send("参数错误!");
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Reads the query string into a fixed twelve-slot array: page, perpage, condition, formatted
     * start, start millis, formatted end, end millis, then the nopay, pay, delivery, cancel and
     * refund flags. A non-numeric page, perpage, start or end throws IllegalArgumentException,
     * which handleOrderQuery turns into its error response.
     */
    Object[] parseQuery(Multimap query) {
        // An absent or empty page or perpage falls back to 1 and 15.
        int page = 1;
        String pageStr = query.getString("page");
        if (!TextUtils.isEmpty(pageStr)) {
            try {
                page = Integer.valueOf(pageStr);
            } catch (Exception e) {
                throw new IllegalArgumentException("参数错误！");
            }
        }
        int perPage = 15;
        String perpageStr = query.getString("perpage");
        if (!TextUtils.isEmpty(perpageStr)) {
            try {
                perPage = Integer.valueOf(perpageStr);
            } catch (Exception e) {
                throw new IllegalArgumentException("参数错误！");
            }
        }
        String condition = query.getString("condition");
        if (TextUtils.isEmpty(condition)) {
            condition = "";
        }

        String startStr = query.getString("start");
        String endStr = query.getString("end");
        long start;
        String startOrderTimeStr = "";
        // A given start arrives as epoch milliseconds; in both branches a formatted copy is kept
        // for display alongside the raw value.
        if (TextUtils.isEmpty(startStr)) {
            // Defaults to the start of today.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startOrderTimeStr = DateUtil.format(calendar, "yyyy-MM-dd HH:mm:ss");
            start = calendar.getTimeInMillis();
        } else {
            try {
                start = Long.valueOf(startStr);
                startOrderTimeStr = DateUtil.format(new Date(start), "yyyy-MM-dd HH:mm:ss");
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("参数错误！");
            }
        }

        long end;
        String endOrderTimeStr = "";
        // Without an end, the range runs up to the moment of the request.
        if (TextUtils.isEmpty(endStr)) {
            Calendar calendar = Calendar.getInstance();
            endOrderTimeStr = DateUtil.format(calendar, "yyyy-MM-dd HH:mm:ss");
            end = calendar.getTimeInMillis();
        } else {
            try {
                end = Long.valueOf(endStr);
                endOrderTimeStr = DateUtil.format(new Date(end), "yyyy-MM-dd HH:mm:ss");
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("参数错误！");
            }
        }

        boolean nopay = false;
        String nopayStr = query.getString("nopay");
        if (!TextUtils.isEmpty(nopayStr) && nopayStr != null) {
            nopay = nopayStr.toLowerCase().equals("true");
        }

        // pay defaults to true and is switched off only by an explicit "false" in any case; other
        // values leave it on. The remaining flags are on only for "true".
        boolean pay = true;
        String payStr = query.getString("pay");
        if (!TextUtils.isEmpty(payStr) && payStr != null) {
            if (payStr.toLowerCase().equals("true")) pay = true;
            else if (payStr.toLowerCase().equals("false")) pay = false;
        }
        boolean delivery = false;
        String deliveryStr = query.getString("delivery");
        if (!TextUtils.isEmpty(deliveryStr) && deliveryStr != null) {
            delivery = deliveryStr.toLowerCase().equals("true");
        }
        boolean cancel = false;
        String cancelStr = query.getString("cancel");
        if (!TextUtils.isEmpty(cancelStr) && cancelStr != null) {
            cancel = cancelStr.toLowerCase().equals("true");
        }
        boolean refund = false;
        String refundStr = query.getString("refund");
        if (!TextUtils.isEmpty(refundStr) && refundStr != null) {
            refund = refundStr.toLowerCase().equals("true");
        }

        return new Object[] { page, perPage, condition, startOrderTimeStr, start,
                endOrderTimeStr, end, nopay, pay, delivery, cancel, refund };
    }

    /**
     * Writes the given records to a new .xls file in the order folder and returns only its file
     * name, the current epoch milliseconds plus .xls, which the /xls/ route then serves. Row 0
     * holds the configured column labels, and each record fills the next row with one cell per
     * configured column. Example: two columns and three records give a header row and data rows 1
     * to 3. Checked JXL and I/O failures are rethrown as IllegalStateException.
     */
    final String exportExcel(List<Record> list) {
        String fileName = "";
        try {
            List<ColumnMapping> columns = ColumnSettings.getColumns(context);
            File file = new File(StorageUtil.getRootPath() + "wxaccount/order/");
            // mkdirs creates the whole folder path on the first export.
            if (!file.exists()) {
                file.mkdirs();
            }

            long timestamp = System.currentTimeMillis();
            fileName = timestamp + ".xls";
            String excelPath = file.getAbsolutePath() + "/" + timestamp + ".xls";

            WritableWorkbook workbook = Workbook.createWorkbook(new File(excelPath));
            workbook.setProtected(false);
            WritableSheet sheet = workbook.createSheet("悦微易－订单", 0);
            int xIndex = 0;
            for (ColumnMapping item : columns) {
                sheet.addCell(new Label(xIndex, 0, item.getLabel()));
                xIndex++;
            }

            for (int i = 0; i < list.size(); i++) {
                Record record = list.get(i);
                for (int j = 0; j < columns.size(); j++) {
                    ColumnMapping item = columns.get(j);
                    String key = item.getKey();
                    // Each configured key picks a record field. An unrecognised key such as custom
                    // yields an empty cell, so the column still appears under its label.
                    String cell = key.equals("id")?
                            record.getTitle() : (key.equals("nickname")? record.getAuthor() :
                            (key.equals("name")? record.getPublisher() : (key.equals("phone")? record.getIsbn() :
                                    (key.equals("address")? record.getSummary() : (key.equals("remark")?
                                            record.getLanguage() : (key.equals("goods")? record.formatTags() :
                                            (key.equals("created_at")?
                                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                            .format(record.getCreatedAt()) : "")))))));
                    sheet.addCell(new Label(j, i+1, cell));
                }
            }
            workbook.write();
            workbook.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (RowsExceededException e) {
            throw new IllegalStateException(e);
        } catch (WriteException e) {
            throw new IllegalStateException(e);
        }
        return fileName;
    }

    /**
     * Confirmation banner that SettingCallback shows when the request carries a non-empty tip
     * parameter.
     */
    final String renderSaveSuccess() {
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"alert alert-warning alert-dismissible\" role=\"alert\">");
        builder.append("<button type=\"button\" class=\"close\" data-dismiss=\"alert\" aria-label=\"Close\">" +
                "<span aria-hidden=\"true\">&times;</span></button>");
        builder.append("<strong>Excel模版设置保存成功！</strong>");
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * Builds one settings row per saved column mapping, in stored order, so the form shows the
     * same columns and labels that exportExcel uses.
     */
    final String renderColumnSettings() {
        StringBuilder builder = new StringBuilder();
        List<ColumnMapping> columnMappings = ColumnSettings.getColumns(context);
        for (ColumnMapping item : columnMappings) {
            builder.append(renderSettingRow(item.getKey(), item.getLabel()));
        }
        return builder.toString();
    }

    /**
     * Loads a whole asset into a String, sizing the buffer from available() and decoding with the
     * platform default charset. If opening or reading throws, "Nothing found" is returned instead.
     */
    public String readAsset(String fileName) {
        AssetManager manager = this.context.getAssets();
        InputStream input = null;
        String content = "Nothing found";
        try {
            input = manager.open(fileName);
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            content = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    // Replaces each <% key %> placeholder with the value at the same index as the key.
    public String fillTemplate(String template, String[] keys, String[] values) {
        StringBuilder sb = new StringBuilder();
        String html = template;
        List<String> keyList = new ArrayList<>(Arrays.asList(keys));
        List<String> valueList = new ArrayList<>(Arrays.asList(values));
        int begin = -1;
        // Text before each <% is copied verbatim, and the trimmed text up to the next %> is the
        // key. A key with no match is dropped, and on duplicates the first match wins. With an
        // empty values array the template comes back unchanged. Example: "a<% x %>b" with keys {x}
        // and values {1} gives "a1b". Values are inserted as given, so callers must escape them.
        while ((begin = html.indexOf("<%")) >= 0 && valueList.size() > 0) {
            sb.append(html.substring(0, begin));
            html = html.substring(begin+2);
            int end = html.indexOf("%>");
            String key = html.substring(0, end).trim();
            for (int i = 0; i < keyList.size(); i++) {
                if (keyList.get(i).equals(key)) {
                    sb.append(valueList.get(i));
                    break;
                }
            }
            html = html.substring(end+2);
        }
        sb.append(html);
        return sb.toString();
    }

    /**
     * Listens on the port chosen by HttpIntentService, using this instance's AsyncServer.
     */
    public void start() {
        server.listen(asyncServer, port);
    }

    /**
     * Stops the HTTP server and then the reactor it listened on; HttpIntentService calls this from
     * onDestroy.
     */
    public void stop() {
        server.stop();
        asyncServer.stop();
    }
}
