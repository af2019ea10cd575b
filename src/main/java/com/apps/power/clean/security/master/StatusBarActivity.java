/*
 * Base for done-page activities. onCreate reads entrance, origin and label texts from the intent
 * extras, logs the page start, and listens for the system-dialog close broadcast to log home
 * presses. onPostCreate raises the enter-page counters of two placements, and onResume schedules a
 * boost shortcut that onPause cancels. Subclasses supply getContent, which labels the logged
 * events.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public abstract class StatusBarActivity extends BaseActivity2 {
    protected String entrance;
    protected String origin;
    protected CharSequence labelSubtitle;
    protected CharSequence labelTitle;
    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    private Handler handler = new Handler();
    protected String toolbarTitle;
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CLOSE_SYSTEM_DIALOGS with reason homekey is logged; any other reason or a
            // missing reason is ignored.
            if (TextUtils.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS", intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    Analytics.logEvent("DonePage_SysHome_Clicked");
                }
            }
        }
    };

    /**
     * Called inside onCreate, so it must not rely on state a subclass sets after calling
     * super.onCreate.
     */
    protected abstract String getContent();

    protected final void logFullPageClick() {
        Analytics.logEvent("DoneFullPage_Clicked", "Entrance", this.entrance, "Content", getContent());
        new StringBuilder("DoneFullPage_Clicked, Entrance = ").append(this.entrance).append(", Content = ").append(getContent());
    }

    @Override
    public void onBackPressed() {
        Analytics.logEvent("DonePage_SysBack_Clicked");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.entrance = intent.getStringExtra("EXTRA_KEY_MODULE_NAME");
        this.origin = intent.getStringExtra("EXTRA_KEY_ORIGIN");
        // Normalised so events log an empty origin instead of null.
        if (TextUtils.isEmpty(this.origin)) {
            this.origin = "";
        }
        this.toolbarTitle = intent.getStringExtra("EXTRA_KEY_TOOLBAR_TITLE");
        this.labelTitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE");
        this.labelSubtitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE");
        ExpressAdManagerWrapper.recordFrontChance("DonePageExpress");
        // A lone subtitle is promoted: a null title with subtitle Freed 200 MB ends as title Freed
        // 200 MB and an empty subtitle.
        if (TextUtils.isEmpty(this.labelTitle) && !TextUtils.isEmpty(this.labelSubtitle)) {
            this.labelTitle = this.labelSubtitle;
            this.labelSubtitle = "";
        }
        new StringBuilder("onCreate(), class = ").append(getClass().getSimpleName()).append(", entrance = ").append(this.entrance).append(", toolbar = ").append(this.toolbarTitle).append(", title = ").append((Object) this.labelTitle).append(", subtitle = ").append((Object) this.labelSubtitle);
        Analytics.logEvent("DonePage_Started", true, "Entrance", this.entrance, "Content", getContent(), "origin", this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
        if (TextUtils.equals(this.origin, "CardList")) {
            Analytics.logEvent("DonePage_Started_FromCardList", "Entrance", this.entrance, "Content", getContent(), "origin", this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
        }
        EventTracker.logEvent("DonePage_Started");
        new StringBuilder("DonePage_Started, Entrance = ").append(this.entrance).append(", content = ").append(getContent());
        AutopilotController.logAppEvent("donepage_started");
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(this.homeKeyReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.homeKeyReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending runnable, including the shortcut posted in onResume, so leaving
        // within 5 seconds skips it.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DoneBackMainContentHolder.InstanceHolder.getInstance();
        PreferenceStore backMainPreferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_back_main_placement");
        // Counts start at 0, so the first visit stores 1; the two preference files keep separate
        // counts.
        backMainPreferences.putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", backMainPreferences.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0) + 1);
        DonePageAlertHolder.Instance.getInstance();
        PreferenceStore alertPreferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_page_alert_placement");
        alertPreferences.putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", alertPreferences.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0) + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only for MemoryBoost on API 26 and up; each resume posts again, so every stay of 5
        // seconds or more calls createOneTapBoostShortcut again.
        if (TextUtils.equals(this.entrance, "MemoryBoost") && Build.VERSION.SDK_INT >= 26) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OneTapBoostShortcuts.createOneTapBoostShortcut(true);
                }
            }, 5000);
        }
    }
}
