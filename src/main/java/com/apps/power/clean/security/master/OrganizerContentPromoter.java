/*
 * Decides whether to promote the notification organizer and shows a promotion dialog for it.
 * isValid combines the OS version, a remote-config switch, counters kept in a preference store and
 * remote limits; isAvailableFor defers to it for every placement. show and show2 open the same
 * dialog and differ only in the placement name passed on, and show2 also tags the host intent's
 * origin. bindActivity skips the dialog and opens OrganizerBlockActivity directly.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public final class OrganizerContentPromoter implements ActivityCardListener, DoneBackMainContent, MainBackLauncherContent {
    @Override
    public void bindActivity(ToolbarActivity activity) {
        activity.startActivity(new Intent(activity, OrganizerBlockActivity.class));
        // Passing 0, 0 turns off the enter and exit animations for this transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean isAvailableFor(String placementName) {
        return isValid();
    }

    @Override
    public void show2(ToolbarActivity activity) {
        activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "Recommend");
        showPromoteDialog(activity, "DoneBackMain");

    }

    @Override
    public boolean isValid() {
        boolean boolResult = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && RemoteConfigReader.getBoolean(false,
                "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "Enable")) {
            boolean result;

            PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");

            // Counters missing from the store read as 0. A last-promote time of 0 makes the
            // elapsed time huge, so the interval check passes until a time is stored.
            int hasPromotedCount = preferenceStore.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
            long lastPromoteTime = preferenceStore.getLong("ORGANIZER_LAST_PROMOTED_TIME", 0L);
            int hasClickedCount = preferenceStore.getInt("ORGANIZER_CLICKED_COUNT", 0);

            // With no remote value the display limit is 0, so hasPromotedCount < 0 fails and
            // isValid returns false.
            int maxDisplayCount = RemoteConfigReader.getInt(0, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "DisplayCountLimit");
            float timeIntervalInHour = RemoteConfigReader.getFloat(8.f, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "TimeIntervalInHour");
            // Hours to milliseconds: the default 8 h gives 8 × 3,600,000 = 28,800,000 ms.
            long timeInterval = (long) (timeIntervalInHour * 60 * 60 * 1000);

            int maxClickCount = RemoteConfigReader.getInt(2, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "ClickCountLimit");

            // All four conditions must hold. The last one rejects users who already have both
            // listener access and the organizer preference on.
            result = hasPromotedCount < maxDisplayCount
                    && (System.currentTimeMillis() - lastPromoteTime) >= timeInterval
                    && hasClickedCount < maxClickCount
                    && !(NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext()) && OrganizerPrefs.isEnabled());

            new StringBuilder("OrganizerContent isValidInner(), result = ").append(result)
                    .append(", maxDisplayCount = ").append(maxDisplayCount)
                    .append(", timeInterval = ").append(timeInterval / 3600000)
                    .append(", maxClickCount = ").append(maxClickCount)
                    .append(", hasPromotedCount = ").append(hasPromotedCount)
                    .append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromoteTime) / 3600000).append(" hours ago")
                    .append(", hasClickedCount = ").append(hasClickedCount);
            boolResult = result;
        }

        return boolResult;
    }

    @Override
    public void show(ToolbarActivity activity) {
        showPromoteDialog(activity, "AppBackLauncher");
    }

    private void showPromoteDialog(final ToolbarActivity activity, final String placement) {
        final BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);

        final View content = LayoutInflater.from(AppContext.getContext()).inflate(2131493233, null);
        builder.setView(content);
        builder.setDefaults();

        final BaseDialog dialog = builder.create();

        // Shared by both buttons: it dismisses the dialog whatever content name it is given.
        final ContentCallback callback = new ContentCallback() {
            @Override
            public void onContentClicked(String name) {
                dialog.dismiss();
            }
        };

        final FlashButton button = (FlashButton) content.findViewById(R.id.interstitial_main_content_ok_button_textview);
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.running = false;
                // The helper receives the callback and the placement; the dialog closes only when
                // that callback is invoked.
                OrganizerContentHelper.onContentClicked(callback, placement);
                Analytics.logEvent("Content_Clicked", "Placement_Content", placement + "_" + getContentName());
            }
        });
        final View closeView = content.findViewById(R.id.interstitial_main_content_cancel_button_textview);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses through the same callback, with no helper call and no click
                // event.
                callback.onContentClicked(getContentName());
            }
        });
        // Recorded before the dialog is handed to the activity for display.
        OrganizerContentHelper.onContentShown(placement);
        activity.showDialog(dialog);
    }

    @Override
    public String getContentName() {
        return "NotificationOrganizer";
    }
}
