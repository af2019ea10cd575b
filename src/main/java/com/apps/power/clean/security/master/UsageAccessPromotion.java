/*
 * Decides whether the usage-access promotion may appear, and shows it either as a dialog or as the
 * full guide activity. isValid checks a remote enable switch, a display count limit, an
 * hours-based interval since the last showing, a click count limit, and whether usage access is
 * already granted. It reads counters that UsageAccessGuideActivity and UsageAccessGranter update.
 * show and show2 build the same dialog under different placement names, while bindActivity opens
 * the guide activity instead.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class UsageAccessPromotion implements ActivityCardListener, DoneBackMainContent, MainBackLauncherContent {

    /**
     * Each call inflates a new view and dialog and records the promotion right away, before the
     * dialog is shown; the dismiss listener stops the button's flash whichever way the dialog
     * closes.
     */
    private BaseDialog buildDialog(ToolbarActivity activity, final String placementName) {
        View promotionView = View.inflate(activity, R.layout.dlg_content_usage_access, null);
        final BaseDialog dlg = new BaseDialog.AlertDialogBuilder(activity)
                .setView(promotionView)
                .create();

        TextView description = promotionView.findViewById(R.id.description1);
        description.setText(R.string.usage_access_description_format);

        final FlashButton button = promotionView.findViewById(R.id.button_enabled);
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes no callback, unlike the card variants, and dismisses the dialog right
                // after the request.
                UsageAccessGranter.requestUsageAccess(null, placementName);
                dlg.dismiss();
                EventTracker.logEvent("Content_Clicked",
                        new String[] {"Placement_Content", placementName + "_UsageAccess"});
            }
        });

        promotionView.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                button.running = false;
            }
        });

        UsageAccessGranter.recordPromotion();
        EventTracker.logEvent("Content_Viewed",
                new String[] {"Placement_Content", placementName + "_UsageAccess"});
        return dlg;
    }

    @Override
    public void bindActivity(ToolbarActivity activity) {
        UsageAccessGuideActivity.start(activity, "AppLaunchFull");
    }

    @Override
    public boolean isAvailableFor(String placementName) {
        return isValid();
    }

    @Override
    public void show2(ToolbarActivity activity) {
        activity.showDialog(buildDialog(activity, "DoneBackMain"));
    }

    @Override
    public boolean isValid() {
        if (!RemoteConfigReader.getBoolean(false,
                "Application", "ContentRecommendRule", "Content", "UsageAccess", "Enable")) {
            return false;
        }

        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");

        int promotedCount = store.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0);
        int promotedMaxCount = RemoteConfigReader.getInt(0,
                "Application", "ContentRecommendRule", "Content", "UsageAccess", "DisplayCountLimit");
        // If the display limit reads 0, even a count of 0 meets it and the promotion is refused.
        if (promotedCount >= promotedMaxCount) {
            return false;
        }

        // With no stored time the value is 0, so the elapsed time is the whole epoch time and the
        // interval check passes on the first showing.
        long lastPromotedTime = store.getLong("USAGE_ACCESS_LAST_PROMOTED_TIME", 0);
        // The hour value is converted to milliseconds; for example 8 hours gives 8 * 60 * 60 *
        // 1000 = 28,800,000 ms, so a promotion recorded 3 hours ago blocks this one.
        long promotedInterval = (long) (RemoteConfigReader.getFloat(8,
                "Application", "ContentRecommendRule", "Content", "UsageAccess", "TimeIntervalInHour")
                * 60 * 60 * 1000);
        if (System.currentTimeMillis() - lastPromotedTime < promotedInterval) {
            return false;
        }

        int clickedCount = store.getInt("USAGE_ACCESS_CLICKED_COUNT", 0);
        int clickedMaxCount = RemoteConfigReader.getInt(2,
                "Application", "ContentRecommendRule", "Content", "UsageAccess", "ClickCountLimit");
        if (clickedCount >= clickedMaxCount) {
            return false;
        }

        // Last check: the promotion is offered only while usage access is not yet granted.
        return !DeviceUtils.hasUsageAccess();
    }

    @Override
    public void show(ToolbarActivity activity) {
        activity.showDialog(buildDialog(activity, "MainBackLauncher"));
    }

    @Override
    public String getContentName() {
        return "UsageAccess";
    }
}
