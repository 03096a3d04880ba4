/*
 * Tests CustomerListPresenter, CustomerPresenter and GoodEditPresenter against the default Realm
 * through one recorder. Rec implements all three view interfaces and stores the arguments of the
 * latest callback in got, so each assertion reads what a presenter last reported. Each presenter
 * is attached before it is used and detached at the end.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.model.Note;
import com.zenvefen.wxaccount.presenter.view.ICustomerListView;
import com.zenvefen.wxaccount.presenter.view.ICustomerView;
import com.zenvefen.wxaccount.presenter.view.IGoodEditView;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Customers and goods through the presenters CustomerListActivity, OrderPopup and GoodEditActivity use. */
@RunWith(RobolectricTestRunner.class)
public class CustomerGoodsPresenterTest {
    /**
     * Arguments of the most recent view callback. Tests set it to null to detect that a call made
     * no callback.
     */
    Object[] got;

    class Rec implements ICustomerListView, ICustomerView, IGoodEditView {
        void put(Object... a) { got = a; }
        public void getCustomerModels(List m) { put(m); }
        public void getCustomerModelCount(long c) { put(c); }
        public void getCustomerModel(List m) { put(m); }
        public void getAllGoodModels(List g) { put(g); }
        public void addGoodModel(String e, String n) { put(e, n); }
        public void updateGoodModel(String e, String o, String n) { put(e, o, n); }
        public void delGoodModel(String e, String n) { put(e, n); }
    }

    @Test
    public void customerPagesOfTenByPaidCash() {
        Realm realm = Realm.getDefaultInstance();
        // Customer i pays cash i, which is kept as i×100, so the totals run from 100 up to 2500
        // for 客25.
        for (int i = 1; i <= 25; i++) {
            OrderRepository.createPaidOrder(realm, "客" + i, "名" + i, "1380000" + i, "杭州市", "", new ArrayList(), String.valueOf(i));
        }
        CustomerListPresenter p = new CustomerListPresenter(realm);
        p.attach(new Rec());
        p.getCustomerModelCount();
        assertEquals(25L, got[0]);
        // a full page of the ten best payers, then the rest, then nothing more
        p.getCustomerModels();
        List<Note> page = (List<Note>) got[0];
        assertEquals(10, page.size());
        assertEquals(2500, page.get(0).getTotal());
        assertEquals(1600, page.get(9).getTotal());
        p.getCustomerModels();
        p.getCustomerModels();
        assertEquals(5, ((List) got[0]).size());
        // A fourth call past the end makes no callback, leaving got null.
        got = null;
        p.getCustomerModels();
        assertNull(got);
        p.detach();

        CustomerPresenter one = new CustomerPresenter(realm);
        one.attach(new Rec());
        // The lookup by nickname 客7 returns its single record with name 名7 and count 1.
        one.getCustomerModel("客7");
        List<Note> found = (List<Note>) got[0];
        assertEquals(1, found.size());
        assertEquals("名7", found.get(0).getPublisher());
        assertEquals(1, found.get(0).getCount());
        one.detach();
    }

    @Test
    public void goodsAddDuplicateRenameDelete() {
        GoodEditPresenter p = new GoodEditPresenter(Realm.getDefaultInstance());
        p.attach(new Rec());
        // Each callback is (error, name) or (error, old, new). Success gives an empty error; a
        // duplicate add, or a rename or delete of a missing name, gives a message naming the good.
        p.addGoodModel("苹果");
        assertArrayEquals(new Object[]{"", "苹果"}, got);
        p.addGoodModel("苹果");
        assertArrayEquals(new Object[]{"苹果已存在", "苹果"}, got);
        p.addGoodModel("梨");
        p.getAllGoodModels();
        assertEquals(2, ((List) got[0]).size());

        p.updateGoodModel("苹果", "香蕉");
        assertArrayEquals(new Object[]{"", "苹果", "香蕉"}, got);
        p.updateGoodModel("苹果", "桃");
        assertArrayEquals(new Object[]{"苹果不存在!", "苹果", "桃"}, got);

        p.delGoodModel("梨");
        assertArrayEquals(new Object[]{"", "梨"}, got);
        p.delGoodModel("梨");
        assertArrayEquals(new Object[]{"梨不存在", "梨"}, got);
        p.getAllGoodModels();
        // After 苹果 is renamed to 香蕉 and 梨 is deleted, only 香蕉 remains.
        assertEquals(Arrays.asList("香蕉"), got[0]);
        p.detach();
    }
}
