package com.zenvefen.wxaccount.util;

public class OrderQueryParser {
    public static OrderFilter parse(String query) {
        OrderFilter orderFilter ;
        if (query.indexOf("@") == 0) {
            orderFilter = new OrderFilter();

            boolean hasFound = false;
            String find = query;
            while (find.indexOf("@") >= 0) {
                // Each pass drops the leading @ and cuts at the next one, so find always shrinks
                // and the loop ends.
                String session = find.substring(1);
                int nextIndex = session.indexOf("@");
                if (nextIndex >= 0) {
                    find = session.substring(nextIndex);
                    session = session.substring(0, nextIndex);
                } else {
                    find = "";
                }
                // Splitting on single spaces keeps only the first word of a value, and a doubled
                // space makes the value empty. The labels match the default column labels. Unknown
                // labels are ignored, and a repeated label overwrites the earlier one.
                String[] keyword = session.split(" ");
                if (keyword != null && keyword.length >= 2) {
                    if (keyword[0].equals("昵称")) {
                        orderFilter.nickname = keyword[1];
                        hasFound = true;
                    } else if (keyword[0].equals("姓名")) {
                        orderFilter.name = keyword[1];
                        hasFound = true;
                    } else if (keyword[0].equals("手机")) {
                        orderFilter.phone = keyword[1];
                        hasFound = true;
                    } else if (keyword[0].equals("地址")) {
                        orderFilter.address = keyword[1];
                        hasFound = true;
                    } else if (keyword[0].equals("备注")) {
                        orderFilter.remark = keyword[1];
                        hasFound = true;
                    } else if (keyword[0].equals("商品")) {
                        orderFilter.goodsName = keyword[1];
                        hasFound = true;
                    }
                }
            }

            // If no known label was found, the whole query, @ included, is used as the keyword.
            if (!hasFound) {
                orderFilter.keyword = query;
            }
        } else {
            orderFilter = new OrderFilter(query);
        }
        return orderFilter;
    }
}
