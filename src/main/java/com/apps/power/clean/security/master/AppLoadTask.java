package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the apps for the app lock guide off the main thread: recommended apps (with their summary
 * type and order) and all other launchable apps. The recommended ones start out selected.
 */
public class AppLoadTask extends AsyncTask<Void, Void, Void> {
    public interface Callback {
        void onLoadStarted();

        void onLoadFinished(List<AppItem> enableApps, List<AppItem> disableApps, Set<String> recommendedPackages);
    }

    public static final class AppItem {
        public ApplicationInfo appInfo;
        /** Lower first. */
        public int priority;
        /** Summary shown under the name; -1 for none. */
        public int recommendType = -1;

        AppItem(ApplicationInfo appInfo, int priority, int recommendType) {
            this.appInfo = appInfo;
            this.priority = priority;
            this.recommendType = recommendType;
        }
    }

    private final Context context;
    private final Callback callback;
    private final List<AppItem> enableApps = new ArrayList<>();
    private final List<AppItem> disableApps = new ArrayList<>();
    private final Set<String> recommendedPackages = new HashSet<>();

    public AppLoadTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onLoadStarted();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<String> order = new ArrayList<>(AppLockUtils.RECOMMENDED.keySet());
        for (ApplicationInfo app : AppLockUtils.getLaunchableApps()) {
            Integer type = AppLockUtils.RECOMMENDED.get(app.packageName);
            if (type != null) {
                enableApps.add(new AppItem(app, order.indexOf(app.packageName), type));
                recommendedPackages.add(app.packageName);
            } else {
                disableApps.add(new AppItem(app, order.size(), -1));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onLoadFinished(enableApps, disableApps, recommendedPackages);
        }
    }
}
