/*
 * Contract for showing and releasing an ad, with shown and clicked callbacks.
 */
package com.apps.power.clean.security.master;

public interface AdPresenter {
    void setListener(Listener listener);

    void show(boolean animate);
    void release();

    interface Listener {
        void onAdShown();
        void onAdClicked();
    }
}
