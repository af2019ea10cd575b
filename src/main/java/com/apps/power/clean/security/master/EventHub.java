package com.apps.power.clean.security.master;

public class EventHub {
    private static volatile EventHub instance;
    ContentCreatorHolder4<CheckCallbacks> listeners = new ContentCreatorHolder4<>();

    private EventHub() {}

    /**
     * Lazy double-checked singleton; volatile makes the first published instance visible to every
     * thread.
     */
    public static EventHub getInstance() {
        if (instance == null) {
            synchronized (EventHub.class) {
                if (instance == null) {
                    instance = new EventHub();
                }
            }
        }
        return instance;
    }
}
