/*
 * Reads and writes two values in the "optimizer_who_steal_data" preferences. The first is the
 * trusted package list, stored as one semicolon-joined string. The second is a package-to-long
 * usage map, stored as a flat JSON array of alternating keys and values. `saveUsageRecords` loads
 * the stored map and overlays the given entries before writing, so saved keys are kept until
 * overwritten. `UsageConverter` reads both values when filtering usage.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class TrustedAppsStore {

    public static List<String> getTrustedApps() {
        String trustApps = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getString("PREF_KEY_TRUSTED_APPS", null);
        // A null or empty string gives a new empty list. Otherwise `"a;b"` gives a mutable `[a,
        // b]`.
        return TextUtils.isEmpty(trustApps) ? new ArrayList<String>() :  new ArrayList<>(Arrays.asList(trustApps.split(";")));
    }

    public static void saveUsageRecords(Map<String, Long> usageRecords) {
        Map<String, Long> lastUsageMap = loadUsageRecords();

        for (Map.Entry<String, Long> entry : usageRecords.entrySet()) {
            lastUsageMap.put(entry.getKey(), entry.getValue());
        }

        try {
            // `{"p": 5}` is written as `["p", 5]`. `loadUsageRecords` reads this pairing back two
            // slots at a time.
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, Long> entry : lastUsageMap.entrySet()) {
                jsonArray.put(entry.getKey());
                jsonArray.put(entry.getValue());
            }
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putString("PREF_KEY_USAGE_WHEN_STOP_OR_TRUST_CLICKED", jsonArray.toString());

            new StringBuilder("trustApps(").append(lastUsageMap.size()).append(")").append(jsonArray.toString());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static Map<String, Long> loadUsageRecords() {
        Map<String, Long> lastUsageMap = new HashMap<>();

        try {
            // A missing preference falls back to `"[]"`, which gives an empty map.
            JSONArray jsonArray = new JSONArray(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getString("PREF_KEY_USAGE_WHEN_STOP_OR_TRUST_CLICKED", new JSONArray().toString()));
            // Steps two slots per entry. A parse failure, or an odd length whose `getLong(i + 1)`
            // runs past the end, is caught, and the entries read before it are kept.
            for (int i = 0; i < jsonArray.length(); i += 2) {
                lastUsageMap.put(jsonArray.getString(i), jsonArray.getLong(i + 1));
            }
            new StringBuilder("getUsageWhenStopOrTrustClicked").append(jsonArray.toString());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return lastUsageMap;
    }
}
