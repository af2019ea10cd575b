package com.apps.power.clean.security.master;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored app lock settings: the locked apps with their lock times, the PIN or pattern, the lock
 * and relock types, intruder selfie, disguise, security question and the packages that are let
 * through for a short while (the Settings app while a permission guide is shown).
 */
public final class AppLockSettings {
    public static final int LOCK_TYPE_PATTERN = 101;
    public static final int LOCK_TYPE_PIN = 102;
    /** A package let through by one of the exemption calls stays open for this long. */
    private static final long EXEMPTION_MILLIS = 120000L;

    private AppLockSettings() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock");
    }

    // Locked apps, stored as "package:lockTime" entries joined by ';'

    private static Map<String, Long> readMap(String key) {
        Map<String, Long> map = new HashMap<>();
        String stored = prefs().getString(key, "");
        if (TextUtils.isEmpty(stored)) {
            return map;
        }
        for (String entry : stored.split(";")) {
            int sep = entry.lastIndexOf(':');
            if (sep <= 0) {
                continue;
            }
            try {
                map.put(entry.substring(0, sep), Long.parseLong(entry.substring(sep + 1)));
            } catch (NumberFormatException ignored) {
            }
        }
        return map;
    }

    private static void writeMap(String key, Map<String, Long> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(entry.getKey()).append(':').append(entry.getValue());
        }
        prefs().putString(key, builder.toString());
    }

    public static synchronized Map<String, Long> getLockedApps() {
        return readMap("PREF_KEY_LOCKED_APPS");
    }

    public static List<String> getLockedPackages() {
        return new ArrayList<>(getLockedApps().keySet());
    }

    public static synchronized void lockApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Map<String, Long> apps = getLockedApps();
        apps.put(packageName, System.currentTimeMillis());
        writeMap("PREF_KEY_LOCKED_APPS", apps);
    }

    public static synchronized void unlockApp(String packageName) {
        Map<String, Long> apps = getLockedApps();
        if (apps.remove(packageName) != null) {
            writeMap("PREF_KEY_LOCKED_APPS", apps);
        }
    }

    public static boolean isAppLocked(String packageName) {
        return !TextUtils.isEmpty(packageName) && getLockedApps().containsKey(packageName);
    }

    /**
     * A package locks only when it is in the locked list and not let through at the moment.
     */
    public static boolean isLockable(String packageName) {
        return isAppLocked(packageName) && !isExempted(packageName);
    }

    public static int getLockedAppCount() {
        return getLockedApps().size();
    }

    // On / off

    public static boolean isEnabled() {
        return prefs().getBoolean("PREF_KEY_APP_LOCK_ENABLED", false);
    }

    public static void setEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_APP_LOCK_ENABLED", enabled);
    }

    /** Saves the setting; AppLockController follows it and starts watching the foreground app. */
    public static void enableAppLock() {
        prefs().putBoolean("PREF_KEY_APP_LOCK_PENDING", false);
        setEnabled(true);
    }

    /**
     * Apps are chosen but usage access is missing, so locking waits for the grant.
     */
    public static void setLockPending() {
        prefs().putBoolean("PREF_KEY_APP_LOCK_PENDING", true);
    }

    public static void onUsageAccessGranted() {
        if (prefs().getBoolean("PREF_KEY_APP_LOCK_PENDING", false)) {
            enableAppLock();
        }
    }

    /**
     * The user gave up granting usage access: the pending lock is dropped and locking is off.
     */
    public static void giveUpAppLock() {
        prefs().putBoolean("PREF_KEY_APP_LOCK_PENDING", false);
        setEnabled(false);
    }

    public static boolean isEntranceValid() {
        return isEnabled() && getLockedAppCount() > 0;
    }

    /**
     * Set up means a password exists and at least one app is locked.
     */
    public static boolean isAppLockSetUp() {
        return hasPassword() && getLockedAppCount() > 0;
    }

    public static boolean isRecommendEnabled() {
        return !isAppLockSetUp();
    }

    public static void recordUsageAccessRequest() {
        PreferenceStore store = prefs();
        store.putInt("PREF_KEY_USAGE_ACCESS_REQUEST_COUNT", store.getInt("PREF_KEY_USAGE_ACCESS_REQUEST_COUNT", 0) + 1);
        store.putLong("PREF_KEY_USAGE_ACCESS_REQUEST_TIME", System.currentTimeMillis());
    }

    /**
     * The second wording of the usage-access alert is used once it has been asked for before.
     */
    public static boolean isUsageAlertV2() {
        return prefs().getInt("PREF_KEY_USAGE_ACCESS_REQUEST_COUNT", 0) > 1;
    }

    public static long getLastTime() {
        return prefs().getLong("PREF_KEY_APP_LOCK_FIRST_ENABLE_TIME", 0L);
    }

    public static void setLastTime(long time) {
        prefs().putLong("PREF_KEY_APP_LOCK_FIRST_ENABLE_TIME", time);
    }

    public static Uri getLockUri() {
        return Uri.parse("content://" + AppContext.getContext().getPackageName() + ".applock/settings");
    }

    // Password: 101 pattern, 102 PIN

    public static int getLockType() {
        return prefs().getInt("PREF_KEY_LOCK_TYPE", LOCK_TYPE_PATTERN);
    }

    public static void setLockType(int type) {
        prefs().putInt("PREF_KEY_LOCK_TYPE", type);
    }

    public static String getPinPassword() {
        return prefs().getString("PREF_KEY_PIN_PASSWORD", "");
    }

    public static void savePin(String pin) {
        prefs().putString("PREF_KEY_PIN_PASSWORD", pin);
    }

    public static String getPatternPassword() {
        return prefs().getString("PREF_KEY_PATTERN_PASSWORD", "");
    }

    public static void savePattern(String pattern) {
        prefs().putString("PREF_KEY_PATTERN_PASSWORD", pattern);
    }

    public static boolean hasPassword() {
        return getLockType() == LOCK_TYPE_PIN ? !TextUtils.isEmpty(getPinPassword())
                : !TextUtils.isEmpty(getPatternPassword());
    }

    public static boolean isPatternPathHidden() {
        return prefs().getBoolean("PREF_KEY_PATTERN_PATH_HIDDEN", false);
    }

    public static void setPatternPathHidden(boolean hidden) {
        prefs().putBoolean("PREF_KEY_PATTERN_PATH_HIDDEN", hidden);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_FINGERPRINT_ENABLED", enabled);
    }

    public static boolean isFingerprintEnabled() {
        return prefs().getBoolean("PREF_KEY_FINGERPRINT_ENABLED", false);
    }

    // Relock: 1 after screen off, 2 after the app is closed

    public static int getRelockMode() {
        return prefs().getInt("PREF_KEY_RELOCK_TYPE", 2);
    }

    public static void setRelockMode(int mode) {
        prefs().putInt("PREF_KEY_RELOCK_TYPE", mode);
    }

    public static boolean isLockDelayEnabled() {
        return prefs().getBoolean("PREF_KEY_LOCK_DELAY_ENABLED", false);
    }

    public static void setLockDelayEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_LOCK_DELAY_ENABLED", enabled);
    }

    /** Seconds. */
    public static int getLockDelay() {
        return prefs().getInt("PREF_KEY_LOCK_DELAY", 1);
    }

    public static void setLockDelay(int seconds) {
        prefs().putInt("PREF_KEY_LOCK_DELAY", seconds);
    }

    // Unlock hint and confirmation

    public static boolean isUnlockHintEnabled() {
        return prefs().getBoolean("PREF_KEY_UNLOCK_HINT_ENABLED", false);
    }

    public static void increaseUnlockCount() {
        prefs().putInt("PREF_KEY_UNLOCK_COUNT", getUnlockCount() + 1);
    }

    public static int getUnlockCount() {
        return prefs().getInt("PREF_KEY_UNLOCK_COUNT", 0);
    }

    public static boolean isConfirmNeeded() {
        return !prefs().getBoolean("PREF_KEY_UNLOCK_CONFIRM_SHOWN", false);
    }

    public static void markConfirmShown() {
        prefs().putBoolean("PREF_KEY_UNLOCK_CONFIRM_SHOWN", true);
    }

    public static int getConfirmMode() {
        return prefs().getInt("PREF_KEY_UNLOCK_CONFIRM_MODE", 0);
    }

    public static void setConfirmMode(int mode) {
        prefs().putInt("PREF_KEY_UNLOCK_CONFIRM_MODE", mode);
    }

    // Intruder selfie

    public static boolean isIntruderSelfieEnabled() {
        return prefs().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", true);
    }

    public static void setIntruderSelfieEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", enabled);
    }

    /** Wrong tries before the intruder photo is taken. */
    public static int getIntruderSelfieAttempts() {
        return prefs().getInt("PREF_KEY_INTRUDER_SELFIE_ATTEMPTS", 3);
    }

    public static void setIntruderPhotoSaved(boolean saved) {
        prefs().putBoolean("PREF_KEY_INTRUDER_PHOTO_SAVED", saved);
    }

    public static void setIntruderAlertSent(boolean pending) {
        prefs().putBoolean("PREF_KEY_INTRUDER_ALERT_PENDING", pending);
    }

    /**
     * True once after an intruder photo was saved, so the protected-app page opens on the next
     * unlock only.
     */
    public static boolean shouldShowProtectedPage() {
        PreferenceStore store = prefs();
        if (store.getBoolean("PREF_KEY_INTRUDER_ALERT_PENDING", false)) {
            store.putBoolean("PREF_KEY_INTRUDER_ALERT_PENDING", false);
            return true;
        }
        return false;
    }

    // Disguise

    public static void setDisguiseState(int state) {
        prefs().putInt("PREF_KEY_DISGUISE_STATE", state);
    }

    public static void enableDisguiseLock() {
        setDisguiseState(1);
        AppLockProcessor.getInstance().markUnlockRequested();
    }

    public static boolean isLockScreenEnabled() {
        return prefs().getInt("PREF_KEY_DISGUISE_STATE", 0) == 1;
    }

    public static void markDisguiseGuideDone() {
        prefs().putBoolean("PREF_KEY_DISGUISE_GUIDE_DONE", true);
    }

    public static void finishFloatWindowGuide(String packageName) {
        prefs().putBoolean("PREF_KEY_DISGUISE_FLOAT_GUIDE_DONE_" + packageName, true);
    }

    // Security question and password reset

    public static String getSecurityQuestion() {
        return prefs().getString("PREF_KEY_SECURITY_QUESTION", "");
    }

    public static void setSecurityQuestion(String question) {
        prefs().putString("PREF_KEY_SECURITY_QUESTION", question);
    }

    public static String getSecurityAnswer() {
        return prefs().getString("PREF_KEY_SECURITY_ANSWER", "");
    }

    public static void setSecurityAnswer(String answer) {
        prefs().putString("PREF_KEY_SECURITY_ANSWER", answer);
    }

    public static void markSecurityQuestionSet() {
        prefs().putBoolean("PREF_KEY_SECURITY_QUESTION_SET", true);
    }

    public static boolean isSecurityQuestionSet() {
        return prefs().getBoolean("PREF_KEY_SECURITY_QUESTION_SET", false);
    }

    public static boolean hasSecurityQuestion() {
        return isSecurityQuestionSet() && !TextUtils.isEmpty(getSecurityAnswer());
    }

    public static int getSecurityQuestionState() {
        return prefs().getInt("PREF_KEY_SECURITY_QUESTION_STATE", -1);
    }

    public static void setSecurityQuestionState(int state) {
        prefs().putInt("PREF_KEY_SECURITY_QUESTION_STATE", state);
    }

    /** -1 or 1: question or Google account, else the hint; 3: question or account only. */
    public static int getPasswordResetMethod() {
        return prefs().getInt("PREF_KEY_PASSWORD_RESET_METHOD", -1);
    }

    public static String getEmail() {
        return prefs().getString("PREF_KEY_EMAIL", "");
    }

    public static void setEmail(String email) {
        prefs().putString("PREF_KEY_EMAIL", email);
    }

    // Packages let through for a while (Settings during a guide, Google services during reset)

    public static synchronized void exempt(String packageName) {
        Map<String, Long> map = readMap("PREF_KEY_EXEMPT_PACKAGES");
        map.put(packageName, System.currentTimeMillis() + EXEMPTION_MILLIS);
        writeMap("PREF_KEY_EXEMPT_PACKAGES", map);
    }

    public static synchronized void unexempt(String packageName) {
        Map<String, Long> map = readMap("PREF_KEY_EXEMPT_PACKAGES");
        if (map.remove(packageName) != null) {
            writeMap("PREF_KEY_EXEMPT_PACKAGES", map);
        }
    }

    public static boolean isExempted(String packageName) {
        Long until = readMap("PREF_KEY_EXEMPT_PACKAGES").get(packageName);
        return until != null && until > System.currentTimeMillis();
    }
}
