/*
 * Shows the end-of-charge report as an overlay. onCreate fills the status, time range, overcharge
 * duration and percent from the ChargingInfo, then drives everything else from one-shot layout
 * listeners: the card is shrunk to its header height, the background dims once that relayout
 * lands, and the card slides up from below the screen. Only when the slide ends are the buttons
 * wired and the growth animator built. An ad arrives either as a ready card view or through
 * loadExpressAd, and adShown together with expandAnimator lets whichever of the ad and the slide
 * finishes second start the growth; the battery design repeats this handshake with slideReady,
 * slideAnimator and loadAd. A home-key receiver registered in onCreate is unregistered in
 * onDestroy along with the ad objects, and the back key is swallowed.
 */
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
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen translucent report shown after a charging session. It needs a ChargingInfo under
 * ChargingReportManager.EXTRA_KEY_CHARGING_REPORT and finishes at once without one.
 * createBatteryReport is the battery design of the same screen (from ChargingReportActivity.2):
 * the background dims, the card slides up, the battery level counts up, and the card grows for an
 * ad once one has loaded. Nothing in the code picks it.
 */
public class ChargingReportActivity extends LanguageActivity {
    /**
     * Its height is driven through its layout params: set to the header height before the dim,
     * then animated upward by expandAnimator once an ad is in place.
     */
    View reportView;                         // 充电报告主界面
    ViewGroup adContainer;
    private AppCompatImageView settingsButton;
    private AppCompatImageView closeButton;
    private AppCompatImageView adCloseButton;
    /**
     * Any content click reported through this callback just finishes the report.
     */
    private ContentCallback closeListener;
    /**
     * Express ad of the default design; loadExpressAd releases the previous one before replacing
     * it, and onDestroy releases the last.
     */
    private ExpressAdWrapperView expressAd;
    private AnimatorSet animatorSet;
    private final static int SIZE_LARGE = AppUtils.dpToPx(64);
    private final static int SIZE_MEDIUM = AppUtils.dpToPx(42);
    private final static int SIZE_SMALL = AppUtils.dpToPx(24);
    /**
     * Stays null if onCreate finishes early for a missing report, which is why onDestroy checks it
     * before unregistering.
     */
    private BroadcastReceiver homeKeyReceiver;
    private List<NativeAdWrapper> adItems = new ArrayList<NativeAdWrapper>();
    private AdLoader adHelper;
    private Handler handler = new Handler();
    /**
     * Built only at the end of the card slide, so a null value tells the ad callback that the
     * slide is still running.
     */
    private ValueAnimator expandAnimator;
    /**
     * Set by either ad path once an ad view sits in adContainer; the end of the card slide reads
     * it to decide whether to grow the card at once.
     */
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
    /**
     * Both sizes are added to the card growth in the battery design.
     */
    private static final int LARGE_SIZE_PX = AppUtils.dpToPx(64);
    private static final int SMALL_SIZE_PX = AppUtils.dpToPx(42);

    private View rootView;

    View cardView;
    private View batteryView;

    private View containerView;


    private AppCompatImageView batteryIcon;
    private AppCompatImageView ringImageLeft;
    private AppCompatImageView ringImageRight;

    private AppCompatTextView statusLabel;
    private AppCompatTextView timeText;
    private AppCompatTextView remainingText;
    private AppCompatTextView batteryPercentText;
    private TextView hintText;

    private ProgressBar progressBar;
    /**
     * Express ad of the battery design, loaded and reloaded by loadAd and released in onDestroy.
     */
    private ExpressAdWrapperView adView;

    /**
     * Battery-design counterpart of expandAnimator: null until the card slide ends.
     */
    private ValueAnimator slideAnimator;
    /**
     * Battery-design counterpart of adShown, set only by loadAd's success callback.
     */
    private boolean slideReady;

    public ChargingReportActivity() {
        // Assigned at construction, so the callback exists before onCreate runs.
        this.closeListener = new ContentCallback() {
            @Override
            public void onContentClicked(final String event) {
                finish();
            }
        };
    }

    /**
     * Creates a fresh express ad for the default design and puts it into adContainer once it
     * loads. A click reloads it, so the clicked ad is replaced by a new request. On success it
     * marks adShown and starts the card growth if the slide has already built expandAnimator; on
     * failure nothing changes, adShown stays false and the card keeps its header height.
     */
    private void loadExpressAd() {
        // Releasing first keeps a reload after a click from leaving the old wrapper alive.
        if (expressAd != null) {
            expressAd.release();
        }
        expressAd = new ExpressAdWrapperView(ChargingReportActivity.this, "ChargingReportExpress");
        expressAd.setAutoSwitchAd(0);
        expressAd.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
            @Override
            public void onAdShown2() {
                EventTracker.logEvent("charging_report_ads_viewed");
                AutopilotEventLogger.logTopicEvent("topic-1532002936942-461", "charging_report_ads_viewed");
            }

            @Override
            public void onAdClicked2() {
                loadExpressAd();
            }
        });

        expressAd.load(new AdLoadCallback.Listener() {

            @Override
            public void onAdLoaded() {
                // Clears whatever the container held before so only this ad is shown.
                adContainer.removeAllViews();
                adContainer.addView(expressAd);
                adShown = true;
                // If the slide is still running, expandAnimator is null and the slide's own end
                // handler starts the growth because adShown is now true; the finishing check keeps
                // a closed report from animating.
                if (expandAnimator != null && !isFinishing()) {
                    expandAnimator.start();
                }
            }

            @Override
            public void onAdFailed(AdError error) {

            }
        });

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
        // Fades the report in and starts with a transparent status bar that the dim animation
        // later tints.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_in);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, Color.TRANSPARENT);
        setContentView(R.layout.activity_charging_report);

        ChargingInfo chargingInfo = (ChargingInfo) getIntent().getSerializableExtra(ChargingReportManager.EXTRA_KEY_CHARGING_REPORT);
        if (chargingInfo == null) {
            finish();
            return;
        }

        contentView = findViewById(R.id.content_root);
        reportView = findViewById(R.id.report_root);
        // Hidden until the slide starts, so the card is never seen in its laid-out place before it
        // moves in from below.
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
        // This title view is hidden in the default design.
        unusedText = (AppCompatTextView) findViewById(R.id.iv_title_duration);
        unusedText.setVisibility(View.GONE);

        // 1 means over-charging, 0 slow and -1 normal; any other result keeps the layout defaults.
        // Both thresholds are in milliseconds.
        switch (chargingInfo.compareChargingState(ChargingReportManager.getOverChargeThresholdMillis(), ChargingReportManager.getSlowThresholdMillis())) {
            case 1:
                statusImage.setImageResource(R.drawable.ic_overcharging);
                statusText.setText(R.string.charging_report_over_charging);
                statusText.setTextColor(getResources().getColor(R.color.overCharging));
                break;
            case -1:
                statusImage.setImageResource(R.drawable.ic_good_charging);
                statusText.setText(R.string.charging_report_normal);
                statusText.setTextColor(getResources().getColor(R.color.charged_normal));
                break;
            case 0:
                statusImage.setImageResource(R.drawable.ic_good_charging);
                statusText.setText(R.string.charging_report_slow);
                statusText.setTextColor(getResources().getColor(R.color.charged_normal));
                break;

        }
        // Start and end clock times, for example "21:40 - 23:15", or split over two lines when
        // either time carries a date.
        timeRangeText.setText(ReportFormatter.formatTimeRange(chargingInfo.startTime, chargingInfo.endTime));
        // Shows how long the phone stayed on the charger past the overcharge point, not the whole
        // session.
        durationText.setText(ReportFormatter.formatDuration(chargingInfo.getOverChargingDuration()));
        // Charging percentage followed by "%", for example "45%".
        percentText.setText(chargingInfo.getChargingPercentage() + "%");

        // Heights and positions are only known after the first layout, so all animation setup
        // waits for it; the listener removes itself so it runs once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < 16) {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Screen height in pixels, used as the bottom edge the card slides in from.
                final int screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                final ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0, 1);
                backgroundAnimator.setInterpolator(new LinearInterpolator());
                backgroundAnimator.setDuration(333);
                backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedFraction = (float) animation.getAnimatedValue();
                        // Alpha rises from 0 to 138 of 255 over 333 ms; at fraction 0.5 it is
                        // (int)(69 + 0.5) = 69.
                        int alpha = (int) (animatedFraction * 138.0F + 0.5F);
                        int color = Color.argb(alpha, 0, 0, 0);
                        contentView.setBackgroundColor(color);
                        // The status bar gets the same color each frame so it dims together with
                        // the background.
                        StatusBarHelper.setStatusBarColor(ChargingReportActivity.this, color, 0);
                    }
                });
                backgroundAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Starting translation puts the card's top exactly at the screen's bottom
                        // edge: with a 1920 px screen and the card at y = 600 it starts at 1320
                        // and decelerates to 0.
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
                                // Made visible as the slide starts, when the card is still below
                                // the screen.
                                reportView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // If the report was closed during the slide, no listeners are
                                // wired and no growth is prepared.
                                if (isFinishing()) {
                                    return;
                                }
                                // Buttons are wired only after the slide, so taps during the entry
                                // animation do nothing.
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
                                        // Hides the ad area only; the card keeps whatever explicit
                                        // height its layout params hold.
                                        adCloseButton.setVisibility(View.INVISIBLE);
                                        adContainer.setVisibility(View.GONE);
                                        overridePendingTransition(0, 0);
                                        EventTracker.logEvent("charging_report_ad_closed");
                                    }
                                });

                                settingsButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // CLEAR_TOP with SINGLE_TOP reuses an existing
                                        // ChargingReportActivity2 in the task instead of stacking
                                        // a new one.
                                        startActivity(new Intent(ChargingReportActivity.this, ChargingReportActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        EventTracker.logEvent("charging_report_setting");
                                    }
                                });

                                // The card grows by 250 dp to hold the ad; with a 400 px card and
                                // 250 dp as 750 px it animates from 400 to 1150 px.
                                int firstAdHeight = BitmapUtils.dpToPx(250);
                                // Read after the slide, so this is the header height set before
                                // the dim.
                                final int baseViewHeight = reportView.getHeight();
                                expandAnimator = ValueAnimator.ofInt(baseViewHeight, baseViewHeight + firstAdHeight);
                                expandAnimator.setInterpolator(new DecelerateInterpolator());
                                expandAnimator.setDuration(667);
                                expandAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // The ad area appears as soon as growth begins, while the
                                        // card is still short.
                                        adContainer.setVisibility(View.VISIBLE);
                                    }
                                });
                                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ViewGroup.LayoutParams params = reportView.getLayoutParams();
                                        // Each frame writes a new height and reapplies the params
                                        // so the card is laid out again.
                                        params.height = (int) animation.getAnimatedValue();
                                        reportView.setLayoutParams(params);
                                    }
                                });

                                // adShown is already true if the card-view path filled the
                                // container right after the slide started or an express ad loaded
                                // during the slide; otherwise onAdLoaded starts the growth later.
                                if (adShown) {
                                    expandAnimator.start();
                                }
                            }
                        });
                        // The slide starts before the ad request, so loading overlaps the 667 ms
                        // animation.
                        reportCardAnimator.start();

                        AdManager.init();
                        // A ready AdManager or hidden external ads selects the card view from
                        // CardViewManager; every other case requests an express ad.
                        if (AdManager.isReady() || ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
                            CardViewManager cardViewManager = CardViewManager.getInstance();
                            ContentCallback cardListener = closeListener;
                            View adCard = cardViewManager.getCardView();

                            // With no card view there is no ad, adShown stays false and the card
                            // keeps its header height.
                            if (adCard != null) {
                                adContainer.removeAllViews();
                                // Fills the width and wraps the height of the ad card.
                                adContainer.addView(adCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // Set synchronously while the slide is still running, so the
                                // slide's end handler will start the growth.
                                adShown = true;
                            }
                        } else {
                            loadExpressAd();
                        }
                    }
                });

                // The card starts at the header's height, so it slides in showing only the header
                // and later grows for the ad.
                int baseHeight = 0;

                baseHeight += headerView.getHeight();

                ViewGroup.LayoutParams layoutParams = reportView.getLayoutParams();
                layoutParams.height = baseHeight;
                reportView.setLayoutParams(layoutParams);
                // Waits for the relayout caused by the new height, so the slide and growth read
                // the collapsed card's position and height.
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

        // Closes the report without a transition when the system-dialog close broadcast carries
        // the reason "homekey"; other reasons are ignored, and TextUtils.equals copes with a
        // missing reason.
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
        // Unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, filter);

        // The OS version is logged with each view event.
        EventTracker.logEvent("charging_report_viewed", "osversion", Build.VERSION.SDK_INT + "");
        AutopilotEventLogger.logTopicEvent("topic-1532002936942-461", "chargingreport_show");
        // The second view event, tagged ShowAd=yes, is logged unless the stored new-user flag is
        // true; a missing flag reads as false.
        if (!PreferenceStore.getInstance(this, "PREF_FILE_EXTERNAL_ADS_UTILS").getBoolean("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", false)) {
            EventTracker.logEvent("charging_report_viewed", "ShowAd", "yes", "osversion", Build.VERSION.SDK_INT + "");
        }
        // Screens narrower than 540 px get 8 dp side margins; the cast assumes the card sits in a
        // RelativeLayout.
        if (getResources().getDisplayMetrics().widthPixels < 540) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reportView.getLayoutParams();
            int lr = BitmapUtils.dpToPx(8);
            layoutParams.setMargins(lr, 0, lr, 0);
            reportView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Measures the view without constraints, since it has not been laid out yet.
     *
     * @return the measured width
     */
    private static int measureWidth(View view) {
        // UNSPECIFIED specs let the view report its natural width, since it has not yet been given
        // a size by its parent.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth();
    }

    /**
     * Builds the battery design of the report end to end: its own content view and report check,
     * status text and responsive placement of status and progress bar, then a layout-triggered
     * chain of dim, slide, level count-up, status fade-in and ad growth. Wherever the default
     * design reads adShown and expandAnimator, this one reads slideReady and slideAnimator, filled
     * through loadAd.
     */
    private void createBatteryReport() {
        // Fades the report in and starts with a transparent status bar that the dim later tints.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_in);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, Color.TRANSPARENT);
        setContentView(R.layout.charging_report_activity);

        final ChargingInfo chargingInfo =
                (ChargingInfo) getIntent().getSerializableExtra("EXTRA_KEY_CHARGING_REPORT");
        if (chargingInfo == null) {
            finish();
            return;
        }

        rootView = findViewById(R.id.charging_report_root_view);

        cardView = findViewById(R.id.charging_report_card_view);
        // Hidden until its slide starts.
        cardView.setVisibility(View.INVISIBLE);

        batteryView = findViewById(R.id.charging_report_battery_view);
        // A tap on the battery only logs an event.
        batteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("ChargingReport_Battery_Clicked");
            }
        });

        settingsButton = (AppCompatImageView) findViewById(R.id.charging_report_settings_button);
        closeButton = (AppCompatImageView) findViewById(R.id.charging_report_close_button);
        adCloseButton = (AppCompatImageView) findViewById(R.id.charging_report_ad_close_icon);

        batteryIcon = (AppCompatImageView) findViewById(R.id.charging_report_battery_icon);
        ringImageLeft = (AppCompatImageView) findViewById(R.id.battery_ring_left_image_view);
        ringImageRight = (AppCompatImageView) findViewById(R.id.charging_report_ring_right_image);

        statusLabel = (AppCompatTextView) findViewById(R.id.charging_report_status_textview);
        percentText = (AppCompatTextView) findViewById(R.id.charging_report_percent_text);
        timeText = (AppCompatTextView) findViewById(R.id.charging_report_time_textview);
        remainingText = (AppCompatTextView) findViewById(R.id.charging_report_remaining_textview);
        batteryPercentText = (AppCompatTextView) findViewById(R.id.charging_report_battery_percent_value_textview);
        hintText = (TextView) findViewById(R.id.charging_report_hint_text);
        // With no overcharging time, the hint switches to the success text.
        if (0 == chargingInfo.getOverChargingDuration()) {
            hintText.setText(R.string.charging_report_success_hint);
        }

        adContainer = (ViewGroup) findViewById(R.id.ad_content_container2);

        progressBar = (ProgressBar) findViewById(R.id.charging_report_progress_bar);

        // only the width percentage of this view is used
        containerView = findViewById(R.id.charging_report_battery_percent_value_container);
        PercentRelativeLayout.LayoutParams layoutInfo =
                (PercentRelativeLayout.LayoutParams) containerView.getLayoutParams();
        // widthPercent is a fraction, such as 0.5 for a view set to half the width.
        float widthRatio = layoutInfo.getPercentLayoutInfo().widthPercent;
        // The card has not been laid out, so its width is estimated as screen width minus its side
        // margins; with a 1080 px screen, 32 px margins and a 0.5 ratio, progressWidth is 0.5 ×
        // 1016 = 508 px.
        float cardWidth = BitmapUtils.getScreenWidth(this)
                - ((RelativeLayout.LayoutParams) cardView.getLayoutParams()).leftMargin
                - ((RelativeLayout.LayoutParams) cardView.getLayoutParams()).rightMargin;
        float progressWidth = widthRatio * cardWidth;

        TextView labelTextView = (TextView) findViewById(R.id.charging_report_label_textview);
        // The label gets a trailing colon, and its measured width below includes it.
        labelTextView.setText(getString(R.string.charging_status_textview) + ":");

        // check charging state and status text color.
        long overChargeThreshold = ChargingReportManager.getOverChargeThresholdMillis();
        long lowChargeThreshold = ChargingReportManager.getSlowThresholdMillis();
        // Here 0 selects the fast text and 1 the slow text; -1 and any other value show the ideal
        // text.
        switch (chargingInfo.compareChargingState(overChargeThreshold, lowChargeThreshold)) {
            case 0:
                statusLabel.setText(getString(R.string.charging_fast_status_text));
                statusLabel.setTextColor(Color.parseColor("#FB9819"));
                break;
            case 1:
                statusLabel.setText(getString(R.string.charging_slow_status_text));
                statusLabel.setTextColor(Color.parseColor("#E84D49"));
                break;
            default:
                statusLabel.setText(getString(R.string.charging_ideal_status_text));
                statusLabel.setTextColor(Color.parseColor("#32B855"));
                break;
        }

        // 8 dp gap between label and status, used both in the width test and as the status margin.
        int distance = BitmapUtils.dpToPx(this, 8);
        float labelWidth = measureWidth(labelTextView);
        float statusSize = measureWidth(statusLabel);

        // make the position of status and progress bar responsive.
        if (labelWidth + statusSize + distance < progressWidth * 0.95f) {
            // place charging status next to the label
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) statusLabel.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.charging_report_label_textview);
            params.leftMargin = distance;
            statusLabel.setLayoutParams(params);
            // The status stays invisible until the level count-up ends and the fade raises its
            // alpha.
            statusLabel.setAlpha(0f);

            params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.charging_report_label_textview);
            // The progress bar starts 12 dp to the right of the label in this layout.
            params.leftMargin = BitmapUtils.dpToPx(this, 12);
            progressBar.setLayoutParams(params);
        } else {
            // place charging status below the label
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) statusLabel.getLayoutParams();
            // Status and progress bar are both centered under the label when they do not fit
            // beside it.
            params.addRule(RelativeLayout.BELOW, R.id.charging_report_label_textview);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            statusLabel.setLayoutParams(params);
            statusLabel.setAlpha(0f);

            params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.charging_report_label_textview);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            progressBar.setLayoutParams(params);
        }

        // draw battery background progress and battery icon at the beginning,
        // they will be overwritten by the progress animation
        updateBatteryLevel(0);

        timeText.setText(ReportFormatter.formatTimeRange(chargingInfo.startTime,
                chargingInfo.endTime));
        // With no overcharging time this shows the whole charging duration; otherwise it shows
        // only the overcharging part.
        if (0 == chargingInfo.getOverChargingDuration()) {
            remainingText.setText(
                    ReportFormatter.formatDuration(chargingInfo.getChargingDuration()));
        } else {
            remainingText.setText(ReportFormatter.formatDuration(
                    chargingInfo.getOverChargingDuration()));
        }
        batteryPercentText.setText(chargingInfo.getChargingPercentage() + "%");

        // Runs once after the first layout, when the card and battery sizes are known.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        Display display =
                                ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                                        .getDefaultDisplay();
                        // Screen height in pixels, the bottom edge the card slides in from.
                        final int offset = display.getHeight();
                        final ValueAnimator fadeAnimator =
                                ValueAnimator.ofFloat(0.0F, 1.0F);
                        fadeAnimator.setInterpolator(new LinearInterpolator());
                        fadeAnimator.setDuration(333);
                        fadeAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float fract =
                                                ((Float) animation.getAnimatedValue())
                                                        .floatValue();
                                        // Same dim as the default design: alpha 0 to 138 over 333
                                        // ms, about 69 at the midpoint.
                                        int color = Color.argb((int) (138.0F * fract
                                                + 0.5F), 0, 0, 0);
                                        rootView.setBackgroundColor(color);
                                        StatusBarHelper.setStatusBarColor(ChargingReportActivity.this,
                                                color, 0);
                                    }
                                });
                        fadeAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Starts with the card's top at the screen's bottom edge and
                                // decelerates to its laid-out place.
                                ValueAnimator cardAnimator =
                                        ValueAnimator.ofFloat(offset - cardView.getY(), 0.0F);
                                cardAnimator.setInterpolator(new DecelerateInterpolator());
                                cardAnimator.setDuration(667);
                                cardAnimator.addUpdateListener(
                                        new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                float value =
                                                        ((Float) animation.getAnimatedValue())
                                                                .floatValue();
                                                cardView.setTranslationY(value);
                                            }
                                        });
                                cardAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // A report closed during the slide gets no listeners, no
                                        // count-up and no growth.
                                        if (isFinishing()) {
                                            return;
                                        }

                                        closeButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                                overridePendingTransition(0, 0);
                                                EventTracker.logEvent("charging_report_closed");
                                            }
                                        });

                                        adCloseButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                adCloseButton.setVisibility(View.INVISIBLE);
                                                adContainer.setVisibility(View.GONE);
                                                overridePendingTransition(0, 0);
                                                EventTracker.logEvent("charging_report_ad_closed");
                                            }
                                        });

                                        // In this design the settings button opens
                                        // ChargingReportSettingActivity, reusing an existing
                                        // instance through CLEAR_TOP with SINGLE_TOP.
                                        settingsButton.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(
                                                                ChargingReportActivity.this,
                                                                ChargingReportSettingActivity.class)
                                                                .addFlags(
                                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                                        EventTracker.logEvent("charging_report_setting");
                                                    }
                                                });

                                        // grow the card to make room for the ad
                                        int totalOffset = (int) (cardView.getWidth() / 1.9F)
                                                + LARGE_SIZE_PX + SMALL_SIZE_PX;
                                        // The card's height here is the battery view's height set
                                        // before the dim.
                                        int startHeight = cardView.getHeight();
                                        slideAnimator = ValueAnimator
                                                .ofInt(startHeight, startHeight + totalOffset);
                                        slideAnimator.setInterpolator(new DecelerateInterpolator());
                                        slideAnimator.setDuration(667);
                                        slideAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {
                                                // The ad area appears as the card starts to grow.
                                                adContainer.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        slideAnimator.addUpdateListener(
                                                new ValueAnimator.AnimatorUpdateListener() {
                                                    @Override
                                                    public void onAnimationUpdate(
                                                            ValueAnimator animation) {
                                                        ViewGroup.LayoutParams params =
                                                                cardView.getLayoutParams();
                                                        // Each frame writes the new height and reapplies the
                                                        // params to relayout the card.
                                                        params.height =
                                                                (Integer) animation.getAnimatedValue();
                                                        cardView.setLayoutParams(params);
                                                    }
                                                });

                                        // The count-up runs from 0 to the level at the end of
                                        // charging.
                                        final int percent = chargingInfo.endPercent;
                                        ValueAnimator valueAnimator =
                                                ValueAnimator.ofInt(0, percent);
                                        // Three seconds per 100 percent, capped at two: 40% takes
                                        // 1200 ms, 80% would take 2400 ms and is cut to 2000 ms,
                                        // and 0% takes no time.
                                        valueAnimator.setDuration(
                                                Math.min(2000L, percent * 3000L / 100L));
                                        valueAnimator.setInterpolator(new LinearInterpolator());
                                        valueAnimator.addUpdateListener(
                                                new ValueAnimator.AnimatorUpdateListener() {
                                                    @Override
                                                    public void onAnimationUpdate(
                                                            ValueAnimator animation) {
                                                        int value =
                                                                (Integer) animation
                                                                        .getAnimatedValue();
                                                        // Every frame redraws the percent text, icon and
                                                        // rings for the current value.
                                                        updateBatteryLevel(value);
                                                    }
                                                });
                                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animator) {
                                                // After the count-up the bar is hidden and the
                                                // status text fades in over 240 ms.
                                                progressBar.setVisibility(View.INVISIBLE);

                                                ValueAnimator fadeAnimator =
                                                        ValueAnimator.ofFloat(0.0F, 1.0F);
                                                fadeAnimator.setDuration(240);
                                                fadeAnimator.setInterpolator(
                                                        new LinearInterpolator());
                                                fadeAnimator.addUpdateListener(
                                                        new ValueAnimator.AnimatorUpdateListener() {
                                                            @Override
                                                            public void onAnimationUpdate(
                                                                    ValueAnimator animation) {
                                                                statusLabel.setAlpha(
                                                                        (Float) animation
                                                                                .getAnimatedValue());
                                                            }
                                                        });
                                                fadeAnimator.start();
                                            }
                                        });
                                        // The count-up starts whether or not an ad is ready.
                                        valueAnimator.start();
                                        // slideReady is true if loadAd's ad arrived during the
                                        // slide; otherwise its success callback starts the growth.
                                        if (slideReady) {
                                            slideAnimator.start();
                                        }
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        // Made visible as the slide starts, still below the
                                        // screen.
                                        cardView.setVisibility(View.VISIBLE);
                                    }
                                });
                                cardAnimator.start();

                                // Unlike the default design there is no card-view path here: an
                                // express ad is requested only when AdManager is not ready and
                                // external ads are not hidden, so slideReady can only come from
                                // loadAd.
                                AdManager.preload();
                                if (!AdManager.isReady() &&
                                        !ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
                                    loadAd();
                                }
                            }
                        });

                        // The card starts at the battery view's height, so it slides in showing
                        // the battery and later grows for the ad.
                        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                        layoutParams.height = batteryView.getHeight();
                        cardView.setLayoutParams(layoutParams);
                        // The dim waits for the relayout caused by the new height, so the slide
                        // and growth read the collapsed card.
                        cardView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            cardView.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(this);
                                        } else {
                                            cardView.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(this);
                                        }
                                        fadeAnimator.start();
                                    }
                                });
                    }
                });

        // Handle the home button.
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals("homekey", reason)) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, filter);

        EventTracker.logEvent("charging_report_viewed");
        AutopilotController.logTopicEvent("topic-1532002936942-461", "chargingreport_show");
    }

    /**
     * Update battery progress, percent value, icon and background progress image
     *
     * @param leftPercent battery left percentage
     */
    private void updateBatteryLevel(int leftPercent) {
        if (leftPercent >= 20) {
            // green text below 50%, white text from 50%
            if (leftPercent < 50) {
                percentText.setTextColor(Color.parseColor("#DE32B855"));
            } else {
                percentText.setTextColor(Color.parseColor("#DFFFFFFF"));
            }

            batteryIcon.setImageResource(R.drawable.charging_report_battery_green_icon);
            ringImageLeft.setImageResource(R.drawable.charging_battery_ring_left_image);
            ringImageRight.setImageResource(R.drawable.charging_battery_ring_right_image);

        } else if (leftPercent < 20) {
            // red
            percentText.setTextColor(Color.parseColor("#DEE84D49"));

            batteryIcon.setImageResource(R.drawable.charging_report_battery_red_icon);
            ringImageLeft.setImageResource(R.drawable.charging_battery_ring_left_red_image);
            ringImageRight.setImageResource(R.drawable.charging_battery_ring_right_red_image);
        }

        // Shown as the value followed by "%", for example "35%".
        percentText.setText(leftPercent + "%");

        // ring height grows linearly with the level: 0.73dp per percent plus 10dp
        ringImageLeft.getLayoutParams().height = (int) BitmapUtils.dpToPx(this, leftPercent * 0.73f + 10);
        ringImageRight.getLayoutParams().height = (int) BitmapUtils.dpToPx(this, leftPercent * 0.73f + 10);
        // The heights were changed on the existing params objects without setLayoutParams, so a
        // layout pass has to be requested explicitly.
        ringImageLeft.requestLayout();
        ringImageRight.requestLayout();
    }

    /**
     * Battery-design ad loader: replaces the previous ad view, reloads after a click, and on
     * success puts the ad in adContainer, sets slideReady and starts the card growth if the slide
     * has already built slideAnimator. A failed load leaves slideReady false, so the card never
     * grows.
     */
    private void loadAd() {
        // Releasing first keeps a reload after a click from leaving the old wrapper alive.
        if (adView != null) {
            adView.release();
        }

        adView = new ExpressAdWrapperView(this, "ChargingReportExpress");
        adView.setAutoSwitchAd(0);

        adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
            @Override
            public void onAdShown2() {
                EventTracker.logEvent("charging_report_ads_viewed");
                AutopilotController.logTopicEvent("topic-1532002936942-461", "charging_report_ads_viewed");
            }

            @Override
            public void onAdClicked2() {
                loadAd();
            }
        });

        adView.load(new AdLoadCallback.Listener() {
            @Override
            public void onAdLoaded() {
                // Clears whatever the container held so only this ad shows.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Read by the slide's end handler in case this ad arrives before slideAnimator
                // exists.
                slideReady = true;
                // Start animation.
                if (slideAnimator != null && !isFinishing()) {
                    slideAnimator.start();
                }
            }

            @Override
            public void onAdFailed(AdError adError) {
            }
        });
        ExpressAdManagerWrapper.recordExpressChance("ChargingReportExpress");
        adView.reset();
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: receiver, pending loader, express ads, native ads, animator set,
        // queued handler messages, battery ad.
        super.onDestroy();
        // Null when the report finished before the receiver was registered, which
        // unregisterReceiver would reject.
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
            nativeAdWrapper.ad.release();
        }
        adItems.clear();
        if(animatorSet != null){
            animatorSet.cancel();
        }
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.release();
        }
    }

    /**
     * Consumes the back key so it does not close the report; all other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true marks the event as handled, so the default back action never
                // runs.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
