/*
 * Keeps the export column list as one JSON string under the EXCEL_SETTING preference key. The
 * first read that finds the key empty stores eight default columns, so later reads parse that
 * stored JSON instead. saveColumns replaces the whole list at once.
 */
package com.zenvefen.wxaccount.settings;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvefen.wxaccount.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnSettings {
    public static List getColumns(Context context) {
        String columnsConfig = (String) PreferenceUtil.get(context, "EXCEL_SETTING", "");
        if (TextUtils.isEmpty(columnsConfig)) {
            List<ColumnMapping> columns = new ArrayList<>();
            columns.add(new ColumnMapping("id", "订单编号"));
            columns.add(new ColumnMapping("nickname", "昵称"));
            columns.add(new ColumnMapping("name", "姓名"));
            columns.add(new ColumnMapping("phone", "手机"));
            columns.add(new ColumnMapping("address", "地址"));
            columns.add(new ColumnMapping("remark", "备注"));
            columns.add(new ColumnMapping("goods", "商品"));
            columns.add(new ColumnMapping("created_at", "下单时间"));

            // The defaults are written back so that later reads and edits start from the same
            // stored list.
            String json = new Gson().toJson(columns);
            PreferenceUtil.put(context, "EXCEL_SETTING", json);

            return columns;
        } else {
            Gson gson = new Gson();
            // Gson needs ColumnTypeToken here to produce ColumnMapping elements instead of generic
            // maps.
            return gson.fromJson(columnsConfig, new ColumnTypeToken().getType());
        }
    }

    /**
     * Any list is accepted, but getColumns reads the JSON back as ColumnMapping, so the elements
     * should serialize to key and label fields.
     */
    public static void saveColumns(Context context, List columns) {
        Gson gson = new Gson();
        String json = gson.toJson(columns);
        PreferenceUtil.put(context, "EXCEL_SETTING", json);
    }
}
