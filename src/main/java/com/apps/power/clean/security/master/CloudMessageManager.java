package com.apps.power.clean.security.master;

import android.text.TextUtils;

/**
 * The app's side of push messaging: keeps the device token and reports it once the user has
 * agreed to data use (PREF_KEY_GDRP_GRANTED); until then the report waits.
 */
public final class CloudMessageManager {
    private static volatile CloudMessageManager instance;

    public final PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cloud_message");
    public boolean pendingTokenReport;

    public final EventListener tokenListener = new EventListener() {
        @Override
        public void onEvent(String event, EventData eventData) {
            onTokenReceived(PushService.getDeviceToken());
        }
    };

    public final EventListener pushReceivedListener = new EventListener() {
        @Override
        public void onEvent(String event, EventData eventData) {
            EventTracker.logEvent("Push_Message_Received");
        }
    };

    private CloudMessageManager() {
    }

    public static CloudMessageManager getInstance() {
        if (instance == null) {
            synchronized (CloudMessageManager.class) {
                if (instance == null) {
                    instance = new CloudMessageManager();
                }
            }
        }
        return instance;
    }

    public final void onTokenReceived(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        prefs.putString("PREF_KEY_DEVICE_TOKEN", token);
        if (prefs.getBoolean("PREF_KEY_GDRP_GRANTED", false)) {
            reportToken();
        } else {
            pendingTokenReport = true;
        }
    }

    /**
     * Records the stored token as reported; a token already reported is not sent again.
     */
    public final void reportToken() {
        String token = prefs.getString("PREF_KEY_DEVICE_TOKEN", "");
        if (TextUtils.isEmpty(token) || token.equals(prefs.getString("PREF_KEY_REPORTED_TOKEN", ""))) {
            return;
        }
        prefs.putString("PREF_KEY_REPORTED_TOKEN", token);
        EventTracker.logEvent("Push_Token_Reported");
    }
}
