/*
 * Opens FullBoosterDoneActivity with the given titles, module name and origin as extras. It then
 * records the promotion in the "optimizer_auto_booster_content" store by raising the count and
 * stamping the time. AutoBoosterContentRule.isAvailable reads those two keys to limit repeats, so
 * the file name and keys must match there. Finally it logs a Content_Viewed event tagged with the
 * placement.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;

public final class AutoBoosterContentAction implements ContentPlacement {
    private String placement;

    public AutoBoosterContentAction(String placement) {
        this.placement = placement;
    }

    @Override
    public final String getContentName() {
        return "AutoBooster";
    }

    @Override
    public final void show(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, FullBoosterDoneActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        CharSequence title;
        // Null titles become empty strings, so the label extras are never null.
        if (labelTitle == null) {
            title = "";
        } else {
            title = labelTitle;
        }
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", title);
        if (labelSubtitle == null) {
            labelSubtitle = "";
        }
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);

        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_auto_booster_content");
        int count = store.getInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", 0);
        store.putInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", count + 1);
        store.putLong("AUTO_BOOSTER_LAST_PROMOTED_TIME", System.currentTimeMillis());

        // For the "DonePage" placement that AutoBoosterContentRule passes, the value logged is
        // "DonePage_AutoBooster".
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", placement + "_AutoBooster"});
    }
}
