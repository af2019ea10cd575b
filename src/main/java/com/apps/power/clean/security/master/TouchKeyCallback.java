package com.apps.power.clean.security.master;

/**
 * Told which key (Home, Recents, leave by app...) a TouchKeyDispatcher dispatched.
 */
interface TouchKeyCallback {
    void onTouchKey(String key);
}
