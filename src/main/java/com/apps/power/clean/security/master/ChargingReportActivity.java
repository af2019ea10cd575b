package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen translucent report shown after a charging session. It needs a ChargingInfo under
 * ChargingReportManager.EXTRA_KEY_CHARGING_REPORT and finishes at once without one.
 */
public class ChargingReportActivity extends LanguageActivity {
    View reportView;                         // 充电报告主界面
    ViewGroup adContainer;
    private AppCompatImageView settingsButton;
    private AppCompatImageView closeButton;
    private AppCompatImageView adCloseButton;
    private ContentCallback closeListener;
    private ExpressAdWrapperView expressAd;
    private AnimatorSet animatorSet;
    private final static int SIZE_LARGE = AppUtils.dpToPx(64);
    private final static int SIZE_MEDIUM = AppUtils.dpToPx(42);
    private final static int SIZE_SMALL = AppUtils.dpToPx(24);
    private BroadcastReceiver homeKeyReceiver;
    private List<NativeAdWrapper> adItems = new ArrayList<NativeAdWrapper>();
    private AdLoader adHelper;
    private Handler handler = new Handler();
    private ValueAnimator expandAnimator;
    private boolean adShown;
    private View contentView;
    private View headerView;
    private final boolean expressAdEnabled = false;
    private AppCompatTextView statusText;
    private AppCompatImageView statusImage;
    private AppCompatTextView durationText;
    private AppCompatImageView statusIcon;
    private AppCompatTextView unusedText;
    private AppCompatTextView percentText;
    private AppCompatTextView timeRangeText;

    public ChargingReportActivity() {
        // Ends the screen on any content event, whatever the event string.
        this.closeListener = new ContentCallback() {
            @Override
            public void onContentClicked(final String event) {
                finish();
            }
        };
    }

    /**
     * Releases any previous express ad view and builds a new one, so only one is ever live. A
     * click calls this again, which swaps the clicked ad for a fresh load.
     */
    private void loadExpressAd() {
        if (expressAd != null) {
            expressAd.release();
        }
        expressAd = new ExpressAdWrapperView(ChargingReportActivity.this, "ChargingReportExpress");
        expressAd.setAutoSwitchAd(0);
        expressAd.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
            @Override
            public void onAdShown2() {
                EventTracker.logEvent("charging_report_ads_viewed");
                AdLogger2.logTopicEvent("topic-1532002936942-461", "charging_report_ads_viewed");
            }

            @Override
            public void onAdClicked2() {
                loadExpressAd();
            }
        });

        expressAd.setAdLoadCallback(new AdLoadCallback.Listener() {

            @Override
            public void onAdLoaded() {
                // The container holds one ad at a time, so whatever is already there is replaced.
                adContainer.removeAllViews();
                adContainer.addView(expressAd);
                // expandAnimator stays null until the card has slid in. If the ad loads first,
                // adShown lets the slide-in end handler start the expansion. If the ad loads
                // later, it is started here. Whichever finishes last triggers it.
                adShown = true;
                if (expandAnimator != null && !isFinishing()) {
                    expandAnimator.start();
                }
            }

            @Override
            public void onAdFailed(AdError error) {

            }
        });

        // The chance is recorded on every load attempt, including reloads after a click.
        ExpressAdManagerWrapper.recordExpressChance("ChargingReportExpress");
        expressAd.reset();
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.CleanerAppTheme_Translucent_Multiprocess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_in);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, Color.TRANSPARENT);
        setContentView(R.layout.activity_charging_report);

        ChargingInfo chargingInfo = (ChargingInfo) getIntent().getSerializableExtra(ChargingReportManager.EXTRA_KEY_CHARGING_REPORT);
        // Returning here skips all view setup and the receiver registration, so homeKeyReceiver
        // stays null for onDestroy.
        if (chargingInfo == null) {
            finish();
            return;
        }

        contentView = findViewById(R.id.content_root);
        reportView = findViewById(R.id.report_root);
        // The card stays invisible until its slide-in starts, so it never flashes at its final
        // position.
        reportView.setVisibility(View.INVISIBLE);
        headerView = findViewById(R.id.report_header);
        statusIcon = (AppCompatImageView) findViewById(R.id.status_ic);
        statusIcon.setVisibility(View.VISIBLE);
        settingsButton = (AppCompatImageView) findViewById(R.id.btn_settings);
        closeButton = (AppCompatImageView) findViewById(R.id.btn_close);
        adCloseButton = (AppCompatImageView) findViewById(R.id.btn_ad_close);
        statusImage = (AppCompatImageView) findViewById(R.id.status_image);
        statusText = (AppCompatTextView) findViewById(R.id.status_text);
        timeRangeText = (AppCompatTextView) findViewById(R.id.time_text);
        durationText = (AppCompatTextView) findViewById(R.id.duration_text);
        percentText = (AppCompatTextView) findViewById(R.id.percent_text);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        unusedText = (AppCompatTextView) findViewById(R.id.iv_title_duration);
        unusedText.setVisibility(View.GONE);

        // -1 means over-charging, 0 normal and 1 slow; any other result keeps the layout defaults.
        // Both thresholds are in milliseconds.
        switch (chargingInfo.compareChargingState(ChargingReportManager.getOverChargeThresholdMillis(), ChargingReportManager.getSlowThresholdMillis())) {
            case -1:
                statusImage.setImageResource(R.drawable.ic_overcharging);
                statusText.setText(R.string.charging_report_over_charging);
                statusText.setTextColor(getResources().getColor(R.color.overCharging));
                break;
            case 0:
                statusImage.setImageResource(R.drawable.ic_good_charging);
                statusText.setText(R.string.charging_report_normal);
                statusText.setTextColor(getResources().getColor(R.color.charged_normal));
                break;
            case 1:
                statusImage.setImageResource(R.drawable.ic_good_charging);
                statusText.setText(R.string.charging_report_slow);
                statusText.setTextColor(getResources().getColor(R.color.charged_normal));
                break;

        }
        timeRangeText.setText(ReportFormatter.formatTimeRange(chargingInfo.startTime, chargingInfo.endTime));
        // This shows the over-charging duration, not the total charging time.
        durationText.setText(ReportFormatter.formatDuration(chargingInfo.getOverChargingDuration()));
        percentText.setText(chargingInfo.getChargingPercentage() + "%");

        // The animations need measured sizes, so they start after the first layout. The listener
        // removes itself so it runs only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before API 16 the removal method had the older name.
                if (Build.VERSION.SDK_INT < 16) {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                final int screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                final ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0, 1);
                backgroundAnimator.setInterpolator(new LinearInterpolator());
                backgroundAnimator.setDuration(333);
                backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedFraction = (float) animation.getAnimatedValue();
                        // Alpha runs from 0 to 138 of 255, rounded. At fraction 0.5: 138 * 0.5 +
                        // 0.5 = 69.5, giving 69. The status bar follows the same dim colour.
                        int alpha = (int) (animatedFraction * 138.0F + 0.5F);
                        int color = Color.argb(alpha, 0, 0, 0);
                        contentView.setBackgroundColor(color);
                        StatusBarHelper.setStatusBarColor(ChargingReportActivity.this, color, 0);
                    }
                });
                backgroundAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The card starts with its top at the bottom screen edge and eases up to
                        // its place. For example, with a 1920 px screen and a card at y 600, it
                        // starts at translation 1320.
                        final ValueAnimator reportCardAnimator = ValueAnimator.ofFloat(screenHeight - reportView.getY(), 0);
                        reportCardAnimator.setInterpolator(new DecelerateInterpolator());
                        reportCardAnimator.setDuration(667);
                        reportCardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float translationY = (float) animation.getAnimatedValue();
                                reportView.setTranslationY(translationY);
                            }
                        });
                        reportCardAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                reportView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Buttons are wired only once the card has settled, so taps during
                                // the slide-in do nothing.
                                if (isFinishing()) {
                                    return;
                                }
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                        overridePendingTransition(0, 0);
                                        EventTracker.logEvent("charging_report_closed");
                                    }
                                });

                                adCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only the ad area is hidden; the report stays open.
                                        adCloseButton.setVisibility(View.INVISIBLE);
                                        adContainer.setVisibility(View.GONE);
                                        overridePendingTransition(0, 0);
                                        EventTracker.logEvent("charging_report_ad_closed");
                                    }
                                });

                                settingsButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // CLEAR_TOP with SINGLE_TOP reuses an existing settings
                                        // screen instead of stacking a new one.
                                        startActivity(new Intent(ChargingReportActivity.this, ChargingReportActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        EventTracker.logEvent("charging_report_setting");
                                    }
                                });

                                // The card grows by 250 dp for the ad. For example, a 400 px
                                // header plus 750 px at density 3 gives 1150 px.
                                int firstAdHeight = BitmapUtils.dpToPx(250);
                                // This is the header-only height set before the background fade.
                                final int baseViewHeight = reportView.getHeight();
                                expandAnimator = ValueAnimator.ofInt(baseViewHeight, baseViewHeight + firstAdHeight);
                                expandAnimator.setInterpolator(new DecelerateInterpolator());
                                expandAnimator.setDuration(667);
                                expandAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        adContainer.setVisibility(View.VISIBLE);
                                    }
                                });
                                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ViewGroup.LayoutParams params = reportView.getLayoutParams();
                                        params.height = (int) animation.getAnimatedValue();
                                        reportView.setLayoutParams(params);
                                    }
                                });

                                // The card expands only if an ad is already in the container;
                                // otherwise onAdLoaded starts it.
                                if (adShown) {
                                    expandAnimator.start();
                                }
                            }
                        });
                        reportCardAnimator.start();

                        // This runs while the slide-in is still playing. The card ad sets adShown
                        // so the expansion follows the slide-in. If getCardView returns null, no
                        // ad is shown and there is no express fallback.
                        AdManager.init();
                        if (AdManager.isAdReady() || ExternalAdsUtils.shouldShowExternalAds("ChargingReport")) {
                            CardViewManager cardViewManager = CardViewManager.getInstance();
                            ContentCallback cardListener = closeListener;
                            View adCard = cardViewManager.getCardView();

                            if (adCard != null) {
                                adContainer.removeAllViews();
                                adContainer.addView(adCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                adShown = true;
                            }
                        } else {
                            loadExpressAd();
                        }
                    }
                });

                int baseHeight = 0;

                baseHeight += headerView.getHeight();

                // The card is collapsed to its header height so only the header slides in. The
                // fade waits for the relayout so later getHeight and getY calls see the collapsed
                // size.
                ViewGroup.LayoutParams layoutParams = reportView.getLayoutParams();
                layoutParams.height = baseHeight;
                reportView.setLayoutParams(layoutParams);
                reportView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            reportView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            reportView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        backgroundAnimator.start();
                    }
                });
            }
        });

        // A home press arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey". Other
        // reasons, such as the recents button, leave the screen open.
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals(reason, "homekey")) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // This is unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, filter);

        EventTracker.logEvent("charging_report_viewed", "osversion", Build.VERSION.SDK_INT + "");
        AdLogger2.logTopicEvent("topic-1532002936942-461", "chargingreport_show");
        // The flag defaults to false, so this second event is logged unless the flag was
        // explicitly set.
        if (!PreferenceStore.open(this, "PREF_FILE_EXTERNAL_ADS_UTILS").getBoolean("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", false)) {
            EventTracker.logEvent("charging_report_viewed", "ShowAd", "yes", "osversion", Build.VERSION.SDK_INT + "");
        }
        // Screens narrower than 540 px get 8 dp side margins. The cast needs the card's parent to
        // be a RelativeLayout.
        if (getResources().getDisplayMetrics().widthPixels < 540) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reportView.getLayoutParams();
            int lr = BitmapUtils.dpToPx(8);
            layoutParams.setMargins(lr, 0, lr, 0);
            reportView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver, ads, animators and pending handler callbacks. Each is
        // null-checked because an early finish skips their setup.
        super.onDestroy();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if(adHelper != null){
            adHelper.cancel();
        }
        if(expressAd != null){
            expressAd.release();
        }
        for(NativeAdWrapper nativeAdWrapper: adItems){
            nativeAdWrapper.ad.destroy();
        }
        adItems.clear();
        if(animatorSet != null){
            animatorSet.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen closes only through the close button, the home key or a
        // content event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
