/*
 * Loads the filtered list of installed apps on a background thread, then, back on the UI thread,
 * picks the first four packages that have both an icon and a label. It saves the pruned list
 * through GameBoostPrefs and passes the picked entries to the floating window, which builds its
 * composite icon from them.
 */
package com.bridazo.test.module.gameboost.view;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.apps.power.clean.security.master.AppIconUtils;
import com.apps.power.clean.security.master.AppInfoLookup;
import com.apps.power.clean.security.master.AppUsageEntry;
import com.apps.power.clean.security.master.AppListFilter;
import com.apps.power.clean.security.master.GameBoostPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecentAppsLoader extends AsyncTask
{
    /**
     * Receives the picked entries through updateIcon once loading finishes.
     */
    final ShortcutPromoteFloatingWindow window;
    
    public RecentAppsLoader(final ShortcutPromoteFloatingWindow window) {
        this.window = window;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        return AppListFilter.filter(AppInfoLookup.AppInfoSource.getInstance().getInstalledApps());
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final ArrayList list = (ArrayList)o;
        final List<AppUsageEntry> list2 = new ArrayList<AppUsageEntry>();
        // Packages with no icon or no label are also removed from the list that gets saved. The
        // loop stops right after the fourth kept entry, so later packages stay in the list
        // unchecked. Example: for a, b, c, d, e, f where b has no icon, the entries are a, c, d, e
        // and the saved list is a, c, d, e, f.
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            final String s = iterator.next();
            final Drawable appIcon = AppIconUtils.getAppIcon(s);
            final String b = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(s);
            if (appIcon == null || b == null) {
                iterator.remove();
                continue;
            }
            else {
                list2.add(new AppUsageEntry(s, 0, System.currentTimeMillis(), b));
                if (list2.size() < 4) {
                    continue;
                }
            }
            break;
        }
        GameBoostPrefs.saveAppList((List)list);
        GameBoostPrefs.saveState();
        window.updateIcon(list2);
    }
}
