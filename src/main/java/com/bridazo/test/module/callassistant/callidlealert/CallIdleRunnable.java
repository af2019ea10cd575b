/*
 * Chooses between the call-idle alert and the promote path when run. If the feature is available
 * and the call-idle alert setting is on, it passes the spam count and number to
 * CallIdleActivityHelper.showCallIdleAlert; otherwise it calls showCallIdlePromote. Any exception
 * from either path is caught and dropped.
 */
package com.bridazo.test.module.callassistant.callidlealert;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.CallAssistantUtils;
import com.apps.power.clean.security.master.DeviceUtils;

public final class CallIdleRunnable implements Runnable {
    final CallIdleActivityHelper helper;
    final int spamCount;
    final String phoneNumber;

    public CallIdleRunnable(CallIdleActivityHelper helper2, int spamCount2, String phoneNumber2) {
        this.helper = helper2;
        this.spamCount = spamCount2;
        this.phoneNumber = phoneNumber2;
    }

    @Override
    public final void run() {
        try {
            if (DeviceUtils.isFeatureAvailable(AppContext.getContext()) && CallAssistantUtils.isCallIdleAlertEnabled()) {
                CallIdleActivityHelper.showCallIdleAlert(this.spamCount, this.phoneNumber);
            } else {
                CallIdleActivityHelper.showCallIdlePromote();
            }
        } catch (Exception e) {
        }
    }
}
