package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * Shared state of the ad SDK: the application, its handlers (see MainThreadHelper) and the ad app
 * id. Reached through INSTANCE (also named instance and instanceHolder) or Holder.
 */
public final class AdSdkContext {
    public static final Ref INSTANCE = new Ref();
    public static final Ref instance = INSTANCE;
    public static final Ref instanceHolder = INSTANCE;

    private static final AdSdkContext SELF = new AdSdkContext();

    public final Handler mainHandler = MainThreadHelper.Holder.getInstance().mainHandler;
    public final Handler handler = mainHandler;
    public final Handler workHandler = MainThreadHelper.Holder.getInstance().workHandler;
    public final Handler callbackHandler = mainHandler;
    public volatile boolean initialized;
    public final Settings sdkConfig = new Settings();

    public Context appContext;
    public Application application;

    public static final class Ref {
        public AdSdkContext get() {
            return SELF;
        }

        public AdSdkContext getInstance() {
            return SELF;
        }

        public AdSdkContext getState() {
            return SELF;
        }
    }

    public static final class Holder {
        public static AdSdkContext getInstance() {
            return SELF;
        }
    }

    /**
     * The ad app id read from the ad config ("appId").
     */
    public static final class Settings {
        public String appId = "";
    }

    public static AdSdkContext getInstance() {
        return SELF;
    }

    public Settings getSettings() {
        return sdkConfig;
    }

    public static void init(Application app) {
        SELF.application = app;
        SELF.appContext = app.getApplicationContext();
        SELF.initialized = true;
    }

    public static void runOnMainThread(Runnable task) {
        MainThreadHelper.runOnMainThread(task);
    }
}
