/*
 * Lazily created singleton with a shown flag and a static alert layout. Double-checked locking on
 * the class, together with the volatile field, makes concurrent first calls create a single
 * instance.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

public class AlertWindowManager {
    @SuppressLint("StaticFieldLeak")
    static RelativeLayout alertView;

    @SuppressLint("StaticFieldLeak")
    private static volatile AlertWindowManager instance = null;
    boolean isShown;

    public static AlertWindowManager getInstance() {
        if (instance == null) {
            synchronized (AlertWindowManager.class) {
                if (instance == null) {
                    instance = new AlertWindowManager();
                }
            }
        }
        return instance;
    }
}
