/*
 * Robolectric tests for AccountService, which shows a floating tip and an order popup over chat
 * windows, plus helpers that fake what the service sees. feed builds a flat node tree of (view id,
 * text) children under a root of one package, makes it the active window and sends a
 * content-changed event. windows and find then inspect the views the service added through its
 * WindowManager. The constants are copied from AccountService, so the fake nodes carry the package
 * and ids it matches.
 */
package com.zenvefen.wxaccount.view.service;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.store.Presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat overlay and the service's end, fed accessibility events whose node trees look like a WeChat chat.
 * The helpers are shared with OrderPopupTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    public static final String WECHAT = AccountService.WECHAT_PACKAGE, TITLE = AccountService.CHAT_TITLE_ID,
            MESSAGE = AccountService.MESSAGE_TEXT_ID, AMOUNT = AccountService.AMOUNT_ID,
            RECEIVED = AccountService.RECEIVED_MARK;

    /** Creates the service and connects it, as the system does once the user enables it. */
    public static ServiceController<AccountService> start() {
        ServiceController<AccountService> controller = Robolectric.buildService(AccountService.class).create();
        // Creating the service does not connect it, so start calls onServiceConnected itself.
        controller.get().onServiceConnected();
        return controller;
    }

    /** Shows a window of package pkg whose nodes carry the given (id, text) pairs and sends an event. */
    public static void feed(AccountService service, String pkg, String... idsAndTexts) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(pkg);
        // idsAndTexts is read in pairs, so it must hold an even count; an odd one fails on the
        // last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setPackageName(pkg);
            node.setViewIdResourceName(idsAndTexts[i]);
            node.setText(idsAndTexts[i + 1]);
            shadowOf(root).addChild(node);
        }
        // The event carries no node, so the service reads the tree from the root set here.
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        // Idling lets work the service posts in response finish before the caller checks windows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlay windows the service has added. */
    public static List<View> windows(AccountService service) {
        // The views added through the service's WindowManager; a removed view no longer appears.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    public static View find(AccountService service, int id) {
        // Returns the view from the first window that holds the id, or null when none does.
        for (View window : windows(service)) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    public static int iconOf(ImageView image) {
        // The resource id the drawable was loaded from, so an icon can be checked by id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idles after each event so the tip's handling, including any window update, is done
        // before the next touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatShowsTipThatDragsOpensAndHidesOutsideWechat() {
        AccountService service = start().get();
        // Text without a chat title node is not taken as a chat, so no window appears.
        feed(service, WECHAT, MESSAGE, "在吗");
        assertTrue("no title, no chat: no tip", windows(service).isEmpty());

        feed(service, WECHAT, TITLE, "小明", MESSAGE, "在吗");
        ImageView tip = (ImageView) find(service, R.id.pop_tip_view_show_img);
        assertNotNull(tip);
        assertEquals(R.mipmap.logo_welcome, iconOf(tip));

        // A drag moves the tip by the finger's travel and opens nothing.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windows(service).get(0).getLayoutParams();
        // Position before the drag: down at (100, 200), a move to (130, 205) and up there should
        // shift it by (30, 5).
        int x = lp.x, y = lp.y;
        touch(tip, MotionEvent.ACTION_DOWN, 100, 200);
        touch(tip, MotionEvent.ACTION_MOVE, 130, 205);
        touch(tip, MotionEvent.ACTION_UP, 130, 205);
        lp = (WindowManager.LayoutParams) windows(service).get(0).getLayoutParams();
        assertEquals(x + 30, lp.x);
        assertEquals(y + 5, lp.y);
        assertNull(find(service, R.id.pop_view_layout));

        // A tap opens the order popup in place of the tip.
        touch(tip, MotionEvent.ACTION_DOWN, 10, 10);
        // Down and up at the same point count as a tap.
        touch(tip, MotionEvent.ACTION_UP, 10, 10);
        assertNotNull(find(service, R.id.pop_view_layout));
        assertNull(find(service, R.id.pop_tip_view_show_img));

        // The app's own windows change nothing; any other window hides everything.
        feed(service, service.getPackageName(), TITLE, "x");
        // A window of the service's own package keeps the one overlay; a launcher window removes
        // it.
        assertEquals(1, windows(service).size());
        feed(service, "com.android.launcher3");
        assertTrue(windows(service).isEmpty());
    }

    @Test
    public void endingServiceHidesPopupAndDetachesPresenters() {
        ServiceController<AccountService> controller = start();
        AccountService service = controller.get();
        feed(service, WECHAT, TITLE, "小明");
        // The popup is fetched before destroy so its presenters can be checked afterwards.
        Object popup = ReflectionHelpers.getField(service, "orderPopup");
        controller.destroy();
        assertTrue(windows(service).isEmpty());
        for (String name : new String[]{"makeOrderPresenter", "customerPresenter", "goodEditPresenter"}) {
            // Each presenter's view is null once the service ends, so none still holds the popup.
            assertNull(name, ((Presenter) ReflectionHelpers.getField(popup, name)).getView());
        }
        feed(service, WECHAT, TITLE, "小明");
        // Events that arrive after destroy add no window.
        assertTrue("an ended service shows nothing", windows(service).isEmpty());
    }
}
