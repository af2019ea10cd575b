/*
 * Drives the security scan screen. The constructor reads a white list and the enabled virus types
 * from remote config, looks up the views, and installs a listener on the scan ball view. When the
 * ball's fade-out starts, that listener resets the counters, starts the pulse and point
 * animations, counts browsing history on a background thread and starts the scan with a listener
 * that updates progress, threats and issues for each app. evaluateIssues runs at most once per
 * scan, at 10% progress or on success, and reveals the right panel; success also reveals the left
 * panel. When the ball asks to stop, the page fades out, opens IssueDetailActivity and finishes
 * the activity.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppFilter;
import com.bridazo.test.module.security.view.RotatePointsView;
import com.bridazo.test.module.security.view.SecurityScanView;
import com.bridazo.test.view.CommonBackgroundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SecurityScanPage {
    /**
     * Last value the progress animation showed; animateProgress starts the next run from here, and
     * onProgress resets it to 0.
     */
    int displayedProgress = 0;
    /**
     * Set by evaluateIssues so the issue check runs at most once per scan; cleared when a new scan
     * starts.
     */
    boolean issueCheckDone = false;
    /**
     * True from the engine's onProgress callback until success or failure; animateResultPanel does
     * nothing while it is false.
     */
    public boolean isScanning = false;
    /** True while the hosting activity is started; set by SecurityScanActivity. */
    public boolean isActive;
    /**
     * Virus types flagged true in remote config; outside virus-scan mode a dangerous app counts as
     * a threat only if its type matches one of these, ignoring case.
     */
    List<String> virusTypes = new ArrayList<>();
    /**
     * Package names from remote config that are not reported as threats outside virus-scan mode;
     * matched ignoring case.
     */
    List<String> whiteList = new ArrayList<>();
    /**
     * Bound to the thread that builds the page; the history result and the delayed score and toast
     * work are posted through it.
     */
    Handler handler = new Handler();
    ToolbarActivity activity;
    private CommonBackgroundView backgroundView;
    RelativeLayout contentLayout;
    LinearLayout scoreLayout;
    TextView scoreText;
    TextView scanningAppText;
    public RotatePointsView leftPoints;
    public RotatePointsView rightPoints;
    ImageView pulseImageOne;
    ImageView pulseImageTwo;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView leftHalo;
    private ImageView rightHalo;
    TextView threatCountText;
    TextView issueCountText;
    private View leftPanel;
    private View rightPanel;
    public SecurityScanView scanView;
    /**
     * Current progress count animation; animateProgress cancels it before it starts the next one.
     */
    private ValueAnimator countAnimator;
    /**
     * Replaced by a new listener each time a scan starts.
     */
    public SecurityManager.SecurityScanListener scanListener;
    /**
     * Repeating alpha pulse of the two pulse images; success and failure both cancel it if it is
     * still running.
     */
    public ValueAnimator scanPulseAnimator;
    /**
     * Threats found in the current scan; the first one can switch the ball to state 20.
     */
    int threatCount;
    /**
     * Non-threat issues: browsing history, app lock, clipboard and real-time protection, recounted
     * by evaluateIssues.
     */
    int issueCount;
    /**
     * Browsing history count copied in from the background thread through the handler; above zero
     * it adds one issue.
     */
    int historyCount;
    private int scanIssueCount;
    /**
     * Read at scan start; when true any dangerous app is a threat and both the white list and the
     * type filter are skipped.
     */
    boolean isVirusScanMode;

    /**
     * Must run on a thread with a Looper, because the Handler field binds to it, and the view must
     * contain every id looked up below.
     */
    public SecurityScanPage(ToolbarActivity activity, View view) {
        this.activity = activity;
        whiteList.addAll(RemoteConfig.getInstance().getList(new String[]{"Application", "Modules", "Security", "WhiteList"}));
        // Any failure while reading or walking the virus type map stops filling virusTypes; if it
        // stays empty, no dangerous app counts as a threat outside virus-scan mode.
        try {
            Map<String, Boolean> virusTypesConfig = RemoteConfig.getInstance().getMap(new String[]{"Application", "Modules", "Security", "VirusType"});
            for (Map.Entry<String, Boolean> entry : virusTypesConfig.entrySet()) {
                // Only types whose flag is true are kept; a null flag throws on unboxing and ends
                // the loop through the catch.
                if (entry.getValue()) {
                    virusTypes.add(entry.getKey());
                }
            }
        } catch (Exception ignored) {
        }
        this.backgroundView = (CommonBackgroundView) view.findViewById(R.id.ball_background_view);
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.scanning_page_content_layout);
        this.scoreLayout = (LinearLayout) view.findViewById(R.id.security_score_layout);
        this.scoreText = (TextView) view.findViewById(R.id.security_score_text_view);
        this.scanningAppText = (TextView) view.findViewById(R.id.scanning_app_text_view);
        this.leftPoints = (RotatePointsView) view.findViewById(R.id.result_left_point_anim);
        this.rightPoints = (RotatePointsView) view.findViewById(R.id.result_right_point_anim);
        this.pulseImageOne = (ImageView) view.findViewById(R.id.pulse_image_one);
        this.pulseImageTwo = (ImageView) view.findViewById(R.id.pulse_image_two);
        this.leftIcon = (ImageView) view.findViewById(R.id.result_left_icon);
        this.rightIcon = (ImageView) view.findViewById(R.id.result_right_icon);
        // Each icon gets a new mutated copy of its drawable, so the color filter applies only to
        // these copies and not to other users of the shared resource state.
        Drawable leftDrawable = activity.getResources().getDrawable(R.drawable.ic_result_page_left_normal_icon).getConstantState().newDrawable().mutate();
        Drawable rightDrawable = activity.getResources().getDrawable(R.drawable.ic_result_page_right_normal_icon).getConstantState().newDrawable().mutate();
        leftDrawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        rightDrawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        this.leftIcon.setImageDrawable(leftDrawable);
        this.rightIcon.setImageDrawable(rightDrawable);
        this.leftHalo = (ImageView) view.findViewById(R.id.result_left_halo);
        this.rightHalo = (ImageView) view.findViewById(R.id.result_right_halo);
        this.threatCountText = (TextView) view.findViewById(R.id.threat_count_text_view);
        this.issueCountText = (TextView) view.findViewById(R.id.issue_found_text_view);
        this.leftPanel = view.findViewById(R.id.result_left_panel);
        this.rightPanel = view.findViewById(R.id.result_right_panel);
        this.scanView = (SecurityScanView) view.findViewById(R.id.security_main_icon_view);
        this.scanView.setListener(new SecurityScanView.SecurityScanListener() {
            @Override
            public final boolean consumeTouch() {
                // Logs the tap with a label for status codes 0, 10, 20 and 100; any other status
                // logs nothing.
                switch (ScanSettings.getSecurityStatus()) {
                    case 0:
                        EventTracker.logEvent("Main_Ball_Clicked", "Status", "safe");
                        break;
                    case 10:
                        EventTracker.logEvent("Main_Ball_Clicked", "Status", "update");
                        break;
                    case 20:
                        EventTracker.logEvent("Main_Ball_Clicked", "Status", "issue");
                        break;
                    case 100:
                        EventTracker.logEvent("Main_Ball_Clicked", "Status", "danger");
                        break;
                }
                // Without a stored scan result the tap is not consumed and no screen is opened.
                if (!AppPackageHelper.hasScanResult(activity)) {
                    return false;
                }
                // With no issues a promote page is shown; otherwise the issue list opens with
                // virus type 0 and a first-scan flag that is true when no scan record exists.
                if (ScanSettings.getIssueCount() <= 0) {
                    DonePageLauncher.startPromoteActivity(activity, "Security",
                            activity.getString(R.string.securityhome_threatsfound_action_perform),
                            activity.getString(R.string.full_perform_promote_button_detail),
                            activity.getString(R.string.transition_promote_activity_back_to_perform));
                } else {
                    Intent intent = new Intent(activity, IssueDetailActivity.class);
                    intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 0);
                    intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !AppFilterFactory.hasScanRecord(AppContext.getContext()));
                    activity.startActivity(intent);
                }
                return true;
            }

            @Override
            public final void onExitStart() {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animator) {
                    }
                });
                valueAnimator.setDuration(175);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.start();
            }

            @Override
            public final void onExitFadeStart() {
                EventTracker.logEvent("Security_ScanningAnimation_Started");
                // Content starts 100 px low and fully transparent; the animation below slides it
                // up and fades it in.
                SecurityScanPage.this.contentLayout.setTranslationY(100);
                SecurityScanPage.this.contentLayout.setAlpha(0.0f);
                // Both counters show zero before the scan reports anything.
                SecurityScanPage.this.issueCountText.setText(String.format(Locale.ENGLISH, SecurityScanPage.this.activity.getString(R.string.issue_count_text), 0));
                SecurityScanPage.this.threatCountText.setText(String.format(Locale.ENGLISH, SecurityScanPage.this.activity.getString(R.string.threat_count_text), 0));
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                // Starts after 100 ms and lasts 375 ms; at fraction 0.5 the content sits 50 px low
                // at half alpha.
                alphaAnimator.setDuration(375).setStartDelay(100);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float progress = valueAnimator.getAnimatedFraction();
                        SecurityScanPage.this.contentLayout.setTranslationY(100 * (1.0f - progress));
                        SecurityScanPage.this.contentLayout.setAlpha(progress);
                    }
                });
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    // The layout becomes visible only once the delayed animation actually starts.
                    public final void onAnimationStart(Animator animation) {
                        SecurityScanPage.this.contentLayout.setVisibility(View.VISIBLE);
                        SecurityScanPage.this.scanningAppText.setAlpha(1.0f);
                        SecurityScanPage.this.scanningAppText.setText("");
                    }
                });
                alphaAnimator.setInterpolator(new EaseInterpolator());
                alphaAnimator.start();
                SecurityScanPage.this.leftPoints.setVisibility(View.VISIBLE);
                SecurityScanPage.this.rightPoints.setVisibility(View.VISIBLE);
                SecurityScanPage.this.leftPoints.startAnimation();
                SecurityScanPage.this.rightPoints.startAnimation();
                // Alpha goes from 0.7 to 0.24 and back over 800 ms and repeats until a scan end
                // callback cancels it.
                SecurityScanPage.this.scanPulseAnimator = ValueAnimator.ofFloat(0.7f, 0.24f, 0.7f);
                SecurityScanPage.this.scanPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        SecurityScanPage.this.pulseImageOne.setAlpha((float) valueAnimator.getAnimatedValue());
                        SecurityScanPage.this.pulseImageTwo.setAlpha((float) valueAnimator.getAnimatedValue());
                    }
                });
                SecurityScanPage.this.scanPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                SecurityScanPage.this.scanPulseAnimator.setDuration(800).start();
                // Both counters are reset before the history thread starts, so its posted
                // increment lands on fresh values.
                SecurityScanPage.this.issueCount = 0;
                SecurityScanPage.this.historyCount = 0;
                SecurityScanPage.this.isVirusScanMode = AppPackageHelper.isVirusScanEnabled(activity);
                // Counts browsing history on a separate thread; the count is stored right away,
                // but it reaches the page fields only through the handler and only if the activity
                // is not finishing.
                new Thread(new Runnable() {
                    // Stays zero when the browsing history issue type is not shown, so zero is
                    // stored and nothing is posted.
                    int historyCount;
                    public final void run() {
                        if (ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_BROWSING_HISTORY")) {
                            historyCount = ScanSettings.getChromeBookmarkCount();
                        }
                        AppFilterFactory.setBrowsingHistoryCount(AppContext.getContext(), historyCount);
                        if (historyCount > 0) {
                            handler.post(new Runnable() {
                                public final void run() {
                                    if (!activity.isFinishing()) {
                                        issueCount++;
                                        // Copies the count to the page field, which evaluateIssues
                                        // reads to add the history issue.
                                        SecurityScanPage.this.historyCount = historyCount;
                                    }
                                }
                            });
                        }
                    }
                }).start();
                // Cleared so the issue check runs again in this scan.
                SecurityScanPage.this.issueCheckDone = false;
                SecurityScanPage.this.threatCount = 0;
                // Stored at scan start; the done card reads this time to count the days since the
                // last scan.
                AppFilterFactory.setLastScanTime(AppContext.getContext(), System.currentTimeMillis());
                SecurityManager scanEngine = SecurityManager.SingletonHolder.getInstance();
                HSAppFilter appFilter = AppFilterConfig.getDefaultFilter();
                // Falls back to a default HSAppFilter when no configured filter exists.
                scanEngine.filter = appFilter == null ? new HSAppFilter() : appFilter;
                SecurityScanPage.this.scanListener = new SecurityManager.SecurityScanListener() {
                    // App total from onProgress; it is the divisor for percentages and the count
                    // saved on success.
                    int totalCount = 0;

                    @Override
                    public final void onProgress(int size) {
                        // Marks the scan running, clears the app issues from any earlier scan and
                        // restarts the progress count from 0.
                        SecurityScanPage.this.isScanning = true;
                        ScanResultHolder.getInstance().clearAppIssues();
                        SecurityScanPage.this.displayedProgress = 0;
                        totalCount = size;
                    }

                    @Override
                    public final void onSecurityInfo(int doneCount, HSSecurityInfo result) {
                        SecurityScanPage.this.scanningAppText.setText(result.getAppName() + ": " + result.getPackageName());
                        // Integer percent, e.g. 37 of 150 apps gives 3700 / 150 = 24; the value
                        // 100 is not animated here but left for onSucceeded.
                        int progress = doneCount * 100 / totalCount;
                        if (progress < 100) {
                            SecurityScanPage.this.animateProgress(progress);
                        }
                        boolean foundThreat = false;
                        // The issue check runs once, on the first app that reaches 10% progress,
                        // and its result seeds foundThreat.
                        if (progress >= 10 && !SecurityScanPage.this.issueCheckDone) {
                            foundThreat = SecurityScanPage.this.evaluateIssues();
                        }
                        boolean isThreat = false;
                        // White-listed packages are never reported as threats
                        boolean isWhiteListed = false;
                        // The white list applies only outside virus-scan mode.
                        if (!SecurityScanPage.this.isVirusScanMode && SecurityScanPage.this.whiteList != null) {
                            for (String whiteApp : SecurityScanPage.this.whiteList) {
                                if (whiteApp.equalsIgnoreCase(result.getPackageName())) {
                                    isWhiteListed = true;
                                    break;
                                }
                            }
                        }
                        // A danger level of zero is never a threat; otherwise virus-scan mode
                        // counts any dangerous app, and normal mode only types listed in
                        // virusTypes, ignoring case.
                        if (!isWhiteListed && result.getDangerLevel() != 0) {
                            if (SecurityScanPage.this.isVirusScanMode) {
                                isThreat = true;
                            } else {
                                for (String virusType : SecurityScanPage.this.virusTypes) {
                                    if (result.getVirusType().equalsIgnoreCase(virusType)) {
                                        isThreat = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isThreat) {
                            SecurityScanPage.this.threatCount++;
                            // Singular text for the first threat, plural from the second one on.
                            if (SecurityScanPage.this.threatCount > 1) {
                                SecurityScanPage.this.threatCountText.setText(String.format(Locale.ENGLISH, SecurityScanPage.this.activity.getString(R.string.threat_count_text_plural), SecurityScanPage.this.threatCount));
                            } else {
                                SecurityScanPage.this.threatCountText.setText(String.format(Locale.ENGLISH, SecurityScanPage.this.activity.getString(R.string.threat_count_text), SecurityScanPage.this.threatCount));
                            }
                            // Each threat records the completion time, marks the package as a
                            // virus app and adds the result to the shared issue list.
                            ScanSettings.onScanComplete(System.currentTimeMillis());
                            AppFilterFactory.addVirusApp(AppContext.getContext(), result.getPackageName());
                            ScanResultHolder.getInstance().appIssues.add(result);
                            foundThreat = true;
                        }
                        // With exactly one threat so far, a threat or issue found in this call
                        // switches the ball to state 20; later threats leave the ball as it is.
                        if (SecurityScanPage.this.threatCount == 1 && foundThreat) {
                            SecurityScanPage.this.setBallState(20);
                        }
                    }

                    @Override
                    public final void onSucceeded(List<HSSecurityInfo> list) {
                        // Saves the app total, runs the issue check if no app reached 10%, and
                        // sets the safe ball state only when there is no threat, stored issue or
                        // pending threat.
                        AppPackageHelper.setScannedAppCount(AppContext.getContext(), totalCount);
                        if (!SecurityScanPage.this.issueCheckDone) {
                            SecurityScanPage.this.evaluateIssues();
                        }
                        if (SecurityScanPage.this.threatCount == 0 && AppFilterFactory.getIssueCount(AppContext.getContext()) <= 0 && AppPackageHelper.getPendingThreatCount(AppContext.getContext()) <= 0) {
                            SecurityScanPage.this.setBallState(0);
                        }
                        // Called while isScanning is still true, because animateResultPanel
                        // returns early once it is cleared.
                        SecurityScanPage.this.animateResultPanel(true);
                        SecurityScanPage.this.isScanning = false;
                        // Progress is driven to 100 here because onSecurityInfo skips that value.
                        SecurityScanPage.this.animateProgress(100);
                        SecurityScanPage.this.scanningAppText.animate().alpha(0.0f).setDuration(225).start();
                        if (SecurityScanPage.this.scanPulseAnimator != null && SecurityScanPage.this.scanPulseAnimator.isRunning()) {
                            SecurityScanPage.this.scanPulseAnimator.cancel();
                        }
                        ScanSettings.onScanComplete(System.currentTimeMillis());
                        AppPackageHelper.setScanCompleted(SecurityScanPage.this.activity, true);
                        SecurityScanPage.this.scanView.notifyListenerDelayed();
                    }

                    @Override
                    public final void onFailed(int errorCode, String errorMessage) {
                        // On failure the count still reaches 100 and the pulse stops, but no app
                        // total, completion time, scan flag or ball state is saved.
                        SecurityScanPage.this.isScanning = false;
                        SecurityScanPage.this.animateProgress(100);
                        SecurityScanPage.this.scanView.notifyListenerDelayed();
                        if (SecurityScanPage.this.scanPulseAnimator != null && SecurityScanPage.this.scanPulseAnimator.isRunning()) {
                            SecurityScanPage.this.scanPulseAnimator.cancel();
                        }
                    }
                };
                // The scan starts only after the listener field has been set.
                SecurityManager.SingletonHolder.getInstance().startScan(1, SecurityScanPage.this.scanListener);
                // The toast shows only once, 5 s after the first scan, guarded by a stored
                // preference flag.
                if (!ScanSettings.getPrefs().getBoolean("PREF_KEY_HAS_SCANNED", false)) {
                    ScanSettings.getPrefs().putBoolean("PREF_KEY_HAS_SCANNED", true);
                    SecurityScanPage.this.handler.postDelayed(new Runnable() {
                        public final void run() {
                            Toast.makeText(activity, R.string.enable_scan_toast, Toast.LENGTH_SHORT).show();
                        }
                    }, 5000);
                }
                // After 100 ms the score shows 0 and fades in over 100 ms, ready for
                // animateProgress to count up.
                SecurityScanPage.this.handler.postDelayed(new Runnable() {
                    public final void run() {
                        SecurityScanPage.this.scoreText.setText("0");
                        SecurityScanPage.this.scoreLayout.setAlpha(0.0f);
                        SecurityScanPage.this.scoreLayout.setVisibility(View.VISIBLE);
                        ValueAnimator scoreAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        scoreAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                float currentValue = (float) valueAnimator.getAnimatedValue();
                                SecurityScanPage.this.scoreLayout.setAlpha(currentValue);
                            }
                        });
                        scoreAlphaAnimator.setDuration(100);
                        scoreAlphaAnimator.start();
                    }
                }, 100);
            }

            @Override
            public final void onStopRequested() {
                EventTracker.logEvent("Security_ScanningAnimation_Finished");
                // Fades the ball, content and score out together over 375 ms; only when that ends
                // is the scan view reset and the issue screen opened.
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float currentValue = (float) valueAnimator.getAnimatedValue();
                        SecurityScanPage.this.scanView.setAlpha(currentValue);
                        SecurityScanPage.this.contentLayout.setAlpha(currentValue);
                        SecurityScanPage.this.scoreLayout.setAlpha(currentValue);
                    }
                });
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animation) {
                        SecurityScanPage.this.scanView.stopAllAnimations();
                        SecurityScanPage.this.scanView.reset();
                        Intent intent = new Intent(activity, IssueDetailActivity.class);
                        // Virus type 0 when the launching intent's EXTRA_IS_SCAN_APP is true or
                        // missing, 1 when it is false.
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", activity.getIntent().getBooleanExtra("EXTRA_IS_SCAN_APP", true) ? 0 : 1);
                        intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !AppFilterFactory.hasScanRecord(AppContext.getContext()));
                        activity.startActivity(intent);
                        // No transition animation is used, and the scan activity is finished so
                        // back does not return to it.
                        activity.overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
                        activity.finish();
                    }
                });
                alphaAnimator.setDuration(375);
                alphaAnimator.start();
            }
        });
    }

    /**
     * Maps ball state codes to background states: 0 to 1, 10 to 2, and both 20 and 100 to 3; any
     * other code changes nothing.
     */
    final void setBallState(int state) {
        switch (state) {
            case 0:
                backgroundView.animateToState(1);
                break;
            case 10:
                backgroundView.animateToState(2);
                break;
            case 20:
                backgroundView.animateToState(3);
                break;
            case 100:
                backgroundView.animateToState(3);
                break;
        }
    }

    /**
     * Reveals the left or right result panel with a circular reveal while its icon pops to 1.2
     * scale; skipped unless a scan is running and the activity is not finishing.
     */
    final void animateResultPanel(boolean showLeft) {
        if (!this.isScanning || this.activity.isFinishing()) {
            return;
        }

        final View pagePanel;
        if (showLeft) {
            pagePanel = this.leftPanel;
        } else {
            pagePanel = this.rightPanel;
        }

        final ImageView pageIcon;
        if (showLeft) {
            pageIcon = this.leftIcon;
        } else {
            pageIcon = this.rightIcon;
        }

        final View halo;
        if (showLeft) {
            halo = this.leftHalo;
        } else {
            halo = this.rightHalo;
        }

        final RotatePointsView rotatePoints;
        if (showLeft) {
            rotatePoints = this.leftPoints;
        } else {
            rotatePoints = this.rightPoints;
        }

        // Reveal radius is 90% of half the panel width, e.g. a 200 px panel gives 200 * 0.9 / 2 =
        // 90 px.
        float revealRadius = pagePanel.getWidth() * 0.9f / 2;
        // Below API 19 the content layout is drawn in software for this animation.
        if (Build.VERSION.SDK_INT < 19) {
            contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        Animator revealAnimator = CircularRevealUtils.createCircularReveal(pagePanel, pagePanel.getWidth() / 2, pagePanel.getHeight() - pagePanel.getHeight() / 2, revealRadius, 2);
        if (revealAnimator != null) {
            revealAnimator.setDuration(375).setInterpolator(new LinearInterpolator());
            // When the reveal ends the rotating points stop and hide, the halo shows and the panel
            // background turns transparent.
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animation) {
                    rotatePoints.stopAnimation();
                    rotatePoints.setVisibility(View.INVISIBLE);
                    halo.setVisibility(View.VISIBLE);
                    pagePanel.setBackgroundColor(0);
                }
            });
        }
        // The icon scales 1.0 to 1.2 and back over 375 ms, starting 125 ms after the reveal
        // starts.
        ObjectAnimator iconScaleAnimatorX = ObjectAnimator.ofFloat(pageIcon, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator iconScaleAnimatorY = ObjectAnimator.ofFloat(pageIcon, "scaleY", 1.0f, 1.2f, 1.0f);
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.setDuration(375).setInterpolator(new EaseInterpolator());
        iconAnimatorSet.setStartDelay(125);
        iconAnimatorSet.playTogether(iconScaleAnimatorX, iconScaleAnimatorY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // The panel becomes visible only as the set starts, so it does not show before the
            // reveal begins.
            public final void onAnimationStart(Animator animation) {
                pagePanel.setVisibility(RelativeLayout.VISIBLE);
            }
        });
        animatorSet.playTogether(revealAnimator, iconAnimatorSet);
        animatorSet.start();
    }

    /**
     * Recounts the non-threat issues from scratch: one for browsing history when its count is
     * above zero, plus one each for app lock, a non-empty clipboard and disabled real-time
     * protection where shown; e.g. history and clipboard give 2. Stores the count, reveals the
     * right panel, and returns whether any issue was found, setting ball state 20 when one was.
     */
    final boolean evaluateIssues() {
        boolean hasIssue = true;
        this.issueCount = historyCount > 0 ? 1 : 0;
        this.scanIssueCount = 0;
        if (ScanSettings.hasAppLockIssue()) {
            this.issueCount++;
        }
        if (!ScanSettings.isClipboardEmpty() && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_CLIPBOARD")) {
            this.issueCount++;
        }
        if (!AppFilterFactory.isRealTimeProtectionEnabled(activity) && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION")) {
            this.issueCount++;
        }
        // Marked done so onSecurityInfo and onSucceeded do not run the check again in this scan.
        this.issueCheckDone = true;
        AppPackageHelper.setOtherIssueCount(AppContext.getContext(), scanIssueCount);
        if (this.issueCount > 0) {
            AppFilterFactory.setIssueCount(AppContext.getContext(), this.issueCount);
            this.issueCountText.setText(String.format(Locale.ENGLISH, activity.getString(R.string.issue_count_text), this.issueCount));
            animateResultPanel(false);
            setBallState(20);
            ScanSettings.onScanComplete(System.currentTimeMillis());
        } else {
            // Zero is stored explicitly so no count from an earlier scan remains; onSucceeded
            // reads this stored value.
            AppFilterFactory.setIssueCount(AppContext.getContext(), 0);
            animateResultPanel(false);
            hasIssue = false;
        }
        return hasIssue;
    }

    /** Stops the scan view's animations while the page is hidden; onStart starts them again. */
    public final void stop() {
        scanView.stopAllAnimations();
    }

    /**
     * Unlike stop, also resets the scan view after stopping its animations.
     */
    public final void resetScanView() {
        scanView.stopAllAnimations();
        scanView.reset();
    }

    /**
     * Counts the score from the last shown value to newProgress over 300 ms. The previous animator
     * is cancelled and its listeners removed first, so only one animation writes the text; e.g. if
     * a run toward 24 is cut off at 20, a call with 31 counts from 20 to 31.
     */
    final void animateProgress(int newProgress) {
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator.removeAllUpdateListeners();
        }
        countAnimator = ValueAnimator.ofInt(displayedProgress, newProgress);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                displayedProgress = (int) valueAnimator.getAnimatedValue();
                scoreText.setText(String.valueOf(displayedProgress));
            }
        });
        countAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        countAnimator.setDuration(300).start();
    }
}
