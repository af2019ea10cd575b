package com.apps.power.clean.security.master;

import android.app.Application;

/**
 * Contract for accepting an activity lifecycle callbacks listener to register.
 */
public interface LifecycleCallbackRegistrar {
    void registerCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks);
}
