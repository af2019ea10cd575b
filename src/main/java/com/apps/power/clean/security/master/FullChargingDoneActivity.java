/*
 * Shows the completion screen for full charging: a toolbar, a gradient background, an animated
 * entrance card and, once the entrance has been shown, a content card offering to turn on smart
 * charging. Control runs through listeners. The entrance view's first layout starts its animation,
 * onEntranceReady shows the entrance, and onEntranceShown attaches the content card and logs the
 * page view. The content card is only attached at that point, so its own first-layout listener,
 * and with it the button flash, starts after the entrance. onResume and onDestroy forward to the
 * two cards.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.EntranceView;
import com.apps.power.super_.clean.security.master.LinearEntranceView;
import com.apps.power.super_.clean.security.master.EntranceListener;
import com.apps.power.super_.clean.security.master.DoneCard;
import com.apps.power.super_.clean.security.master.DoneCardView;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridazo.test.view.CustomGradientView;

public class FullChargingDoneActivity extends StatusBarActivity {
    /**
     * Built in onCreate. Its view is attached at the end of onCreate, and onResume and onDestroy
     * forward to it.
     */
    private EntranceView entranceCard;
    /**
     * Built in onCreate, but its content view joins the layout only in onEntranceShown.
     */
    private DoneCard contentCard;

    /**
     * On API 19 and above the status bar is made transparent, so the layout's top padding grows by
     * the status bar height to keep its content below the bar. Each call adds the height on top of
     * the current padding. Older versions change nothing.
     */
    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131362971);
            relativeLayout.setPadding(relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this), relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom());
        }
    }

    @Override
    protected final String getContent() {
        return "FullCharging";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492982);
        Toolbar toolbar = (Toolbar) findViewById(2131363824);
        // toolbarTitle is an inherited field. The title is set before the toolbar becomes the
        // support action bar.
        toolbar.setTitle(this.toolbarTitle);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        // The up arrow is enabled only when an action bar exists. Its press arrives in
        // onOptionsItemSelected.
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        ((FrameLayout) findViewById(2131361998)).addView(new CustomGradientView(this), -1, -1);
        // Both cards are built here. The entrance view is attached at the end of onCreate and the
        // content view only in onEntranceShown.
        this.entranceCard = new LinearEntranceView(this);
        this.contentCard = new DoneCardView(this);
        this.contentCard.getIconView().setImageResource(2131231239);
        this.contentCard.getPrimaryView().setImageResource(2131231241);
        this.contentCard.setContentTitle(getString(2131821507));
        this.contentCard.setContentBody(getString(2131821505));
        this.contentCard.setContentAction(getString(2131821379));
        // The action button turns smart charging on, passing -1 as the third argument, shows a
        // confirmation toast and closes the screen. The full-page click is logged after finish(),
        // which only schedules the close.
        this.contentCard.setActiveClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AutoBoosterUtils.setSmartCharging(AppContext.getContext(), true, -1);
                Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(2131820905), 0).show();
                FullChargingDoneActivity.this.finish();
                FullChargingDoneActivity.this.logFullPageClick();
            }
        });
        // Runs once because the listener removes itself on the first layout, using the pre-API-16
        // method name on older versions. That layout comes only after onEntranceShown attaches the
        // content view. The button then starts flashing, unless the screen is already finishing.
        this.contentCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    FullChargingDoneActivity.this.contentCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    FullChargingDoneActivity.this.contentCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!FullChargingDoneActivity.this.isFinishing()) {
                    FullChargingDoneActivity.this.contentCard.startButtonFlash();
                }
            }
        });
        this.entranceCard.setLabelTitle("");
        this.entranceCard.setLabelSubtitle("");
        this.entranceCard.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceReady() {
                // Callbacks can arrive after the screen has started to close. Both entrance
                // callbacks check isFinishing before touching the UI.
                if (!FullChargingDoneActivity.this.isFinishing()) {
                    FullChargingDoneActivity.this.entranceCard.showEntrance();
                }
            }

            @Override
            public final void onEntranceShown() {
                if (!FullChargingDoneActivity.this.isFinishing()) {
                    ((ViewGroup) FullChargingDoneActivity.this.findViewById(2131362261)).addView(FullChargingDoneActivity.this.contentCard.getContentView());
                    // Event parameters are key/value pairs in order: Entrance, Content, origin and
                    // IsNetworkConnected. The entrance and origin values come from inherited
                    // fields.
                    String[] params = new String[8];
                    params[0] = "Entrance";
                    params[1] = FullChargingDoneActivity.this.entrance;
                    params[2] = "Content";
                    params[3] = "FullCharging";
                    params[4] = "origin";
                    params[5] = FullChargingDoneActivity.this.origin;
                    params[6] = "IsNetworkConnected";
                    params[7] = String.valueOf(AppUtils.isNetworkConnected());
                    Analytics.logEvent("DonePage_Viewed", params);
                    NativeAdManager.recordFrontChance("Done");
                    // TextUtils.equals accepts a null origin, so a missing origin just skips the
                    // extra card-list event.
                    if (TextUtils.equals(FullChargingDoneActivity.this.origin, "CardList")) {
                        params = new String[8];
                        params[0] = "Entrance";
                        params[1] = FullChargingDoneActivity.this.entrance;
                        params[2] = "Content";
                        params[3] = "FullCharging";
                        params[4] = "origin";
                        params[5] = FullChargingDoneActivity.this.origin;
                        params[6] = "IsNetworkConnected";
                        params[7] = String.valueOf(AppUtils.isNetworkConnected());
                        Analytics.logEvent("DonePage_Viewed_FromCardList", params);
                    }
                    AutopilotEventLogger.logAppEvent("donepage_viewed");
                }
            }
        });
        // Uses the same one-shot layout pattern as the content card. The entrance view is added to
        // its container at the end of onCreate, and its first layout starts the entrance animation
        // unless the screen is finishing.
        this.entranceCard.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    FullChargingDoneActivity.this.entranceCard.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    FullChargingDoneActivity.this.entranceCard.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!FullChargingDoneActivity.this.isFinishing()) {
                    FullChargingDoneActivity.this.entranceCard.startEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(2131362520)).addView(this.entranceCard.getEntranceView());
    }

    /**
     * Item 16908332 logs the back-button event and closes the screen. Any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            case 16908332:
                Analytics.logEvent("DonePage_BackBtn_Clicked");
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each return to the foreground to the entrance card.
        if (this.entranceCard != null) {
            this.entranceCard.runPendingAction();
        }
    }

    /**
     * Stops the entrance card and the content card's button flash once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.entranceCard != null) {
            this.entranceCard.stop();
        }
        if (this.contentCard != null) {
            this.contentCard.stopButtonFlash();
        }
    }
}
