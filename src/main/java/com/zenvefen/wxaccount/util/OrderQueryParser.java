/*
 * Turns a search string into an OrderFilter. A query that starts with @ is read as a series of
 * "@field value" terms, where the field names are the same labels as the default export columns.
 * Each recognized term fills one filter field. Any other query, or an @ query with no recognized
 * term, is used as a plain keyword.
 */
package com.zenvefen.wxaccount.util;

public class OrderQueryParser {
    public static OrderFilter parse(String query) {
        OrderFilter orderFilter ;
        // An index of 0 means the query starts with @. A null query throws here.
        if (query.indexOf("@") == 0) {
            orderFilter = new OrderFilter();

            boolean hasFound = false;
            String rest = query;
            while (rest.indexOf("@") >= 0) {
                // Each pass drops the leading @ and cuts at the next one, so rest always shrinks
                // and the loop ends.
                String term = rest.substring(1);
                int nextIndex = term.indexOf("@");
                if (nextIndex >= 0) {
                    rest = term.substring(nextIndex);
                    term = term.substring(0, nextIndex);
                } else {
                    rest = "";
                }
                // The term is split on single spaces, and only the word after the field name is
                // kept. "@手机 138 0000" sets phone to 138. With two spaces, as in "@手机  138",
                // parts[1] is empty and phone becomes "".
                String[] parts = term.split(" ");
                // A term with no value is skipped. A field given twice keeps its last value.
                if (parts != null && parts.length >= 2) {
                    if (parts[0].equals("昵称")) {
                        orderFilter.nickname = parts[1];
                        hasFound = true;
                    } else if (parts[0].equals("姓名")) {
                        orderFilter.name = parts[1];
                        hasFound = true;
                    } else if (parts[0].equals("手机")) {
                        orderFilter.phone = parts[1];
                        hasFound = true;
                    } else if (parts[0].equals("地址")) {
                        orderFilter.address = parts[1];
                        hasFound = true;
                    } else if (parts[0].equals("备注")) {
                        orderFilter.remark = parts[1];
                        hasFound = true;
                    } else if (parts[0].equals("商品")) {
                        orderFilter.goodsName = parts[1];
                        hasFound = true;
                    }
                }
            }

            // If only unknown field names were given, the whole query, @ signs included, becomes
            // the keyword.
            if (!hasFound) {
                orderFilter.keyword = query;
            }
        } else {
            orderFilter = new OrderFilter(query);
        }
        return orderFilter;
    }
}
