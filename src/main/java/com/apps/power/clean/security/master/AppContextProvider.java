package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * Context and account settings of the IAP service. No verify URL override, app key or customer
 * id is configured in this app, so the getters answer null and tracking is off.
 */
public final class AppContextProvider {
    static String verifyUrlOverride;
    static String appKey;
    static String customerUserId;
    static Object customerUserInfo;
    static boolean customerTrackingEnabled;

    private AppContextProvider() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static String getVerifyUrlOverride() {
        return verifyUrlOverride;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isCustomerTrackingEnabled() {
        return customerTrackingEnabled;
    }

    public static String getCustomerUserId() {
        return customerUserId;
    }

    public static Object getCustomerUserInfo() {
        return customerUserInfo;
    }
}
