// Stand-in for the push messaging service (Firebase Cloud Messaging), not the real SDK.
package com.apps.power.clean.security.master;

/**
 * Gives no device token and delivers no message.
 */
public final class PushService {
    private static final PushService INSTANCE = new PushService();

    public final EventHub eventHub = new EventHub();

    public static PushService getInstance() {
        return INSTANCE;
    }

    public static String getDeviceToken() {
        return "";
    }

    public static final class EventHub {
        public void addObserver(String event, EventListener listener) {
            EventBus.addListener(event, listener);
        }
    }
}
