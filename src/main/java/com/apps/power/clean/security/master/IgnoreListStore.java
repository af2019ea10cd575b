package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The user's ignore list: package names that cleaning and boosting leave alone. Kept in order of
 * addition, without duplicates, in the app's preferences.
 */
public final class IgnoreListStore {
    private static final String PREF_FILE = "optimizer_ignore_list";
    private static final String PREF_KEY_IGNORE_LIST = "PREF_KEY_IGNORE_LIST";

    private IgnoreListStore() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
    }

    /** A fresh copy of the list; changing it does not change the store. */
    public static synchronized ArrayList<String> getIgnoredPackages() {
        ArrayList<String> packages = new ArrayList<>();
        String joined = prefs().getString(PREF_KEY_IGNORE_LIST, "");
        if (!TextUtils.isEmpty(joined)) {
            for (String pkg : joined.split(",")) {
                if (!TextUtils.isEmpty(pkg) && !packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }

    public static synchronized void addIgnoredPackages(Collection<String> packageNames) {
        ArrayList<String> packages = getIgnoredPackages();
        for (String pkg : packageNames) {
            if (!TextUtils.isEmpty(pkg) && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        save(packages);
    }

    public static synchronized void removeIgnoredPackage(String packageName) {
        ArrayList<String> packages = getIgnoredPackages();
        if (packages.remove(packageName)) {
            save(packages);
        }
    }

    private static void save(ArrayList<String> packages) {
        prefs().putString(PREF_KEY_IGNORE_LIST, TextUtils.join(",", packages));
    }
}
