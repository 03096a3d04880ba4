/*
 * Robolectric tests for the settings tab of MainActivity and the registration screen it opens; the
 * static helpers here are also used by ShopDataScreensTest. openSettings builds the activity and
 * polls until RegisterPrefs reports a non-empty update time. It then selects tab 1, and the other
 * helpers read views or the next started intent from the settings fragment. Orders are written
 * through ShopDataScreensTest.order into the default Realm, which the screens read. Every step
 * that changes the UI drains the main looper with idle, so posted work has run before an assertion
 * reads a view.
 */
package com.zenvefen.wxaccount.view;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.TimeServer;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.settings.RegisterPrefs;
import com.zenvefen.wxaccount.view.device.MachineIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks that are due on the paused main looper, so clicks that post work and
     * callbacks that come back from other threads take effect before the caller reads any state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does, waits for the network time, and opens the 设置 tab. */
    static MainActivity openSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeServer.pointAppAt(app);
        // Clearing the stored time makes the loop below wait for a value from this start, instead
        // of passing at once on a value left by an earlier call such as the first openSettings in
        // a test.
        RegisterPrefs.setRegisterUpdateTime(app, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 400 times with a 50 ms sleep, about 20 seconds, draining the looper each
        // round so a time posted back to the main thread can be stored; if none arrives the loop
        // simply ends and the test goes on.
        for (int i = 0; i < 400 && RegisterPrefs.getRegisterUpdateTime(app).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Index 1 is the settings tab; idling lets the pager create that fragment so settingsView
        // has a view to return.
        main.tabLayout.getTabAt(1).select();
        idle();
        return main;
    }

    static View settingsView(MainActivity main) {
        // Fragment.getView is null until the fragment has created its view, so this is only used
        // after openSettings.
        return main.pagerAdapter.getSettingFragment().getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent clickForActivity(MainActivity main, int id) {
        // getNextStartedActivity also takes the intent off the shadow's queue, so each call sees
        // only what this click started, or null if it started nothing.
        settingsView(main).findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsTabKeepsSwitchesClearsOrdersAndShowsServiceAndTip() throws Exception {
        // Reports the app's own service as enabled, so the tab first shows the label for turning
        // it off; setComponentName is not public API, hence the reflection call.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.callInstanceMethod(info, "setComponentName", ReflectionHelpers.ClassParameter.from(
                ComponentName.class, new ComponentName(app, "com.zenvefen.wxaccount.view.service.AccountService")));
        AccessibilityManager am = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(am).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        Realm realm = Realm.getDefaultInstance();
        // One unpaid order (null cash) and one paid with cash 5, so the order-list filters below
        // leave exactly one of them visible.
        ShopDataScreensTest.order(realm, "甲", "苹果", 1, null);
        ShopDataScreensTest.order(realm, "乙", "苹果", 1, "5");

        MainActivity main = openSettings();
        View v = settingsView(main);
        assertEquals("关闭悦微易记账服务", text(v, R.id.setting_wxaccount_enable_tv));
        // The label must follow a later change of the accessibility state, not only the state read
        // at start.
        shadowOf(am).setEnabled(false);
        idle();
        assertEquals("开启悦微易记账服务", text(v, R.id.setting_wxaccount_enable_tv));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                clickForActivity(main, R.id.setting_wxaccount_enable_layout).getAction());
        // The store already holds orders when the app starts, so no trial is granted (StartTest
        // checks this) and the register tip shows the expired mark.
        assertEquals("软件注册激活(已过期)", text(v, R.id.setting_register_tip_tv));

        // skip-cash on, unpaid, shipped and refunded orders hidden; a restarted screen keeps them, the list follows
        int[] ids = {R.id.setting_pay_sw, R.id.setting_order_nopay_sw, R.id.setting_order_pay_sw,
                R.id.setting_order_delivery_sw, R.id.setting_order_cancel_sw, R.id.setting_order_refund_sw};
        // expected follows ids. Clicks at indexes 0, 1, 3 and 5 flip those switches, so the
        // defaults are off for the skip-cash switch and on for all five order filters; index 0
        // goes false to true, index 1 true to false.
        boolean[] expected = {true, false, true, false, true, false};
        for (int i : new int[]{0, 1, 3, 5}) {
            v.findViewById(ids[i]).performClick();
        }
        // Finishing and reopening proves the switch states are stored, not only held in the views.
        main.finish();
        main = openSettings();
        v = settingsView(main);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((SwitchCompat) v.findViewById(ids[i])).isChecked());
        }
        // With unpaid orders hidden, only the paid order of 乙 stays in the list on tab 0.
        assertEquals(1, ((OrderListFragment) main.pagerAdapter.getItem(0)).adapter.getItemCount());

        // clearing asks first, then empties the store
        v.findViewById(R.id.setting_clear_order_layout).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, realm.where(Record.class).count());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Both records go, including the unpaid one the filters hide from the list, so clearing
        // works on the store and not on what is shown.
        assertEquals(0, realm.where(Record.class).count());
        assertEquals("数据缓存已清空！", ShadowToast.getTextOfLatestToast());

        // a registration result refreshes the tip
        Intent register = clickForActivity(main, R.id.setting_register_layout);
        // The tip follows the result code: RESULT_OK here drops the expired mark, while the second
        // test shows RESULT_CANCELED keeps it.
        shadowOf(main).receiveResult(register, Activity.RESULT_OK, null);
        assertEquals("软件注册激活", text(settingsView(main), R.id.setting_register_tip_tv));
        realm.close();
    }

    @Test
    public void registrationShowsIdRefusesCodesSavesQrAndOpensWeChat() throws Exception {
        RegisterPrefs.setRegisterProbation(app, true);
        MainActivity main = openSettings();
        Intent intent = clickForActivity(main, R.id.setting_register_layout);
        // The register screen is built from the very intent the settings row started.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String id = MachineIdProvider.getMachineId(app);
        // A non-empty id keeps the label and clipboard checks from passing on an empty string.
        assertFalse(id.isEmpty());
        assertEquals("机器标识码：" + id, text(reg.getWindow().getDecorView(), R.id.register_id_tv));
        reg.findViewById(R.id.register_copy_btn).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare id, without the prefix the label shows.
        assertEquals(id, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("机器标示码已复制", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.register_btn).performClick();
        // An empty code is refused first; a non-empty but invalid code is refused next, nothing is
        // saved, and the licence stays invalid.
        assertEquals("激活码不能为空！", ShadowToast.getTextOfLatestToast());
        reg.codeEdit.setText("U2FsdGVkX1+wrongcode");
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("激活失败，请输入正确的激活码！谢谢", ShadowToast.getTextOfLatestToast());
        assertEquals("", RegisterPrefs.getRegisterCode(app));
        assertFalse(RegisterActivity.isLicenseValid(app));

        reg.findViewById(R.id.register_add_friend_img).performClick();
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        assertEquals(Uri.parse("weixin://"), shadowOf(reg).getNextStartedActivity().getData());
        // With checkActivities(true), startActivity throws when no activity resolves the intent;
        // the second tap must catch that and show the not-installed toast.
        shadowOf(app).checkActivities(true);
        reg.findViewById(R.id.register_add_friend_img).performClick();
        assertEquals("无法跳转到微信，请检查您是否安装了微信！", ShadowToast.getTextOfLatestToast());

        // leaving without activation keeps the tip expired
        shadowOf(reg).clickMenuItem(android.R.id.home);
        // Home in the action bar finishes with RESULT_CANCELED; receiveResult then hands that
        // result to MainActivity, as returning from the screen would.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reg).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("软件注册激活(已过期)", text(settingsView(main), R.id.setting_register_tip_tv));
    }
}
