package com.apps.power.clean.security.master;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lives only while in the foreground: it finishes itself as soon as it pauses.
 */
public class ForegroundGuardActivity extends LanguageActivity
{
    private static final HashSet<String> browserPackages = new HashSet<String>(Arrays.asList("com.facebook.katana", "com.UCMobile", "com.UCMobile.intl", "com.uc.browser.en", "com.uc.browser.hd"));

    private static AtomicBoolean        created         = new AtomicBoolean(false);

    private static ForegroundGuardActivity instance;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ForegroundGuardActivity.created.set(true);
        // Static handle to the most recently created instance, cleared again in onDestroy.
        ForegroundGuardActivity.instance = this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ForegroundGuardActivity.instance = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (ForegroundGuardActivity.instance != null)
        {
            ForegroundGuardActivity.instance.finish();
        }
    }
}
