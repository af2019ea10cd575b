/*
 * Promotes the app lock feature from three entry points: an activity-card placement that opens a
 * full page, and two dialog placements that differ only in their tracking label. isValid gates
 * them on remote config switches, counters and a timestamp in the "optimizer_app_lock_content"
 * preference store, and on licence state. createDialog fills the dialog with the lockable app
 * count and up to four icons, records a promotion and logs a view before returning it for the
 * caller to show.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class AppLockContentPlacement implements ActivityCardListener, DoneBackMainContent, MainBackLauncherContent {
    @Override
    public final void bindActivity(ToolbarActivity activity) {
        String placement = "AppLaunchFull";
        AppLockActivity3.startPlacement(activity, placement);

    }
    @Override
    public final String getContentName() {
        return "AppLock";
    }
    @Override
    public final void show(ToolbarActivity activity) {
        // show and show2 build the same dialog; only the placement string, which prefixes the
        // tracking label, differs.
        activity.showDialog(createDialog(activity, "MainBackLauncher"));
    }

    @Override
    public final void show2(ToolbarActivity activity) {
        activity.showDialog(createDialog(activity, "DoneBackMain"));
    }

    @Override
    public final boolean isValid() {

        boolean b = false;
        // The promotion is off unless this remote switch is present and true, since the default
        // passed is false.
        if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "Enable"})) {
            Context context = AppContext.getContext();
            PreferenceStore preferenceStore = PreferenceStore.getInstance(context, "optimizer_app_lock_content");

            int promotedCount = preferenceStore.getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);

            // With no remote limit the default is 0, so promotedCount < 0 never holds and the
            // content stays invalid.
            int maxCount = RemoteConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "DisplayCountLimit"});

            if (promotedCount < maxCount) {
                long lastPromotedTime = preferenceStore.getLong("APP_LOCK_LAST_PROMOTED_TIME", 0L);

                // Converts configured hours to milliseconds; the default 8 gives 8 * 3600 * 1000 =
                // 28,800,000 ms between promotions.
                long millisecond = (long) (RemoteConfigReader.getFloat(8.f, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "TimeIntervalInHour"}) * 60.f * 60.f * 1000.f);

                // Example: a last promotion 9 hours ago passes the default 8-hour gap, one 7 hours
                // ago does not; a stored 0 always passes.
                if (System.currentTimeMillis() - lastPromotedTime >= millisecond) {
                    int clickedCount = preferenceStore.getInt("APP_LOCK_CLICKED_COUNT", 0);

                    // By default the content stops qualifying once the stored click count reaches
                    // 2.
                    int clickCountLimit = RemoteConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "ClickCountLimit"});
                    if (clickedCount < clickCountLimit) {
                        // Licensed installs never get the promotion.
                        if (LicenseChecker.isLicensed()) {
                            b = false;

                        } else {
                            b = true;
                        }
                    }

                }

            }

        }


        return b;
    }

    @Override
    public final boolean isAvailableFor(String str) {
        return isValid();
    }

    private BaseDialog createDialog(final ToolbarActivity activity, final String placement) {
        View view = View.inflate(activity, R.layout.lz, null);
        final BaseDialog create = new BaseDialog.AlertDialogBuilder(activity).setView(view).create();
        List<ApplicationInfo> apps = AppLockUtils.getLockableApps();

        TextView textView = (TextView) view.findViewById(R.id.a3a);
        Context applicationContext = AppContext.getContext();
        Resources resources = applicationContext.getResources();
        // Both the plural form and the number inserted come from the count of lockable apps.
        String format = resources.getQuantityString(R.plurals.at, apps.size(), new Object[]{Integer.valueOf(apps.size())});


        textView.setText(format);
        final FlashButton flashButton = (FlashButton) view.findViewById(R.id.aw);
        flashButton.setRepeatCount(3 * 3 + 1);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is dismissed after opening the lock screen, and the click is logged
                // under placement + "_AppLock", e.g. "DoneBackMain_AppLock".
                AppLockHelper.openLockScreen(null);


                create.dismiss();
                StringBuilder sb = new StringBuilder();

                sb.append(placement);
                sb.append("_AppLock");
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", sb.toString()});
            }
        });
        view.findViewById(R.id.ak).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                create.dismiss();
            }
        });

        ImageView[] imageViewArr = {(ImageView) view.findViewById(R.id.ay), (ImageView) view.findViewById(R.id.az), (ImageView) view.findViewById(R.id.b0), (ImageView) view.findViewById(R.id.b1)};


        AppLockHelper.loadAppIcons(apps, imageViewArr);
        // The extra view shows only with at least five apps, one more than the four icon slots: 5
        // apps shows it, 4 hides it.
        view.findViewById(R.id.b2).setVisibility(apps.size() >= imageViewArr.length + 1 ? View.VISIBLE : View.GONE);
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // Stops the flashing button whichever way the dialog is dismissed.
                flashButton.running = false;


            }
        });

        // A promotion is recorded each time a dialog is built, before the user sees or acts on it.
        AppLockHelper.recordPromotion();
        StringBuilder sb = new StringBuilder();

        sb.append(placement);
        sb.append("_AppLock");
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", sb.toString()});

        return create;
    }

}
