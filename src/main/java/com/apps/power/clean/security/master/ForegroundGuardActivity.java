/*
 * A short-lived activity that keeps only one live instance. onCreate records it in a static field,
 * sets the created flag and listens for the screen turning on. It finishes itself when paused or
 * when the screen comes on, and onResume finishes any other recorded instance.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ForegroundGuardActivity extends LanguageActivity
{
    private static final HashSet<String> browserPackages = new HashSet<String>(Arrays.asList("com.facebook.katana", "com.UCMobile", "com.UCMobile.intl", "com.uc.browser.en", "com.uc.browser.hd"));

    /**
     * Set to true on each creation and never reset in this class.
     */
    private static AtomicBoolean        created         = new AtomicBoolean(false);

    /**
     * Points at the most recently created instance and is cleared in onDestroy.
     */
    private static ForegroundGuardActivity instance;

    // The screen coming back on ends the guard, so it is never left in front of the user.
    private final BroadcastReceiver screenOnReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            finish();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ForegroundGuardActivity.created.set(true);
        ForegroundGuardActivity.instance = this;
        registerReceiver(this.screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Mirrors the registration in onCreate, so the receiver is held only while the activity
        // exists.
        unregisterReceiver(this.screenOnReceiver);
        ForegroundGuardActivity.instance = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on pause means the activity never survives leaving the foreground.
        this.finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // When a newer instance resumes, an older one still recorded is finished.
        if (ForegroundGuardActivity.instance != null && ForegroundGuardActivity.instance != this)
        {
            ForegroundGuardActivity.instance.finish();
        }
    }
}
