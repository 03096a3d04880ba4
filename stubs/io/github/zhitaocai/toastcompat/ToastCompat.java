package io.github.zhitaocai.toastcompat;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for io.github.zhitaocai.toastcompat.ToastCompat (not served from a registry here): a
 * plain android.widget.Toast.
 */
public class ToastCompat {
    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
