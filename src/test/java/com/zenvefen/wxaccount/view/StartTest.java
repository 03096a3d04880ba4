/*
 * Robolectric tests of app start: the two tabs, a trial granted only when the order store is
 * empty, a licence that stays refused, the order detail layout and the crash handler. startMain
 * starts MainActivity as SettingsTest.openSettings does, but without clearing the stored update
 * time first. Each test relies on fresh prefs, so its loop still waits for a new time.
 */
package com.zenvefen.wxaccount.view;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.TimeServer;
import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.settings.RegisterPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity startMain() throws Exception {
        TimeServer.pointAppAt(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Polls about 20 seconds at most, draining the looper each round, until the start has
        // stored an update time.
        for (int i = 0; i < 400 && RegisterPrefs.getRegisterUpdateTime(app).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void startShowsBothTabsAndGrantsTrialOnEmptyStoreWhileLicenceStaysRefused() throws Exception {
        MainActivity activity = startMain();
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("订单", ((TextView) activity.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_tv)).getText());
        assertEquals("设置", ((TextView) activity.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_item_tv)).getText());
        // A stored time shows the start finished its check; probation on with an invalid licence
        // means the trial is running while no licence is held.
        assertFalse(RegisterPrefs.getRegisterUpdateTime(app).isEmpty());
        assertTrue(RegisterPrefs.isRegisterProbation(app));
        assertFalse(RegisterActivity.isLicenseValid(app));
    }

    @Test
    public void storeWithOrdersGetsNoTrial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        // One order is written before start, so the store is not empty when the app checks for a
        // trial.
        OrderRepository.createOrder(realm, "nick", "张三", "13800000000", "北京", "", Collections.emptyList());
        realm.close();

        startMain();
        assertFalse(RegisterPrefs.getRegisterUpdateTime(app).isEmpty());
        // The time is still stored, but without probation.
        assertFalse(RegisterPrefs.isRegisterProbation(app));
    }

    @Test
    public void orderDetailOpensWithItsLayoutAndCrashesReachTheReport() {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        ViewGroup content = detail.findViewById(android.R.id.content);
        // The content view's first child's first child is a Toolbar, so the detail layout was
        // inflated into the window.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Toolbar);

        RuntimeException crash = new RuntimeException("boom");
        // The default handler set up at start must log the throwable under the Crashlytics tag;
        // the check is by identity, so this exact exception must reach the log.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.throwable == crash));
    }
}
