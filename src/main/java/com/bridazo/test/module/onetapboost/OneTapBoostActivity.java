/*
 * Handles the one-tap boost entry in one of two ways, chosen by a remote flag. It either forwards
 * to the main screen's memory page, or runs its own flow: BoostCardView is shown,
 * MemoryCleanManager scans with a filter from AppFilterConfig, the result is shown on the card,
 * and the scanned apps are then cleaned. The card's onFinished callback closes the activity, and
 * onStop also finishes it, so the activity does not stay behind once it leaves the screen. Back
 * presses are consumed, so the back key cannot interrupt the flow.
 */
package com.bridazo.test.module.onetapboost;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;

import com.apps.power.clean.security.master.AppFilterConfig;
import com.apps.power.clean.security.master.BoostCardView;
import com.apps.power.clean.security.master.CleanRecordUtils;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.FileSizeFormatter;
import com.apps.power.clean.security.master.LanguageActivity;
import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.MemoryCleanManager;
import com.apps.power.clean.security.master.RemoteConfigReader;
import com.apps.power.clean.security.master.SessionPrefs;
import com.bridazo.test.R;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

public class OneTapBoostActivity extends LanguageActivity {
    /**
     * Stays null when the flag forwards to the main screen, which is why onDestroy checks it
     * before dismissing.
     */
    BoostCardView boostView;

    @Override
    protected final int getActivityTheme() {
        return R.style.AppThemeTranslucentStatusBar;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition; it is called after super.finish() so it
        // applies to this closing activity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_in);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.accent_toggle));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.accent_toggle));
        }
        getWindow().addFlags(256);
        Intent intent = getIntent();
        // Tags this activity's own intent with its origin; intent2 below is built separately and
        // does not get this extra.
        if (intent != null) {
            intent.putExtra("EXTRA_ORIGIN_NAME", "OneTapBoost");
        }
        // The remote flag defaults to true when absent; true forwards to the main screen's memory
        // page instead of showing the in-place card.
        if (RemoteConfigReader.getBoolean(true, new String[]{"Application", "Modules", "OneTapBoost", "IfintoMainPage"})) {
            long currentTimeMillis = System.currentTimeMillis();
            SessionPrefs.InstanceHolder.getInstance();
            // CleanExpireTime is in seconds and is turned into milliseconds. With the default 120
            // the limit is 120000 ms, so if the last clean session ended 150 s ago (150000 ms),
            // the clean state is reset before the main screen opens.
            if (currentTimeMillis - SessionPrefs.getLastCleanSessionEndTime() > RemoteConfigReader.getInt(120, new String[]{"Application", "Modules", "MemoryBoost", "CleanExpireTime"}) * 1000) {
                CleanRecordUtils.resetCleanState();
            }
            Intent intent2 = new Intent(this, MainActivity.class);
            intent2.addFlags(872480768);
            intent2.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
            startActivity(intent2);
        } else {
            // The card becomes the whole content view, and its onFinished callback is how this
            // branch normally closes the activity.
            boostView = new BoostCardView(this);
            setContentView(boostView);
            boostView.show("onetapboost", getString(R.string.notification_item_boost_title), getString(R.string.notification_item_boost_content), new BoostCardView.Callback() {
                public final void onBackPressed() {
                }

                public final void onFinished() {
                    OneTapBoostActivity.this.finish();
                }
            });
            // The filter is set before startScan so that the scan uses it.
            MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
            MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.CleanListener() {
                public final void onStarted() {
                }

                public final void onFailed(int i, String str) {
                    new StringBuilder("scan onFailed, i ").append(i).append(", s ").append(str);
                    // A failed scan leaves the card with an empty message.
                    OneTapBoostActivity.this.boostView.updateMessage("");
                }

                public final void onProgressUpdated(int i, int i2, HSAppMemory hSAppMemory) {
                }

                public final void onSucceeded(List<HSAppMemory> appMemories, long junkSize) {
                    CharSequence charSequence;
                    // An empty result gives an empty message. Otherwise the message is the
                    // formatted size followed by the suggestion text, and the span from 0 to
                    // text.length() bolds only the size.
                    if (!appMemories.isEmpty()) {
                        String text = new FileSizeFormatter(junkSize).text;
                        SpannableStringBuilder builder = new SpannableStringBuilder(text + " " + OneTapBoostActivity.this.getResources().getString(R.string.recommendation_memory_suggest_free_up));
                        charSequence = builder;
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 33);
                    } else {
                        charSequence = "";
                    }
                    OneTapBoostActivity.this.boostView.updateMessage(charSequence);
                    // Every app returned by the scan goes straight to clean. The listener ignores
                    // all its callbacks, so the card shows the scan result, not the outcome of
                    // cleaning.
                    MemoryCleanManager.Holder.getInstance().clean(appMemories, new MemoryCleanManager.CleanListener() {
                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onFailed(int i, String s) {

                        }

                        @Override
                        public void onProgressUpdated(int i, int i1, HSAppMemory hsAppMemory) {

                        }

                        @Override
                        public void onSucceeded(List<HSAppMemory> list, long l) {

                        }
                    }, null);
                }
            });
        }
        // Logged in both branches, once per onCreate.
        EventTracker.logEvent("OneTapBoost_Icon_Clicked");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (boostView != null) {
            boostView.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so it never reaches the default handling that
        // would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here ends the activity as soon as it stops being visible, for example once
        // MainActivity covers it in the forwarding branch.
        finish();
    }
}
