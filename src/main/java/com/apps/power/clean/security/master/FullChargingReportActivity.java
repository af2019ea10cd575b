/*
 * Builds the done page for the charging report. It sets up a gradient background, an entrance view
 * in the label container, and a DoneCard that promotes the charging report. The card is moved into
 * the ad container only once the entrance reports it has been shown, and the done-page views are
 * logged at that point. The flash on the card's button and the entrance animation each start on
 * their first layout pass. Their listeners then remove themselves, so each starts once, and the
 * isFinishing checks keep them from starting on a closing screen. onResume runs the entrance's
 * pending action, and onDestroy stops the entrance and the flash.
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

import com.bridazo.test.view.CustomGradientView;

public class FullChargingReportActivity extends StatusBarActivity {

    private EntranceView entranceContent;
    private DoneCard contentCard;

    @Override
    protected final void applyToolbarColor() {
        // From KitKat on, the status bar is transparent and the toolbar's top padding grows by the
        // status bar height. For example, 8 px of padding with a 24 px bar becomes 32 px, which
        // keeps the toolbar contents below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            RelativeLayout chargingReportToolBar = (RelativeLayout) findViewById(R.id.done_toolbar);
            chargingReportToolBar.setPadding(chargingReportToolBar.getPaddingLeft(),
                    chargingReportToolBar.getPaddingTop()
                            + StatusBarHelper.getStatusBarHeight(this),
                    chargingReportToolBar.getPaddingRight(),
                    chargingReportToolBar.getPaddingBottom());
        }
    }

    @Override
    protected final String getContent() {
        return "FullChargingReport";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_charging_report_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(toolbarTitle);
        setToolbar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FrameLayout bkgView = (FrameLayout) findViewById(R.id.full_charging_report_activity_background_view);
        bkgView.addView(new CustomGradientView(this), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        entranceContent = new LinearEntranceView(this);
        contentCard = new DoneCardView(this);
        contentCard.getIconView().setImageResource(R.drawable.second_charging_products_icon);
        // With external ads hidden for "ChargingReport", the card's divider is hidden too.
        if (ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
            contentCard.hideDivider();
        }
        contentCard.getPrimaryView().setImageResource(R.drawable.charging_report_stetoscope);
        contentCard.setContentTitle(getString(R.string.charging_report_product_title));
        // The body text follows the switch state at creation time and is not refreshed later.
        contentCard.setContentBody(getString(ChargingReportSwitch.isEnabled() ? R.string.charging_report_enabled_desc : R.string.charging_report_disabled_desc));
        contentCard.setContentAction(getString(R.string.charging_report_action));
        contentCard.setActiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click before finishing, then logs the full-page click.
                ChargingReportContentUtils.recordContentClick("DonePage");
                finish();
                logFullPageClick();
            }
        });
        contentCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean only removeGlobalOnLayoutListener exists. Removing the
                // listener in its first call makes the flash start once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    contentCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (!isFinishing()) {
                    contentCard.startButtonFlash();
                }
            }
        });
        // Both labels are set to empty strings.
        entranceContent.setLabelTitle("");
        entranceContent.setLabelSubtitle("");
        entranceContent.setEntranceListener(new EntranceListener() {
            @Override
            public void onEntranceReady() {
                // The entrance is shown only after it reports it is ready.
                if (!isFinishing()) {
                    entranceContent.showEntrance();
                }
            }

            @Override
            public void onEntranceShown() {
                if (!isFinishing()) {
                    ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
                    // The card view is detached from any current parent first, because addView
                    // throws IllegalStateException for a view that already has a parent.
                    if (contentCard.getContentView() != null && contentCard.getContentView().getParent() != null) {
                        ((ViewGroup) contentCard.getContentView().getParent()).removeView(contentCard.getContentView());
                    }
                    adContainer.addView(contentCard.getContentView());
                    // View events are logged here, when the entrance is shown, not in onCreate.
                    Analytics.logEvent("DonePage_Viewed", "Entrance", entrance, "Content", "FullChargingReport", "origin", origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
                    AdManager.recordFrontChance("Done");
                    // An extra event is sent only when the origin is "CardList".
                    if (TextUtils.equals(origin, "CardList")) {
                        Analytics.logEvent("DonePage_Viewed_FromCardList", "Entrance", entrance, "Content", "FullChargingReport", "origin", origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
                    }
                    AutopilotController.logAppEvent("donepage_viewed");
                }
            }
        });
        entranceContent.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    entranceContent.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    entranceContent.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (!isFinishing()) {
                    entranceContent.startEntranceAnimation();
                }
            }
        });
        ViewGroup entranceContainer = (ViewGroup) findViewById(R.id.label_container);
        // The entrance view is attached after all its listeners are registered, so its first
        // layout reaches them.
        entranceContainer.addView(entranceContent.getEntranceView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks guard against the fields never being assigned.
        if (entranceContent != null) {
            entranceContent.stop();
        }
        if (contentCard != null) {
            contentCard.stopButtonFlash();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button logs a back click and finishes.
                Analytics.logEvent("DonePage_BackBtn_Clicked");
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (entranceContent != null) {
            // Lets the entrance carry out any action it deferred while the screen was not resumed.
            entranceContent.runPendingAction();
        }
    }
}
