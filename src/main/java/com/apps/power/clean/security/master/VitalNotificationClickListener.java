/*
 * Click callbacks that vital notification views send to their host activity.
 */
package com.apps.power.clean.security.master;

public interface VitalNotificationClickListener {
    void onCloseClicked();

    void onSettingsClicked();

    void onFinishClicked();

    void onEmptyAreaClicked();
}
