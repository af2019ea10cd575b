/*
 * Forwards analytics events to a content provider through ProviderCalls, packing the arguments
 * into a Bundle under fixed EXTRA_KEY names. Every method reads the static context, so it must be
 * assigned before any logging call. Ad click types are integer constants that logAdClick maps to
 * event strings.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotEventLogger {
    /**
     * Shared by all the static methods and never assigned in this class.
     */
    public static Context context;

    public static final class AdClickType {
        public static final int BANNER = 4;
        public static final int INTERSTITIAL = 2;
        public static final int NATIVE = 1;
        public static final int REWARDED_VIDEO = 3;
        /**
         * values() returns a clone, so callers cannot change this array.
         */
        private static final int[] VALUES = new int[]{NATIVE, INTERSTITIAL, REWARDED_VIDEO, BANNER};

        public static int[] values() {
            return (int[]) VALUES.clone();
        }
    }

    public static void logExtendedActive() {
        ProviderCalls.call(context, AutopilotProvider.a(context), "CALL_LOG_EXTENDED_ACTIVE", null);
    }

    public static void logAdClick(int type, String adNetwork) {
        // An unknown type leaves the empty string, so the click is still sent, with an empty ad
        // type.
        String adTypeString = "";
        switch (type) {
            case AdClickType.NATIVE:
                adTypeString = "ad_click_native";
                break;
            case AdClickType.INTERSTITIAL:
                adTypeString = "ad_click_interstitial";
                break;
            case AdClickType.REWARDED_VIDEO:
                adTypeString = "ad_click_rewarded_video";
                break;
            case AdClickType.BANNER:
                adTypeString = "ad_click_banner";
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_AD_TYPE", adTypeString);
        bundle.putString("EXTRA_KEY_AD_NETWORK", adNetwork);
        ProviderCalls.call(context, AutopilotProvider.a(context), "CALL_LOG_AD_CLICK", bundle);
    }

    public static void logAppEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
        ProviderCalls.call(context, AutopilotProvider.a(context), "CALL_LOG_APP_EVENT", bundle);
    }

    public static void logTopicEvent(String topicID, String eventName) {
        // A null or empty topicID is logged and the event dropped. eventName is not checked.
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(topicID)) {
            Logger.log(context, "topicID must not be null. (topicID: " + topicID + ")");
            return;
        }
        bundle.putString("EXTRA_KEY_TOPIC_ID", topicID);
        bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
        ProviderCalls.call(context, AutopilotProvider.a(context), "CALL_LOG_TOPIC_EVENT", bundle);
    }
}
