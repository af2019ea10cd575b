package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Teardown of the charging screen: the input method manager may still point at the locker's
 * views after it is destroyed, which would keep the whole activity in memory; those references
 * are dropped.
 */
public final class SmartLockerHelper {
    private SmartLockerHelper() {
    }

    public static void onLockerDestroyed(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Not present on this release.
            }
        }
    }
}
