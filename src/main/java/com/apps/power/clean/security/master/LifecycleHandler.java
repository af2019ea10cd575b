/*
 * Pause, resume and destroy callbacks, plus a nested mutable int counter.
 */
package com.apps.power.clean.security.master;

public interface LifecycleHandler {

   final class Counter {
        public int count;
    }

    void onDestroy();

    void onPause();

    void onResume();
}
