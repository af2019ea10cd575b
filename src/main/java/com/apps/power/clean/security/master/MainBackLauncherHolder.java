/*
 * Singleton holding a ContentRegistry of main-back-launcher contents, built from the
 * MainBackLauncher "Priority" and "UnConditional" config paths. It also holds a sessionActive flag
 * that a broadcast receiver clears when a session-end broadcast arrives. recordPlacementShown
 * notifies SessionTracker and saves the time and the total session count of the last shown
 * placement in the "optimizer_main_back_launcher_placement" store.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class MainBackLauncherHolder {
    public ContentRegistry<MainBackLauncherContent> contents = new ContentRegistry(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher", "Priority"}, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher", "UnConditional"});
    /**
     * Starts as false, and the session-end receiver sets it back to false.
     */
    public boolean sessionActive;

    private MainBackLauncherHolder() {
        // Registered on the application context once, by the singleton constructor, so the flag
        // can be cleared even when no activity is alive.
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            public final void onReceive(Context context, Intent intent) {
                if("hs.app.session.SESSION_END".equals(intent.getAction())) {
                    MainBackLauncherHolder.this.sessionActive = false;
                }

            }
        }, new IntentFilter("hs.app.session.SESSION_END"));
    }

    public static void recordPlacementShown() {
        SessionTracker.InstanceHolder.getInstance().onPlacementShown();
        PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_main_back_launcher_placement");
        // The time and the session count are written together, so both describe the same showing.
        preferences.putLong("PREF_KEY_LAST_SHOW_PLACEMENT_TIME", System.currentTimeMillis());
        preferences.putInt("PREF_KEY_LAST_SHOW_PLACEMENT_SESSION", SessionUri.getTotalSessionCount());
    }

    public final void registerContent(MainBackLauncherContent newContent) {
        this.contents.add(newContent);
    }

    MainBackLauncherHolder(byte unused) {
        this();
    }

    public static final class InstanceHolder {
        private static final MainBackLauncherHolder instance = new MainBackLauncherHolder((byte)0);

        public static MainBackLauncherHolder getInstance() {
            return instance;
        }
    }
}
