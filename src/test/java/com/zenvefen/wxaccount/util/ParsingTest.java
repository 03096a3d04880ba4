/*
 * Checks three pieces of the app directly, with Robolectric supplying the Android context: the
 * address splitter that cuts a run of address text into region pieces, the search parser that
 * turns "@label value" pairs into an order filter, and the column settings that store a list of
 * column key and label pairs. No activity is started; each test calls the code and compares its
 * result.
 */
package com.zenvefen.wxaccount.util;

import com.zenvefen.wxaccount.settings.ColumnMapping;
import com.zenvefen.wxaccount.settings.ColumnSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    /**
     * Unwraps AddressSplitter's results into their text; each element is cast to RegionMatch, so a
     * result of any other type fails the test with a ClassCastException.
     */
    static List<String> split(String text) {
        List<String> pieces = new ArrayList<>();
        for (Object m : AddressSplitter.split(text)) pieces.add(((RegionMatch) m).text);
        return pieces;
    }

    @Test
    public void addressSplitting() {
        assertEquals(Arrays.asList("浙江省", "杭州市", "西湖区", "文三路", "100号"), split("浙江省杭州市西湖区文三路100号"));
        assertEquals(Arrays.asList("杭州市", "余杭区"), split("杭州市，余杭区"));
        // pieces come in text order although the village rule is listed before the town rule
        assertEquals(Arrays.asList("良渚镇", "安溪村"), split("良渚镇安溪村"));
        // 市场 is no city; chat text without an address gives no pieces
        assertEquals(Arrays.asList("杭州市"), split("杭州市农贸市场"));
        // A bare run of digits with no region word yields an empty list rather than null, since
        // size() is called on it.
        assertEquals(0, split("好的谢谢13800000000").size());
    }

    @Test
    public void queryParsing() {
        OrderFilter f = OrderQueryParser.parse("苹果");
        assertEquals("苹果", f.keyword);
        f = OrderQueryParser.parse("@昵称 阿明 @手机 138");
        // With only labelled pairs the free keyword stays null, and each value ends where the next
        // label starts.
        assertNull(f.keyword);
        assertEquals("阿明", f.nickname);
        assertEquals("138", f.phone);
        f = OrderQueryParser.parse("@姓名 张三 @地址 杭州 @备注 急 @商品 梨");
        assertEquals(Arrays.asList("张三", "杭州", "急", "梨"), Arrays.asList(f.name, f.address, f.remark, f.goodsName));
        // an unknown label or a label without value searches the whole text
        assertEquals("@颜色 红", OrderQueryParser.parse("@颜色 红").keyword);
        assertEquals("@昵称", OrderQueryParser.parse("@昵称").keyword);
    }

    @Test
    public void columnSettingsDefaultAndSaved() {
        // Robolectric clears stored settings between tests, so this first read returns the
        // built-in defaults of eight columns.
        android.content.Context c = RuntimeEnvironment.getApplication();
        List<ColumnMapping> cols = ColumnSettings.getColumns(c);
        assertEquals(8, cols.size());
        assertEquals("订单编号", cols.get(0).getLabel());
        assertEquals("created_at", cols.get(7).getKey());
        // Saving replaces the whole list rather than merging into the defaults, so the read back
        // holds exactly the two saved columns in saved order.
        ColumnSettings.saveColumns(c, Arrays.asList(new ColumnMapping("phone", "手机"), new ColumnMapping("id", "编号")));
        cols = ColumnSettings.getColumns(c);
        assertEquals(2, cols.size());
        assertEquals("phone", cols.get(0).getKey());
        assertEquals("编号", cols.get(1).getLabel());
    }
}
