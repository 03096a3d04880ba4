/*
 * Exports the orders that match the request's query as a spreadsheet. The server parses the query
 * into a positional array, OrderRepository returns one page of records, and the browser is
 * redirected to the generated file under /xls/. When the query carries delivered=true, each
 * exported record is also marked shipped before the export is written. Any exception, including a
 * malformed query, is answered with an error text, and the Realm opened here is closed on every
 * path.
 */
package com.zenvefen.wxaccount.httpserver;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.util.OrderQueryParser;

import io.realm.Realm;

import java.util.List;

class ExportHandler implements HttpServerRequestCallback {

    final OrderHttpServer server;

    ExportHandler(OrderHttpServer server) {
        this.server = server;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        Realm realm = null;
        try {
            // The array's order is fixed by parseQuery: page number, page size, condition, start
            // text and millis, end text and millis, then five status flags.
            Object[] params = server.parseQuery(request.getQuery());
            int pageNo = (int) params[0];
            int pageSize = (int) params[1];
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
            final String markStr = request.getQuery().getString("delivered");
            // Case is ignored, so TRUE or True also turns marking on, while a missing or empty
            // parameter leaves it off.
            final boolean markDelivered = !TextUtils.isEmpty(markStr)
                    && markStr != null && markStr.toLowerCase().equals("true");

            realm = Realm.getDefaultInstance();
            final Pair result = OrderRepository.queryOrders(realm, OrderQueryParser.parse(condition),
                    start, end,
                    nopay, pay, delivery, cancel, refund,
                    pageNo, pageSize);
            if (markDelivered == true) {
                for (Record r : (List<Record>) result.second) {
                    OrderRepository.markShipped(realm, r.getTitle());
                }
            }
            response.redirect("/xls/" + server.exportExcel((List) result.second));
        } catch (Exception e) {
            response.send("参数错误！");
        } finally {
            if (realm != null) realm.close();
        }
    }
}
