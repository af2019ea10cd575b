/*
 * Static accessors for security preferences: the auto-update switch in the LIB_CLEAN_SECURITY
 * store and the last update time in LIB_CLEAN_PREFS. Exceptions are swallowed, so a failed write
 * is lost and reads fall back to true and 0.
 */
package com.apps.power.clean.security.master;

public final class SecuritySettings {
  public static void setAutoUpdate(boolean enable) {
    try {
      PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_SECURITY").putBoolean("SECURITY_AUTO_UPDATE", enable);
      return;
    } catch (Exception localException) {
    }
  }
  
  public static boolean isAutoUpdate() {
    try {
      return PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_SECURITY").getBoolean("SECURITY_AUTO_UPDATE", true);
    } catch (Exception localException) {
    }
    return true;
  }
  
  public static long getLastUpdateTime() {
    try {
      return PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_PREFS").getLong("KEY_SECURITY_UPDATED_TIME", 0L);
    } catch (Exception localException) {
    }
    return 0L;
  }
}
