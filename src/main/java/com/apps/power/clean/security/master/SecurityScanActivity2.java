/*
 * Runs the security scan screen and ends by opening a result page. onCreate binds the views,
 * starts the entry and idle animations, reads a package whitelist and the enabled virus types from
 * remote config, and counts browsing history on a worker thread. It then starts the file scan,
 * either at once or after the storage-permission guide reports a grant. Scan callbacks update the
 * path, percent and threat-count text, count device issues once, and play the two panel reveals.
 * The scan view's stop-requested callback fades the screen out and opens either the no-threat page
 * or the issue detail screen. threatCount, the persisted issue counts, scanFinished and isStarted
 * are shared by all of these steps, and onStart opens the result when the scan ended while the
 * activity was stopped.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.module.security.view.RotatePointsView;
import com.bridazo.test.module.security.view.SecurityScanView;
import com.bridazo.test.view.CommonBackgroundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SecurityScanActivity2 extends BaseActivity2 {

    private TextView pathText;
    private TextView countText;
    private TextView issuesText;
    private CommonBackgroundView backgroundView;
    ImageView shieldIconTop;
    ImageView shieldIconBottom;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView leftIconTop;
    private ImageView rightIconTop;
    private View leftPanel;
    private View rightPanel;
    private RotatePointsView leftRotatePoints;
    private RotatePointsView rightRotatePoints;
    private SecurityManager.SecurityScanListener scanListener;
    /**
     * Set to true by both onFailed and onSucceeded, and read in onStart, so a scan that ends while
     * the activity is stopped still leads to the result page.
     */
    private boolean scanFinished = false;
    /**
     * Guards countIssues: onSecurityInfo and onSucceeded each call it only while this is false,
     * and countIssues sets it to true, so device issues are counted at most once per
     * registerScanListener call.
     */
    private boolean threatsCounted = false;
    private TextView percentText;
    private ValueAnimator percentAnimator;
    private PowerManager.WakeLock wakeLock;
    /**
     * True only between onStart and onStop; the panel reveal and the stop-requested callback do
     * nothing while it is false.
     */
    boolean isStarted;
    /**
     * The value currently shown, used as the start of the next percent animation so the number
     * keeps counting from where it is instead of jumping.
     */
    private int displayedPercent = 0;
    private int threatCount;
    /**
     * Copied on the main thread from the worker's bookmark count; countIssues turns any positive
     * value into exactly one issue.
     */
    private int browsingHistoryCount;
    private int issueCount;
    private int chargingIssueCount;
    private ValueAnimator pulseAnimator;
    private List<String> virusTypes = new ArrayList<>();
    /**
     * Replaced in onCreate by the remote-config list, which isThreat tolerates being null.
     */
    private List<String> whiteList = new ArrayList<>();
    private boolean showAllThreats;
    /**
     * Runs the first-scan toast and the worker thread's result on the main thread; onStop removes
     * everything pending on it.
     */
    private Handler handler = new Handler();
    private View layerView;

    SecurityScanView scanView;
    Toolbar toolbar;
    LinearLayout resultsLayout;
    View contentView;

    /**
     * Maps a security status code to a background state: 0 to 1, 10 to 2, and both 20 and 100 to
     * 3; any other code leaves the background as it is.
     */
    private void setBackgroundLevel(int securityStatus) {
        switch (securityStatus) {
            case 0:
                backgroundView.animateToState(1);
                break;
            case 10:
                backgroundView.animateToState(2);
                break;
            case 20:
            case 100:
                backgroundView.animateToState(3);
                break;
        }

    }

    private void openResult(boolean isNoThreats) {
        if (isNoThreats) {
            // The no-threat page gets the location "Security" when EXTRA_IS_SCAN_APP is true, and
            // "ScanFile" when it is false or absent.
            String location = getIntent().getBooleanExtra("EXTRA_IS_SCAN_APP", false) ? "Security" : "ScanFile";
            DonePageLauncher.startPromoteActivity(this, location,
                    getString(R.string.module_security), getString(R.string.no_threat_detected_promote_page_message),
                    getString(R.string.no_threat_detected_promote_page_result_message));
        } else {
            Intent intent = new Intent(this, IssueDetailActivity.class);
            // Virus type 0 is sent when EXTRA_IS_SCAN_APP is true or absent, 1 when it is false;
            // the first-scan flag is true while no scan record is stored.
            intent.putExtra("EXTRA_KEY_VIRUS_TYPE", getIntent().getBooleanExtra("EXTRA_IS_SCAN_APP", true) ? 0 : 1);
            intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !AppFilterFactory.hasScanRecord(this));
            startActivity(intent);
        }
        // Both transitions use the hold animation, and finish removes this screen so Back does not
        // return to a completed scan.
        overridePendingTransition(R.anim.hold, R.anim.hold);
        finish();
    }

    /**
     * Checks run in order: a whitelisted package is never a threat unless all threats are shown;
     * danger level 0 is never a threat; with showAllThreats any other level counts; otherwise the
     * virus type must match an enabled type, ignoring case. Example: danger 2 and type "Trojan"
     * with virusTypes ["trojan"] gives true, while an empty list gives false.
     */
    private boolean isThreat(HSSecurityInfo securityInfo) {
        if (!showAllThreats && whiteList != null) {
            for (String pkg : whiteList) {
                if (pkg.equalsIgnoreCase(securityInfo.getPackageName())) {
                    return false;
                }
            }
        }
        if (securityInfo.getDangerLevel() == 0) {
            return false;
        }

        if (showAllThreats) {
            return true;
        } else if (virusTypes == null) {
            return false;
        } else {
            for (String type : virusTypes) {
                if (securityInfo.getVirusType().equalsIgnoreCase(type)) {
                    return true;
                }
            }
            return false;
        }


    }

    /**
     * Cancels the previous animator first, so two animators never write to the text at once. Each
     * call animates over 300 ms from the value shown, for example 40 to 55.
     */
    private void animatePercent(int percent) {
        if (percentAnimator != null) {
            percentAnimator.cancel();
            percentAnimator.removeAllUpdateListeners();
        }

        percentAnimator = ValueAnimator.ofInt(displayedPercent, percent);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Storing every frame means a cancelled animation leaves the next one starting
                // from the number the user actually sees.
                displayedPercent = (int) animation.getAnimatedValue();
                percentText.setText(String.valueOf(displayedPercent));
            }
        });
        percentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        percentAnimator.setDuration(300).start();
    }

    private void playRevealAnimation(final boolean isTop) {
        if (!isStarted) {
            return;
        }

        // true drives the left views and is played when the scan succeeds; false drives the right
        // views and is played by countIssues.
        final View panel = isTop ? leftPanel : rightPanel;
        final ImageView icon = isTop ? leftIcon : rightIcon;
        final View nextImage = isTop ? leftIconTop : rightIconTop;
        final RotatePointsView rotatePointsView = isTop ? leftRotatePoints : rightRotatePoints;

        // The reveal radius is 90% of half the panel width, so a 200 px panel reveals a circle of
        // radius 90.
        float radius = panel.getWidth() * 0.9f / 2.0f;
        panel.setBackgroundColor(Color.TRANSPARENT);

        // The centre's y is height minus half the height, which differs from height / 2 on odd
        // heights: 101 gives 51, not 50.
        Animator circularReveal = CircularRevealUtils.createCircularReveal(panel, panel.getWidth() / 2, panel.getHeight() - panel.getHeight() / 2,
                radius, 2);
        circularReveal.setDuration(375L).setInterpolator(new LinearInterpolator());
        circularReveal.addListener(new AnimatorListenerAdapter() {
            // Once the reveal ends, the rotating points stop and hide, and the finished image
            // takes their place.
            @Override
            public void onAnimationEnd(Animator animation) {
                rotatePointsView.stopAnimation();
                rotatePointsView.setVisibility(View.INVISIBLE);
                nextImage.setVisibility(View.VISIBLE);
                panel.setBackgroundColor(Color.TRANSPARENT);
            }
        });


        // Make icon do a wave animation
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 1.2f, 1);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(icon, "scaleY", 1.0f, 1.2f, 1);
        AnimatorSet waveAnimatorSet = new AnimatorSet();
        waveAnimatorSet.setDuration(375L).setInterpolator(new EaseInterpolator());
        // The wave starts 125 ms in and lasts 375 ms, so it ends at 500 ms, after the 375 ms
        // reveal.
        waveAnimatorSet.setStartDelay(125L);
        waveAnimatorSet.playTogether(scaleXAnimation, scaleYAnimation);

        AnimatorSet allAnimatorSet = new AnimatorSet();
        allAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // The panel becomes visible only when the combined set starts, so it stays hidden
            // until the reveal can draw it.
            @Override
            public void onAnimationStart(Animator animation) {
                panel.setVisibility(View.VISIBLE);
            }
        });

        allAnimatorSet.playTogether(circularReveal, waveAnimatorSet);
        allAnimatorSet.start();
    }

    /**
     * Resets the per-scan counters and reads showAllThreats before the scan starts, because
     * isThreat depends on it from the first callback onward. It is called from onCreate or from
     * the permission grant, in both cases after all views are bound.
     */
    private void registerScanListener() {
        scanFinished = false;
        threatsCounted = false;
        threatCount = 0;

        showAllThreats = AppFilterFactory.isShowAllThreats(this);

        scanListener = new SecurityManager.SecurityScanListener() {
            // Holds the latest onProgress value, which is used as the total item count when
            // computing the percent.
            int max = 0;

            @Override
            public void onProgress(int progress) {
                max = progress;
            }

            @Override
            public void onSecurityInfo(int count, final HSSecurityInfo securityInfo) {
                pathText.setText(securityInfo.getPath());

                // Percent of the scanned items
                int percent = count * 100 / max;
                // 100 is shown only by onSucceeded or onFailed, so the text reaches 100 only when
                // the scan ends. Example: count 37 of max 200 gives 18.
                if (percent < 100) {
                    animatePercent(percent);
                }

                boolean shouldScanIssue = false;

                // Count only when >= 10%
                if (percent >= 10 && !threatsCounted) {
                    // The return value says whether any device issue was found, and that feeds the
                    // background update below.
                    shouldScanIssue = countIssues();
                }

                if (isThreat(securityInfo)) {
                    ++threatCount;

                    // The singular string is used for the first threat, and the plural string from
                    // the second threat on.
                    if (threatCount <= 1) {
                        countText.setText(String.format(Locale.ENGLISH, getString(R.string.security_scan_count_single), threatCount));
                        shouldScanIssue = true;
                    } else {
                        countText.setText(String.format(Locale.ENGLISH, getString(R.string.security_scan_count), threatCount));
                        shouldScanIssue = true;
                    }
                }

                // Update state
                if (threatCount == 1 && shouldScanIssue) {
                    // This fires on the first threat, and again on a later item if issues are
                    // counted while exactly one threat is known. countIssues already sets level 20
                    // itself whenever issues exist.
                    setBackgroundLevel(20);
                }
            }

            @Override
            public void onFailed(int error, String description) {
                // A failed scan stores no file issues; it only finishes the percent and hands over
                // to the scan view.
                scanFinished = true;
                animatePercent(100);
                scanView.notifyListenerDelayed();
            }

            @Override
            public void onSucceeded(List<HSSecurityInfo> securityInfos) {
                scanFinished = true;

                ScanResultHolder resultHolder = ScanResultHolder.getInstance();
                // Cleared before refilling, so issues from an earlier scan are not shown with this
                // one.
                resultHolder.clearFileIssues();

                for (HSSecurityInfo securityInfo : securityInfos) {
                    // The full result list is filtered again with the same rules as the live
                    // count; each match is kept for the detail screen and its path is persisted.
                    if (isThreat(securityInfo)) {
                        resultHolder.fileIssues.add(securityInfo);
                        AppFilterFactory.addVirusFile(SecurityScanActivity2.this, securityInfo.getPath());
                    }
                }

                // A scan that ended before reaching 10% has not counted device issues yet, so they
                // are counted here, before hasNoThreats reads the persisted counts.
                if (!threatsCounted) {
                    countIssues();
                }

                if (hasNoThreats()) {
                    setBackgroundLevel(0);
                }

                playRevealAnimation(true);
                animatePercent(100);

                // The path text fades out over 225 ms, because no more paths will arrive.
                pathText.animate().alpha(0.0f).setDuration(225L).start();
                AppFilterFactory.setScanFinished(SecurityScanActivity2.this, true);
                scanView.notifyListenerDelayed();
            }
        };

        SecurityManager.SingletonHolder.getInstance().startScan(2, scanListener);
    }

    /**
     * Browsing history adds at most one issue whatever its count. An app-lock issue, a non-empty
     * clipboard and disabled real-time protection each add one when that issue type is shown.
     * Example: 5 bookmarks, an app-lock issue and clipboard text give 3. Charging is counted and
     * persisted separately and does not change the return value, yet hasNoThreats still includes
     * it.
     */
    private boolean countIssues() {
        // The bookmark count comes from the worker thread; if the worker has not posted yet,
        // browsing history adds nothing to this count.
        issueCount = browsingHistoryCount > 0 ? 1 : 0;
        chargingIssueCount = 0;

        if (ScanSettings.hasAppLockIssue()) {
            issueCount++;
        }

        if (!DeviceUtils.isChargingProtectionEnabled(this) && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_CHARGING")) {
            chargingIssueCount++;
        }

        if (!ScanSettings.isClipboardEmpty() && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_CLIPBOARD")) {
            issueCount++;
        }

        if (!AppFilterFactory.isRealTimeProtectionEnabled(this) && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION")) {
            issueCount++;
        }


        // Set before persisting the counts, so neither scan callback calls this method a second
        // time.
        threatsCounted = true;

        AppFilterFactory.setChargingIssueCount(this, chargingIssueCount);

        if (issueCount > 0) {
            AppFilterFactory.setIssueCount(this, issueCount);
            issuesText.setText(String.format(Locale.ENGLISH, getString(R.string.security_issues), issueCount));

            // The right panel is revealed in both branches, so it always opens once issues have
            // been counted.
            playRevealAnimation(false);
            setBackgroundLevel(20);
            return true;
        } else {
            AppFilterFactory.setIssueCount(this, 0);
            playRevealAnimation(false);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_security_scan2);

        // With a translucent status bar, the toolbar grows by the status bar height and pads its
        // content down by the same amount, so the title stays below the status bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContainer = (ViewGroup) findViewById(R.id.toolbar);
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height += StatusBarHelper.getStatusBarHeight(this);
            mContainer.setLayoutParams(params);
            mContainer.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }

        layerView = findViewById(R.id.layer);

        if (Build.VERSION.SDK_INT < 19) {
            layerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        backgroundView = (CommonBackgroundView) findViewById(R.id.common_background);
        // The starting colors follow the saved security status; setBackgroundLevel later animates
        // from here as threats and issues are found.
        switch (ScanSettings.getSecurityStatus()) {
            case 0:
                backgroundView.setColors(getResources().getColor(R.color.app_security_progress_start), getResources().getColor(R.color.app_security_progress_end));
                break;
            case 10:
                backgroundView.setColors(getResources().getColor(R.color.app_security_issue_start), getResources().getColor(R.color.app_security_issue_end));
                break;
            case 20:
                backgroundView.setColors(getResources().getColor(R.color.app_security_threat_start), getResources().getColor(R.color.app_security_threat_end));
                break;
            case 100:
                backgroundView.setColors(getResources().getColor(R.color.app_security_threat_start), getResources().getColor(R.color.app_security_threat_end));
                break;
        }


        scanView = (SecurityScanView) findViewById(R.id.securityScanView);
        scanView.scaleX = 1.1f;
        scanView.scaleY = 1.1f;
        scanView.alphaValue = 0;
        // The front color starts equal to the back color.
        scanView.colorFront = scanView.colorBack;
        scanView.setListener(new SecurityScanView.SecurityScanListener() {
            @Override
            public boolean consumeTouch() {
                return true;
            }

            @Override
            public void onExitStart() {
            }

            @Override
            public void onExitFadeStart() {
            }

            @Override
            public void onStopRequested() {
                // Fades the scan view, content and results from 1 to 0 over 175 ms before leaving
                // the screen.
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.setDuration(175);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        scanView.setAlpha(value);
                        contentView.setAlpha(value);
                        resultsLayout.setAlpha(value);
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scanView.stopAllAnimations();
                        scanView.reset();
                        // When the activity is stopped, nothing opens here; onStart opens the
                        // result later because scanFinished is already true.
                        if (isStarted && !isFinishing()) {
                            openResult(hasNoThreats());
                            finish();
                        }
                    }
                });

                animator.start();
            }
        });

        // The scan view animations start 300 ms after creation, and the running flag keeps them
        // from being started twice.
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SecurityScanView view = scanView;
                if (!view.running) {
                    view.running = true;
                    view.stopRequested = false;

                    view.startRotation();
                    view.startSpin();
                    view.startScan(true);
                    view.startSweep();

                    AnimationTracker.onScanStarted();
                }
            }
        }, 300L);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(getString(R.string.module_security));
        Drawable backIcon = VectorDrawableCompat.create(getResources(), R.drawable.back_icon_normal, null);
        backIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shieldIconTop = (ImageView) findViewById(R.id.shield_top);
        shieldIconBottom = (ImageView) findViewById(R.id.shield_bottom);

        leftIcon = (ImageView) findViewById(R.id.left_icon);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        leftIconTop = (ImageView) findViewById(R.id.left_icon_top);
        rightIconTop = (ImageView) findViewById(R.id.right_icon_top);
        leftRotatePoints = (RotatePointsView) findViewById(R.id.left_point_roller);
        rightRotatePoints = (RotatePointsView) findViewById(R.id.right_point_roller);

        // A mutated copy is tinted, so the white filter does not spread to other users of the same
        // drawable resource.
        Drawable securityIcon1 = getResources().getDrawable(R.drawable.scan_issue_icon).getConstantState().newDrawable().mutate();
        Drawable securityIcon2 = getResources().getDrawable(R.drawable.scan_threat_icon).getConstantState().newDrawable().mutate();
        securityIcon1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        securityIcon2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        leftIcon.setImageDrawable(securityIcon1);
        rightIcon.setImageDrawable(securityIcon2);

        leftPanel = findViewById(R.id.left_panel);
        rightPanel = findViewById(R.id.right_panel);
        contentView = findViewById(R.id.content_view);

        pathText = (TextView) findViewById(R.id.scan_path);
        countText = (TextView) findViewById(R.id.card_count_public);
        issuesText = (TextView) findViewById(R.id.issues_count);
        issuesText.setText(String.format(Locale.ENGLISH, getString(R.string.security_issues), 0));
        countText.setText(String.format(Locale.ENGLISH, getString(R.string.security_scan_count_single), 0));
        resultsLayout = (LinearLayout) findViewById(R.id.resultsLayout);
        percentText = (TextView) findViewById(R.id.percent_text);
        // The toolbar and content start hidden and 100 px lower, so the entry animator below can
        // bring them in.
        toolbar.setAlpha(0.0f);
        contentView.setTranslationY(100.0f);
        contentView.setAlpha(0.0f);

        ValueAnimator contentScanAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        contentScanAnimator.setDuration(375L).setStartDelay(100L);
        contentScanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                final int translationY = 100;
                // The offset shrinks from 100 to 0 as the fraction goes from 0 to 1; for example,
                // 0.25 gives 75 px.
                contentView.setTranslationY(translationY * (1.0f - fraction));
                contentView.setAlpha(fraction);
                toolbar.setAlpha(fraction);
            }
        });
        contentScanAnimator.setInterpolator(new EaseInterpolator());
        contentScanAnimator.start();

        leftRotatePoints.startAnimation();
        rightRotatePoints.startAnimation();


        // The shield alpha pulses 0.7, then 0.24, then 0.7 every 800 ms without end, until
        // onDestroy cancels it.
        pulseAnimator = ValueAnimator.ofFloat(0.7f, 0.24f, 0.7f);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shieldIconTop.setAlpha((Float) animation.getAnimatedValue());
                shieldIconBottom.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(800).start();


        // Without storage permission, the scan starts only when the guide reports a grant; a
        // cancel closes the screen.
        if (!DeviceUtils.hasStoragePermission(SecurityScanActivity2.this)) {
            Runnable grantRunnable = new Runnable() {
                @Override
                public void run() {
                    registerScanListener();
                }
            };
            Runnable cancelRunnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            PermissionRequestManager.getInstance().launchPermissionGuide(grantRunnable, cancelRunnable, getString(R.string.module_security),
                    getString(R.string.guide_module_granted_accessibility, getString(R.string.module_security)), "Security");
        } else {
            registerScanListener();
        }
        DonePageLauncher.preloadAds();
        // The flag is written at once, so the 5-second toast appears only on the first scan ever;
        // onStop removes it if it is still pending.
        if (!ScanSettings.getPrefs().getBoolean("PREF_KEY_HAS_SCANNED", false)) {
            ScanSettings.getPrefs().putBoolean("PREF_KEY_HAS_SCANNED", true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SecurityScanActivity2.this, R.string.no_threats_within_24_hours, Toast.LENGTH_SHORT).show();
                }
            }, 5000);
        }

        String[] whiteListPkg = new String[]{"Application", "Modules", "Security", "WhiteList"};
        whiteList = (List<String>) RemoteConfig.getInstance().getList(whiteListPkg);
        // Only types whose config value is true are enabled. Any exception, such as a value that
        // is not a Boolean, is swallowed and leaves the types added so far; if none are added,
        // isThreat returns false unless all threats are shown.
        try {
            String[] virusTypePath = new String[]{"Application", "Modules", "Security", "VirusType"};
            Map<String, ?> vTList = RemoteConfig.getInstance().getMap(virusTypePath);
            for (Map.Entry<String, ?> entry : vTList.entrySet()) {
                if ((Boolean) entry.getValue()) {
                    virusTypes.add(entry.getKey());
                }
            }
        } catch (Exception ex) {
        }

        issueCount = 0;
        browsingHistoryCount = 0;
        // Reads the bookmark count off the main thread, persisting 0 when the browsing-history
        // issue is hidden, and posts back only for a positive count.
        new Thread(new Runnable() {
            int browsingCount;

            @Override
            public void run() {
                if (ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_BROWSING_HISTORY")) {
                    browsingCount = ScanSettings.getChromeBookmarkCount();
                }

                AppFilterFactory.setBrowsingHistoryCount(SecurityScanActivity2.this, browsingCount);
                if (browsingCount > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The post is skipped once the activity is finishing, and onStop's
                            // handler cleanup drops it if it is still queued.
                            if (!isFinishing()) {
                                issueCount++;
                                browsingHistoryCount = browsingCount;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Whether no threats or issues were found.
     *
     * @return true if we found no threats and no issues.
     */
    final boolean hasNoThreats() {
        // Threats come from the in-memory count, while issues come from the values countIssues
        // last persisted, so this should be called after countIssues has run for this scan.
        return threatCount == 0 && AppFilterFactory.getIssueCount(this) <= 0 && AppFilterFactory.getChargingIssueCount(this) <= 0;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops scan callbacks from updating views of a destroyed activity.
        SecurityManager.SingletonHolder.getInstance().removeScanListener(scanListener);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        if (leftRotatePoints != null) {
            leftRotatePoints.stopAnimation();
        }
        if (rightRotatePoints != null) {
            rightRotatePoints.stopAnimation();
        }

        scanView.stopAllAnimations();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow closes the scan screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releases the lock taken in onResume; every resume creates and acquires a new lock.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A bright screen lock keeps the display fully on while the scan is visible, and
        // ON_AFTER_RELEASE delays the screen timeout after the lock is released.
        int levelAndFlags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
        wakeLock = powerManager.newWakeLock(levelAndFlags, "SecurityScanFilesActivity");
        wakeLock.acquire();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;

        // A scan that finished while the activity was stopped opens its result as soon as the
        // activity is visible again.
        if (scanFinished) {
            openResult(hasNoThreats());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
        // Drops the pending first-scan toast and any queued browsing-history result.
        handler.removeCallbacksAndMessages(null);
    }
}
