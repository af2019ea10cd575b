package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities. A subclass names its theme through getActivityTheme (or
 * getThemeResId, which otherwise gives the manifest theme); it is applied before the window is
 * built.
 */
@SuppressLint("Registered") public class BaseActivity extends AppCompatActivity {

    protected int getActivityTheme() {
        return getThemeResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getActivityTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }
}
