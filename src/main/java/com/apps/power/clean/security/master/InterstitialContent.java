/*
 * Content that loads asynchronously, reports through LoadCallback, and can then be shown or
 * dismissed.
 */
package com.apps.power.clean.security.master;

public interface InterstitialContent extends CardBase {

    interface LoadCallback {
        void onLoaded(boolean success);
    }
    void load(LoadCallback callback);

    void show();

    void dismiss();
}
