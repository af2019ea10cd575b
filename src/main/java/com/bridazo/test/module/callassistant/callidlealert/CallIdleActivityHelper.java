/*
 * Routes a finished call either to a call-idle alert screen or to a promote screen, and waits for
 * the user to be present when ContentManager does not report them present yet. showCallIdleAlert
 * stores the number, its display name and the spam count in static fields, which
 * startCallIdleActivity later packs into intent extras, so those fields must be set before the
 * alert launches. When the user is absent, the one static resultCallback is registered with
 * UserPresentMonitor. On the next user-present event it checks the feature and the alert setting
 * again, launches one of the two screens and unregisters itself. CallIdleInfo carries the name and
 * number across the intent as a Parcelable.
 */
package com.bridazo.test.module.callassistant.callidlealert;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.CallIdleAlertActivity;
import com.apps.power.clean.security.master.CallIdlePromoteActivity;
import com.apps.power.clean.security.master.ContentManager;
import com.apps.power.clean.security.master.CallAssistantUtils;
import com.apps.power.clean.security.master.DeviceUtils;
import com.apps.power.clean.security.master.PreferenceStore;
import com.apps.power.clean.security.master.PromoteCounter;
import com.apps.power.clean.security.master.UserPresentMonitor;

import java.util.Calendar;

public final class CallIdleActivityHelper {
    static String phoneNumber;
    static String displayName;
    static int spamCallCount = 0;
    /**
     * Both the alert path and the promote path register this one listener, so whichever path added
     * it, the screen chosen at user-present time depends only on the checks made then, using
     * whatever the static fields hold at that moment.
     */
    static UserPresentMonitor.UserPresentListener resultCallback;

    static {
        resultCallback = new UserPresentMonitor.UserPresentListener() {

            @Override
            public final void onScreenOff() {
            }

            @Override
            public final void onUserPresent(boolean userFirstPresentInTheDay) {
                // These checks run at unlock time rather than at registration, so a setting turned
                // off in between sends the user to the promote screen instead.
                if (!DeviceUtils.isFeatureAvailable(AppContext.getContext()) || !CallAssistantUtils.isCallIdleAlertEnabled()) {
                    launchIdleFallback();
                } else {
                    startCallIdleActivity();
                }
                UserPresentMonitor monitor = UserPresentMonitor.getInstance();
                // The listener removes itself under the monitor's listeners lock, so the change
                // does not race other threads that touch the list, and a later user-present event
                // does not launch again until something registers it anew.
                synchronized (monitor.listeners) {
                    if (this != null) {
                        monitor.listeners.remove(this);
                    }
                }
            }
        };
    }

    /**
     * The fields are written before the presence check because startCallIdleActivity reads them
     * either now or later from the listener; a second call before unlock overwrites them, so only
     * the latest number is shown.
     */
    static void showCallIdleAlert(int spamCount, String number) {
        displayName = CallAssistantUtils.getDisplayName(number);
        spamCallCount = spamCount;
        phoneNumber = number;
        if (ContentManager.isUserPresented()) {
            startCallIdleActivity();
        } else {
            UserPresentMonitor.getInstance().addListener(resultCallback);
        }
    }

    static void launchIdleFallback() {
        startPromoteActivity();
    }

    static void showCallIdlePromote() {
        // Not between midnight and 5 a.m., not within 10 hours of the last promote, and fewer than 2 shown
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (!(hourOfDay >= 0 && hourOfDay < 5)) {
            // 36000000 ms is 10 hours; a missing preference reads as 0, so a promote that has
            // never been shown passes. Example: shown 9 hours ago gives 32400000 <= 36000000, so
            // it returns.
            if (System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle").getLong("PREF_KEY_LAST_TIME_OF_SHOWING_CALL_IDLE_PROMOTE", 0L) <= 36000000L) {
                return;
            }
            // At a count of 2 or more, nothing is launched or registered.
            if (PromoteCounter.getPromoteCount() < 2) {
                if (ContentManager.isUserPresented()) {
                    startPromoteActivity();
                } else {
                    UserPresentMonitor.getInstance().addListener(resultCallback);
                }
            }
        }
    }

    static void startCallIdleActivity() {
        Intent intent = new Intent(AppContext.getContext(), CallIdleAlertActivity.class);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_CALL_IDLE_INFO", new CallIdleInfo(
                displayName, phoneNumber));
        intent.putExtra("EXTRA_MARK_SPAM_CALL_COUNT", spamCallCount);
        // Launch failures are caught and printed, so they do not propagate to the caller or the
        // listener.
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startCallIdleActivity, this method does not catch launch exceptions; on the runnable
     * path CallIdleRunnable swallows them.
     */
    static void startPromoteActivity() {
        Intent intent = new Intent(AppContext.getContext(), CallIdlePromoteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Name and number travel in this order, name then number, and writeToParcel and the Parcel
     * constructor must keep the same order or the fields swap.
     */
    public static class CallIdleInfo implements Parcelable {
        public static final Parcelable.Creator<CallIdleInfo> CREATOR = new Parcelable.Creator<CallIdleInfo>() {
            @Override
            public final CallIdleInfo createFromParcel(Parcel parcel) {
                return new CallIdleInfo(parcel);
            }

            @Override
            public final CallIdleInfo[] newArray(int size) {
                return new CallIdleInfo[size];
            }
        };

        public String displayName;
        public String phoneNumber;

        public CallIdleInfo(String displayName2, String phoneNumber2) {
            this.displayName = displayName2;
            this.phoneNumber = phoneNumber2;
        }

        public CallIdleInfo(Parcel parcel) {
            this.displayName = parcel.readString();
            this.phoneNumber = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.displayName);
            out.writeString(this.phoneNumber);
        }

        @Override
        public String toString() {
            // Returns only the class name, so logging an instance does not print the phone number
            // or display name.
            return getClass().getSimpleName();
        }
    }
}
