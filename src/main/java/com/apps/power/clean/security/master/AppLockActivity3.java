/*
 * Shows a full-screen app-lock promotion. onCreate reads the placement name that startPlacement
 * passed, then fills a count label and up to four icons from AppLockManager's suggested apps. It
 * starts a flashing lock button and records the view in the "optimizer_app_lock_content"
 * preference store and the event log. Tapping the button opens AppLockGuideActivity, bumps the
 * click counter in the same store, finishes this screen and logs a click, while the back button
 * only finishes. The promoted count, last promoted time and click count written here are the
 * values AppLockModule.shouldShowContent reads.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public class AppLockActivity3 extends ToolbarActivity {

    /**
     * Kept as a field so onDestroy can stop the flashing started in onCreate.
     */
    private FlashButton flashButton;

    /**
     * The placement travels as the "INTENT_EXTRA_PLACEMENT_NAME" extra, and onCreate appends
     * "_AppLock" to it for event labels. If the extra is absent, Java string concatenation yields
     * "null_AppLock".
     */
    public static void startPlacement(Activity activity, String placement) {
        Intent intent = new Intent(activity, AppLockActivity3.class);
        intent = intent.putExtra("INTENT_EXTRA_PLACEMENT_NAME", placement);
        activity.startActivity(intent);
    }

    /**
     * Fixed at four slots, so iconsArray must hold at least four views. For example, 2 apps load
     * icons into slots 0 and 1 and hide slots 2 and 3, while 6 apps fill all four slots. A null
     * list leaves every slot as the layout set it.
     */
    private void loadAppIcons(List<ApplicationInfo> applicationInfos, ImageView[] iconsArray) {
        if (applicationInfos != null) {
            int length = Math.min(4, applicationInfos.size());

            for (int i = 0; i < length; ++i) {
                ApplicationInfo applicationInfo = applicationInfos.get(i);
                ImageLoader.with(this).load(applicationInfo.packageName).into(iconsArray[i]);
                iconsArray[i].setVisibility(View.VISIBLE);
            }

            while (length < 4) {
                iconsArray[length].setVisibility(View.GONE);
                ++length;
            }
        }
    }

    @Override
    protected final void applyToolbarColor() {
        // Colors the status bar with the content background so the bar blends into the page.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.applock_content_parent_background));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bamxp_colorphone_applock_content_view_five);
        // Drops the window background so only the inflated layout paints behind the content.
        this.getWindow().setBackgroundDrawable(null);

        final String placementName = this.getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");

        // One list drives three things below: the count label, the four icons and the "more"
        // indicator.
        List<ApplicationInfo> suggestLockAppInfoList = AppLockManager.getSuggestedApps();
        "AppLockContent createContentViewStyleFive() suggestLockAppInfoList.size() = ".concat(String.valueOf(suggestLockAppInfoList.size()));

        TextView searchedContentTv = (TextView) findViewById(R.id.searched_app_amount_tv);
        // The size is passed twice, once to pick the plural form and once as the number formatted
        // into the text.
        searchedContentTv.setText(this.getResources().getQuantityString(R.plurals.content_applock_record_dangerous, suggestLockAppInfoList.size(), suggestLockAppInfoList.size()));


        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        flashButton = (FlashButton) findViewById(R.id.lock_btn);
        // The repeat count is set before startFlash so the animation runs with it.
        flashButton.setRepeatCount(10);
        flashButton.startFlash();

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AppLockActivity3.this, AppLockGuideActivity.class);
                intent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_OTHER");
                // CLEAR_TOP with SINGLE_TOP reuses an existing guide instance in its task instead
                // of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppLockActivity3.this.startActivity(intent);

                PreferenceStore store = PreferenceStore.getInstance(AppLockActivity3.this, "optimizer_app_lock_content");
                // Read-increment-write of the click counter, which AppLockModule compares against
                // ClickCountLimit.
                int clickedCount = store.getInt("APP_LOCK_CLICKED_COUNT", 0);

                store.putInt("APP_LOCK_CLICKED_COUNT", clickedCount + 1);


                AppLockActivity3.this.finish();
                EventLogger.logEvent("Content_Clicked", new String[]{"Placement_Content", placementName + "_AppLock"});
            }
        });


        ImageView[] iconsView = {(ImageView) findViewById(R.id.icon1), (ImageView) findViewById(R.id.icon2), (ImageView) findViewById(R.id.icon3), (ImageView) findViewById(R.id.icon4)};
        this.loadAppIcons(suggestLockAppInfoList, iconsView);
        View iconMcaoreView = findViewById(R.id.ico_more_v);
        // Shown only when there are more apps than the four icon slots. For example, 5 apps give
        // four icons plus this indicator, while 4 apps hide it.
        iconMcaoreView.setVisibility(suggestLockAppInfoList.size() >= 5 ? View.VISIBLE : View.GONE);


        PreferenceStore store = PreferenceStore.getInstance(this, "optimizer_app_lock_content");
        // Every onCreate counts as one display toward DisplayCountLimit in AppLockModule.
        int hasPromotedCount = store.getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);

        store.putInt("APP_LOCK_HAS_PROMOTED_COUNT", hasPromotedCount + 1);
        // This timestamp starts the TimeIntervalInHour wait before the content qualifies again.
        store.putLong("APP_LOCK_LAST_PROMOTED_TIME", System.currentTimeMillis());


        EventLogger.logEvent("Content_Viewed", new String[]{"Placement_Content", placementName + "_AppLock"});
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing running stops the flash loop before the reference is dropped.
        flashButton.running = false;
        flashButton = null;
    }
}
