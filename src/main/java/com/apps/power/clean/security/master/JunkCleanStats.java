package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the last junk clean removed: total size, file and app counts and the apps it touched.
 * Kept in the junk clean preferences beside JunkCleanTimer's record.
 */
public final class JunkCleanStats {

    private JunkCleanStats() {
    }

    public static void setTotalSize(long size) {
        JunkCleanTimer.prefs.putLong("PREF_KEY_LAST_CLEAN_TOTAL_SIZE", size);
    }

    public static void setFileCount(int count) {
        JunkCleanTimer.prefs.putInt("PREF_KEY_LAST_CLEAN_FILE_COUNT", count);
    }

    public static void setAppCount(int count) {
        JunkCleanTimer.prefs.putInt("PREF_KEY_LAST_CLEAN_APP_COUNT", count);
    }

    public static void setAppList(List<HSAppMemory> apps) {
        Set<String> packages = new HashSet<>();
        for (HSAppMemory app : apps) {
            packages.add(app.getPackageName());
        }
        JunkCleanTimer.prefs.putStringSet("PREF_KEY_LAST_CLEAN_APP_LIST", packages);
    }
}
