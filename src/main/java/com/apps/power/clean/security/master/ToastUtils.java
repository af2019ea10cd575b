package com.apps.power.clean.security.master;

import android.widget.Toast;

/**
 * Short toasts on the application context, so they outlive the screen that shows them.
 */
public class ToastUtils {
    ToastUtils() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
