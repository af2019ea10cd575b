/*
 * An alert card that is offered a package name and reports through its callback whether it acted.
 */
package com.apps.power.clean.security.master;

public interface ContentAlert extends CardBase {
    void dismiss();

    void show(String string, ContentAlert.Callback callback);

    interface Callback {
        void onResult(boolean actioned);
    }
}
