/*
 * Keeps the app's feature switches (call, blocker and message reminders, notification categories,
 * smart charging, smart locker, auto booster, temperature unit, APK removal and residual junk) in
 * one PreferenceStore named "optimizer_setting", reached only through this content provider's
 * call() method. Each static helper builds the provider URI from the package name plus ".setting"
 * and sends a method-name string, plus a Bundle when writing, through ProviderCalls.call. It then
 * reads the answer from the returned Bundle. The value travels under "KEY_IS_OPEN", except for
 * call and blocker reminders, which use "EXTRA_KEY_CALL_ASSISTANT", and the "opened before" reads,
 * which use "KEY_WAS_OPENED". call() maps each method string to a preference key and returns
 * stored values with a per-switch default. Some writes then fire notifyChange on a path URI so
 * that observers can refresh.
 */
package com.apps.power.clean.security.master;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

/**
 * Only call() does real work; the CRUD overrides are inert. The method strings in the helpers must
 * match the switch cases in call() character for character. A string that matches no case gets
 * back an empty Bundle, so a boolean helper then reads false.
 */
public class AutoBoosterUtils extends ContentProvider {

    /**
     * 一键打开来电提醒和拦截提醒，配置允许时同时打开短信提醒
     * @param context context
     */
    public static void enableReminders(Context context) {
        // Nothing is switched off here, so a reminder that is already on stays on. setCallReminder
        // and setMessageReminder each fire a change notification after writing, but
        // setBlockerReminder does not, so observers of the blocker reminder are not told.
        AutoBoosterUtils.setCallReminder(context, true);
        AutoBoosterUtils.setBlockerReminder(context, true);
        if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "FeatureRelation", "CallAssistant", "MessageAssistant"})) {
            AutoBoosterUtils.setMessageReminder(context, true);
        }
    }

    /**
     * Returns false only when the call yields no Bundle or the stored value is false. call()
     * defaults this switch to true when it was never written, so a fresh install reads true.
     */
    public static boolean isApkRemovalOpen(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_APK_REMOVAL_SWITCH", null, null);
        return bundle != null && bundle.getBoolean("KEY_IS_OPEN");
    }

    /**
     * Follows the same rule as isApkRemovalOpen: the provider defaults to true when nothing has
     * been stored, and a null Bundle reads as false.
     */
    public static boolean isResidualJunkOpen(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_RESIDUAL_JUNK_SWITCH", null, null);
        return bundle != null && bundle.getBoolean("KEY_IS_OPEN");
    }

    private static Uri baseUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".setting/");
    }

    public static Uri pathUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".setting/" + path + "/");
    }

    /**
     * call() stores the flag under "PREF_LEY_SWITCH_TEMPERATURE_UNIT" and then notifies
     * "PATH_TEMPERATURE_UNIT_SWITCH". isTemperatureCelsiusUnit reads the same key back.
     */
    public static void setTemperatureUnit(Context context, boolean open) {
        Bundle data = new Bundle();
        data.putBoolean("KEY_IS_OPEN", open);
        ProviderCalls.call(baseUri(context), "METHOD_SWITCH_TEMPERATURE_UNIT", null, data);
    }

    /**
     * The module type is stored on every call, whether opening or closing, so
     * getLastSmartChargingModule reports the module of the most recent write. Closing also sets a
     * closed-before flag that no case in call() ever clears.
     */
    public static void setSmartCharging(Context context, boolean enabled, int moduleType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        bundle.putInt("EXTRA_KEY_MODULE_TYPE", moduleType);
        ProviderCalls.call(baseUri(context), "METHOD_SWITCH_SMART_CHARGING", null, bundle);
    }

    /**
     * When nothing is stored, the result depends on the default locale. With en_US it reads false;
     * with en_GB or any other locale it reads true. After setTemperatureUnit(context, true) it
     * reads true in every locale. It also reads false if the call returns no Bundle.
     */
    public static boolean isTemperatureCelsiusUnit(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_TEMPERATURE_CELSIUS_UNIT", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * The analytics event is logged before the provider call, so it is recorded even if that call
     * throws. It is logged on every call, including calls that repeat the current value.
     */
    public static void setChargingReport(Context context, boolean open) {
        Bundle data = new Bundle();
        data.putBoolean("KEY_IS_OPEN", open);
        EventTracker.logEvent(open ? "charging_report_on" : "charging_report_off");
        ProviderCalls.call(baseUri(context), "METHOD_SET_CHARGING_REPORT_SWITCH", null, data);
    }

    /**
     * Smart charging is written first. Only when opening are the charging report and the smart
     * locker switched on, and each one only if its own remote flag is true. Closing leaves both
     * untouched. For example, open=true with ChargingReport true and SmartLocker false turns smart
     * charging and the report on and leaves the locker as it was.
     */
    public static void setSmartChargingWithReminders(Context context, boolean open, int module) {
        AutoBoosterUtils.setSmartCharging(context, open, module);
        if (open) {
            if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "FeatureRelation", "Charging", "ChargingReport"})) {
                AutoBoosterUtils.setChargingReport(context, true);
            }
            if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "FeatureRelation", "Charging", "SmartLocker"})) {
                AutoBoosterUtils.setSmartLocker(context, true);
            }
        }
    }

    /**
     * call() defaults this switch to false when it has never been written.
     */
    public static boolean isSmartChargingOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_SMART_CHARGING_OPENED", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * call() stores the flag under "PREF_KEY_SWITCH_SMART_LOCKER_NEW". Passing false also sets the
     * locker's closed-before flag. It then notifies "PATH_SMART_LOCK_SWITCH".
     */
    public static void setSmartLocker(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SWITCH_SMART_LOCKER", null, bundle);
    }

    /**
     * Reads false both when nothing is stored and when the call returns no Bundle.
     */
    public static boolean isChargingReportOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_CHARGING_REPORT_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * call() writes the value and then fires a change on "PATH_NOTIFICATION_TOGGLE_SWITCH", so
     * observers of the toggle can refresh.
     */
    public static void setNotificationToggle(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SWITCH_NOTIFICATION_TOGGLE", null, bundle);
    }

    /**
     * Reads "PREF_KEY_SWITCH_SMART_LOCKER_NEW" with a default of false, the same key that
     * setSmartLocker writes.
     */
    public static boolean isSmartLockerOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_SMART_LOCKER_OPENED", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Passing false also stores the auto booster closed-before flag, which
     * wasAutoBoosterUserClosed reads back. This write sends no change notification.
     */
    public static void setAutoBooster(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SWITCH_AUTO_BOOSTER_USER_OP", null, bundle);
    }

    /**
     * call() answers true when this key has never been stored, and false only if the call returns
     * no Bundle.
     */
    public static boolean isNotificationBatteryCoolerOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_BATTERY_COOLER_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Written under "PREF_KEY_NOTIFICATION_BOOST_SWITCH", the key that isNotificationBoostOn reads
     * with a default of true.
     */
    public static void setNotificationBoost(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_BOOST_SWITCH", null, bundle);
    }

    /**
     * call() reads the current locker preference through the one-argument getBoolean and returns
     * it under "KEY_WAS_OPENED", so the result follows the same stored value as
     * isSmartLockerOpened.
     */
    public static boolean wasSmartLockerOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_SMART_LOCKER_OPENED_BEFORE", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_WAS_OPENED");
        }
        return false;
    }

    /**
     * -1 comes back in two ways: here when the call returns no Bundle, and from call() when no
     * module was ever stored. For example, after setSmartCharging(context, false, 3) this returns
     * 3.
     */
    public static int getLastSmartChargingModule(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_LAST_SWITCH_SMART_CHARGING_MODULE", null, null);
        if (bundle == null) {
            return -1;
        } else {
            return bundle.getInt("EXTRA_KEY_MODULE_TYPE");
        }
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_JUNK_SWITCH". It sends no change notification, so any UI
     * showing it has to re-read.
     */
    public static void setNotificationJunk(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_JUNK_SWITCH", null, bundle);
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_CPU_SWITCH", read back by isNotificationCpuOn with a
     * default of true.
     */
    public static void setNotificationCpu(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_CPU_SWITCH", null, bundle);
    }

    /**
     * Reads the current smart-charging switch through the one-argument getBoolean and returns it
     * under "KEY_WAS_OPENED". Like the other reads, it falls back to false when the call returns
     * no Bundle.
     */
    public static boolean wasSmartChargingOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_SMART_CHARGING_OPENED_BEFORE", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_WAS_OPENED");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_BATTERY_SWITCH". This key is separate from the battery
     * cooler key read by isNotificationBatteryCoolerOn.
     */
    public static void setNotificationBattery(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_BATTERY_SWITCH", null, bundle);
    }

    /**
     * The stored value comes from the "METHOD_SWITCH_CHARGING_FULL_POWER_REMINDER" case. It
     * defaults to false when unset.
     */
    public static boolean isChargingFullPowerReminderOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_CHARGING_FULL_POWER_REMINDER_OPENED", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH", which defaults to true when
     * read.
     */
    public static void setNotificationAbnormalDataUsage(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH", null, bundle);
    }

    /**
     * The stored value comes from the "METHOD_SWITCH_BATTERY_HIGH_TEMPERATURE_REMINDER" case. It
     * defaults to false, and changes to it send no notification.
     */
    public static boolean isBatteryHighTemperatureReminderOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_BATTERY_HIGH_TEMPERATURE_REMINDER_OPENED", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH", which defaults to true when read.
     */
    public static void setNotificationGameBooster(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_GAME_BOOSTER_SWITCH", null, bundle);
    }

    /**
     * A stored value wins. Until one exists, the result comes from the AutopilotTopics lookup,
     * which itself falls back to true.
     */
    public static boolean isNotificationToggleOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_NOTIFICATION_TOGGLE_OPENED", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * call() stores this under "PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH", and
     * isNotificationSecurityOn reads that same key. Keep the two cases in call() paired if either
     * changes.
     */
    public static void setNotificationSecurity(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_SECURITY_SWITCH", null, bundle);
    }

    /**
     * Reads "PREF_KEY_SWITCH_AUTO_BOOSTER", defaulting to false, so auto booster is off until
     * setAutoBooster(context, true) runs.
     */
    public static boolean isAutoBoosterOpened(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_AUTO_BOOSTER_OPENED_USER_OP", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH", which defaults to true when read.
     */
    public static void setNotificationWifiBoost(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_WIFI_BOOST_SWITCH", null, bundle);
    }

    /**
     * Returns the closed-before flag under "KEY_IS_OPEN". It turns true the first time
     * setAutoBooster(context, false) runs, and no case in call() sets it back to false. The method
     * string is spelled "BOFORE" and must stay identical to the case label in call().
     */
    public static boolean wasAutoBoosterUserClosed(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_IS_AUTO_BOOSTER_USER_CLOSED_BOFORE", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH", which defaults to true when
     * read.
     */
    public static void setNotificationBrowsingHistory(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_BROWSING_HISTORY_SWITCH", null, bundle);
    }

    /**
     * Like every notification-category read here, this defaults to true, so the category counts as
     * on until it is explicitly written false.
     */
    public static boolean isNotificationBoostOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_BOOST_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH", which defaults to true when read.
     */
    public static void setNotificationClipboard(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_NOTIFICATION_CLIPBOARD_SWITCH", null, bundle);
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationJunkOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_JUNK_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * The value goes under "EXTRA_KEY_CALL_ASSISTANT", the key that the call-reminder cases in
     * call() read and write. The change notification is sent here, after the provider call
     * returns. It goes through AppContext's resolver, not the passed context.
     */
    public static void setCallReminder(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_KEY_CALL_ASSISTANT", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_CALL_REMINDER_SWITCH", null, bundle);
        AppContext.getContext().getContentResolver().notifyChange(AutoBoosterUtils.pathUri(AppContext.getContext(), "PATH_CALL_REMINDER_SWITCH"), null);
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationCpuOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_CPU_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Shares the "EXTRA_KEY_CALL_ASSISTANT" Bundle key with the call reminder but writes its own
     * preference, "PREF_KEY_BLOCKER_REMINDER_OPENED". No change is broadcast.
     */
    public static void setBlockerReminder(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_KEY_CALL_ASSISTANT", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_BLOCKER_REMINDER_SWITCH", null, bundle);
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationBatteryOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_BATTERY_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Unlike the call reminder, this one uses "KEY_IS_OPEN" and sends the notification through the
     * caller's context resolver, after the write.
     */
    public static void setMessageReminder(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_MESSAGE_REMINDER_SWITCH", null, bundle);
        context.getContentResolver().notifyChange(AutoBoosterUtils.pathUri(AppContext.getContext(), "PATH_MESSAGE_REMINDER_SWITCH"), null);
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationAbnormalDataUsageOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_APK_REMOVAL_SWITCH". Writing false is the only way isApkRemovalOpen
     * can read false while the provider answers.
     */
    public static void setApkRemoval(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_APK_REMOVAL_SWITCH", null, bundle);
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationGameBoosterOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_GAME_BOOSTER_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Stored under "PREF_KEY_RESIDUAL_JUNK_SWITCH", which defaults to true when read.
     */
    public static void setResidualJunk(Context context, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_OPEN", enabled);
        ProviderCalls.call(baseUri(context), "METHOD_SET_RESIDUAL_JUNK_SWITCH", null, bundle);
    }

    /**
     * Reads "PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH", defaulting to true, the key that
     * setNotificationSecurity writes.
     */
    public static boolean isNotificationSecurityOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_SECURITY_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationWifiBoostOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_WIFI_BOOST_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationBrowsingHistoryOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_BROWSING_HISTORY_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Defaults to true when unset, and reads false only when the call returns no Bundle.
     */
    public static boolean isNotificationClipboardOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_NOTIFICATION_CLIPBOARD_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Must read "EXTRA_KEY_CALL_ASSISTANT", since call() answers this method under that key.
     * Reading "KEY_IS_OPEN" would always give false.
     */
    public static boolean isCallReminderOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_CALL_REMINDER_SWITCH_FLAG", null, null);
        if (bundle != null) {
            return bundle.getBoolean("EXTRA_KEY_CALL_ASSISTANT");
        }
        return false;
    }

    /**
     * Reads "PREF_KEY_BLOCKER_REMINDER_OPENED" through the shared "EXTRA_KEY_CALL_ASSISTANT" key,
     * defaulting to false.
     */
    public static boolean isBlockerReminderOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_BLOCKER_REMINDER_SWITCH_FLAG", null, null);
        if (bundle != null) {
            return bundle.getBoolean("EXTRA_KEY_CALL_ASSISTANT");
        }
        return false;
    }

    /**
     * Defaults to false, so the message reminder stays off until setMessageReminder or
     * enableReminders turns it on.
     */
    public static boolean isMessageReminderOn(Context context) {
        Bundle bundle = ProviderCalls.call(baseUri(context), "METHOD_GET_MESSAGE_REMINDER_SWITCH", null, null);
        if (bundle != null) {
            return bundle.getBoolean("KEY_IS_OPEN");
        }
        return false;
    }

    /**
     * Dispatches on the method string. Write cases read extras and return an empty Bundle, so
     * extras must not be null for them. Read cases ignore extras and put one value into a fresh
     * Bundle. An unknown method matches no case and gets an empty Bundle, which readers treat as
     * false, or 0 for getInt.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        // The store is looked up by name on every call, so the provider keeps no state of its own
        // between calls.
        PreferenceStore storage = PreferenceStore.getInstance(getContext(), "optimizer_setting");
        switch (method) {
            case "METHOD_SWITCH_TEMPERATURE_UNIT":
                // The key is spelled "PREF_LEY_..."; the Celsius read further down uses exactly
                // the same spelling.
                storage.putBoolean("PREF_LEY_SWITCH_TEMPERATURE_UNIT", extras.getBoolean("KEY_IS_OPEN"));
                AppContext.getContext().getContentResolver().notifyChange(AutoBoosterUtils.pathUri(AppContext.getContext(), "PATH_TEMPERATURE_UNIT_SWITCH"), null);
                break;
            case "METHOD_SWITCH_SMART_CHARGING":
                // The switch, the module type and, when closing, the closed-before flag are all
                // written before the notification, so an observer reacting to it finds them
                // already set.
                boolean open = extras.getBoolean("KEY_IS_OPEN");
                storage.putBoolean("PREF_KEY_SWITCH_SMART_CHARGING", open);
                storage.putInt("PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE", extras.getInt("EXTRA_KEY_MODULE_TYPE"));
                // Only closing marks the closed-before flag. Opening later never clears it.
                if (!open) {
                    storage.putBoolean("PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE", true);
                }
                getContext().getContentResolver().notifyChange(AutoBoosterUtils.pathUri(AppContext.getContext(), "PATH_SMART_CHARGING_SWITCH"), null);
                break;
            case "METHOD_SWITCH_SMART_LOCKER":
                boolean smartLockerSwitch = extras.getBoolean("KEY_IS_OPEN");
                storage.putBoolean("PREF_KEY_SWITCH_SMART_LOCKER_NEW", smartLockerSwitch);
                if (!smartLockerSwitch) {
                    storage.putBoolean("PREF_KEY_IS_SMART_LOCKER_USER_CLOSED_BEFORE", true);
                }
                getContext().getContentResolver().notifyChange(AutoBoosterUtils.pathUri(AppContext.getContext(), "PATH_SMART_LOCK_SWITCH"), null);
                break;
            // This flag is answered under "KEY_IS_OPEN", not "KEY_WAS_OPENED".
            case "METHOD_IS_SMART_LOCKER_USER_CLOSED_BEFORE":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_IS_SMART_LOCKER_USER_CLOSED_BEFORE", false));
                break;
            case "METHOD_IS_SMART_LOCKER_OPENED":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_SWITCH_SMART_LOCKER_NEW", false));
                break;
            // Uses the current locker preference, read through the one-argument getBoolean, as the
            // "opened before" answer.
            case "METHOD_IS_SMART_LOCKER_OPENED_BEFORE":
                bundle.putBoolean("KEY_WAS_OPENED", storage.getBoolean("PREF_KEY_SWITCH_SMART_LOCKER_NEW"));
                break;
            case "METHOD_IS_SMART_CHARGING_OPENED":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_SWITCH_SMART_CHARGING", false));
                break;
            case "METHOD_GET_LAST_SWITCH_SMART_CHARGING_MODULE":
                // -1 is the default when no smart-charging write has ever stored a module type.
                bundle.putInt("EXTRA_KEY_MODULE_TYPE", storage.getInt("PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE", -1));
                break;
            case "METHOD_IS_SMART_CHARGING_USER_CLOSED_BEFORE":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE", false));
                break;
            case "METHOD_IS_SMART_CHARGING_OPENED_BEFORE":
                bundle.putBoolean("KEY_WAS_OPENED", storage.getBoolean("PREF_KEY_SWITCH_SMART_CHARGING"));
                break;
            // This write and the full-power write below update storage only, with no change
            // notification.
            case "METHOD_SWITCH_BATTERY_HIGH_TEMPERATURE_REMINDER":
                storage.putBoolean("PREF_KEY_SWITCH_HIGH_TEMPERATURE_REMINDER", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_IS_BATTERY_HIGH_TEMPERATURE_REMINDER_OPENED":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_SWITCH_HIGH_TEMPERATURE_REMINDER", false));
                break;
            case "METHOD_SWITCH_CHARGING_FULL_POWER_REMINDER":
                storage.putBoolean("PREF_KEY_SWITCH_CHARGING_FULL_POW_REMINDER", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_IS_CHARGING_FULL_POWER_REMINDER_OPENED":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_SWITCH_CHARGING_FULL_POW_REMINDER", false));
                break;
            case "METHOD_IS_TEMPERATURE_CELSIUS_UNIT":
                // Locale.equals matches every field, so only plain en_US takes false as the
                // default. es_US, or en_US carrying a variant, does not match and defaults to
                // true.
                if ((Locale.getDefault().equals(Locale.US))) {
                    bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_LEY_SWITCH_TEMPERATURE_UNIT", false));
                } else {
                    bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_LEY_SWITCH_TEMPERATURE_UNIT", true));
                }
                break;
            case "METHOD_SET_CHARGING_REPORT_SWITCH":
                storage.putBoolean("PREF_KEY_CHARGING_REPORT_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                // The notification follows the write, so listeners on
                // "PATH_CHARGING_REPORT_SWITCH" read the new value.
                AppContext.getContext().getContentResolver().notifyChange(AutoBoosterUtils.pathUri(getContext(), "PATH_CHARGING_REPORT_SWITCH"), null);
                break;
            case "METHOD_GET_CHARGING_REPORT_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_CHARGING_REPORT_SWITCH", false));
                break;
            case "METHOD_IS_NOTIFICATION_TOGGLE_OPENED":
                // The AutopilotTopics lookup runs on every read, even when a stored value exists,
                // because Java evaluates the default argument before getBoolean is called.
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_SWITCH_NOTIFICATION_TOGGLE", AutopilotTopics.getBoolean("topic-1532003005991-465", "switch", true)));
                break;
            case "METHOD_SWITCH_NOTIFICATION_TOGGLE":
                storage.putBoolean("PREF_KEY_SWITCH_NOTIFICATION_TOGGLE", extras.getBoolean("KEY_IS_OPEN"));
                getContext().getContentResolver().notifyChange(AutoBoosterUtils.pathUri(getContext(), "PATH_NOTIFICATION_TOGGLE_SWITCH"), null);
                break;
            case "METHOD_IS_AUTO_BOOSTER_OPENED_USER_OP":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_SWITCH_AUTO_BOOSTER", false));
                break;
            case "METHOD_SWITCH_AUTO_BOOSTER_USER_OP":
                storage.putBoolean("PREF_KEY_SWITCH_AUTO_BOOSTER", extras.getBoolean("KEY_IS_OPEN"));
                // The closed-before flag is set only for false. Opening leaves any earlier true
                // value in place.
                if (!extras.getBoolean("KEY_IS_OPEN"))
                    storage.putBoolean("PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE", true);
                break;
            case "METHOD_IS_AUTO_BOOSTER_USER_CLOSED_BOFORE":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE", false));
                break;
            // Every notification-category read from here down defaults to true, unlike the
            // reminder and feature switches, which mostly default to false.
            case "METHOD_GET_NOTIFICATION_BOOST_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_BOOST_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_BOOST_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_BOOST_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_JUNK_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_JUNK_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_JUNK_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_JUNK_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_CPU_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_CPU_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_CPU_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_CPU_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_BATTERY_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_BATTERY_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_BATTERY_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_BATTERY_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_BATTERY_COOLER_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_BATTERY_COOLER_SWITCH", true));
                break;
            case "METHOD_GET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_GAME_BOOSTER_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_GAME_BOOSTER_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            // The call and blocker reminders move their value under "EXTRA_KEY_CALL_ASSISTANT" in
            // both directions. The helpers use the same key.
            case "METHOD_SET_CALL_REMINDER_SWITCH":
                storage.putBoolean("PREF_KEY_CALL_REMINDER_OPENED", extras.getBoolean("EXTRA_KEY_CALL_ASSISTANT"));
                break;
            case "METHOD_GET_CALL_REMINDER_SWITCH_FLAG":
                bundle.putBoolean("EXTRA_KEY_CALL_ASSISTANT", storage.getBoolean("PREF_KEY_CALL_REMINDER_OPENED", false));
                break;
            case "METHOD_SET_BLOCKER_REMINDER_SWITCH":
                storage.putBoolean("PREF_KEY_BLOCKER_REMINDER_OPENED", extras.getBoolean("EXTRA_KEY_CALL_ASSISTANT"));
                break;
            case "METHOD_GET_BLOCKER_REMINDER_SWITCH_FLAG":
                bundle.putBoolean("EXTRA_KEY_CALL_ASSISTANT", storage.getBoolean("PREF_KEY_BLOCKER_REMINDER_OPENED", false));
                break;
            // The message reminder uses "KEY_IS_OPEN", unlike the call and blocker reminders
            // above.
            case "METHOD_SET_MESSAGE_REMINDER_SWITCH":
                storage.putBoolean("PREF_KEY_MESSAGE_REMINDER_OPENED", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_MESSAGE_REMINDER_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_MESSAGE_REMINDER_OPENED", false));
                break;
            // APK removal and residual junk default to true when never written.
            case "METHOD_GET_APK_REMOVAL_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_APK_REMOVAL_SWITCH", true));
                break;
            case "METHOD_SET_APK_REMOVAL_SWITCH":
                storage.putBoolean("PREF_KEY_APK_REMOVAL_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_RESIDUAL_JUNK_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_RESIDUAL_JUNK_SWITCH", true));
                break;
            case "METHOD_SET_RESIDUAL_JUNK_SWITCH":
                storage.putBoolean("PREF_KEY_RESIDUAL_JUNK_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_SECURITY_SWITCH":
                // The security switch is kept under the database-update preference key, both on
                // read and on write.
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_SECURITY_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_WIFI_BOOST_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_WIFI_BOOST_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_BROWSING_HISTORY_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_BROWSING_HISTORY_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
            case "METHOD_GET_NOTIFICATION_CLIPBOARD_SWITCH":
                bundle.putBoolean("KEY_IS_OPEN", storage.getBoolean("PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH", true));
                break;
            case "METHOD_SET_NOTIFICATION_CLIPBOARD_SWITCH":
                storage.putBoolean("PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH", extras.getBoolean("KEY_IS_OPEN"));
                break;
        }
        // A Bundle is always returned, empty for writes and unknown methods, so ProviderCalls.call
        // only sees null if something fails outside this method.
        return bundle;
    }

    /**
     * Inserts are ignored. No row is stored and null is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Query returns a null cursor, so every value has to be read through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Update changes nothing and reports 0 rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Delete removes nothing and reports 0 rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing needs setting up here, because call() fetches the preference store on each request.
     * Returning true marks the provider as loaded.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

}
