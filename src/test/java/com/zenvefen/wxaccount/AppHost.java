/*
 * Starts MainActivity under Robolectric against the local time server and prints every visible
 * non-empty text in the window, indented by depth. The time server must be set up before the
 * activity starts. The main looper is idled after a pause so that queued UI work has run before
 * the tree is printed.
 */
package com.zenvefen.wxaccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvefen.wxaccount.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric plays the device. It launches the launcher activity and prints the
 * texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Writes the local server's address into the network-time preference before the activity
        // is created.
        TimeServer.pointAppAt(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep gives background work time to post its results; idle() then runs whatever
        // reached the main looper.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        print(controller.get().getWindow().getDecorView(), "");
        controller.pause().stop().destroy();
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed, and each nesting level adds two spaces of indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
