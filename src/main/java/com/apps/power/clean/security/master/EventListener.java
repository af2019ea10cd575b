package com.apps.power.clean.security.master;

/**
 * Receives the named events posted on EventBus.
 */
public interface EventListener {
    void onEvent(String event, EventData eventData);
}
