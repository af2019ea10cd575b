/*
 * Plays a looping battery-saver scan animation while an app scan runs, then moves on to a result
 * screen. onResume bumps cycleId, starts the scan and queues playIntroAnimation. Each pass slides
 * the footer down, then the radar up, and the floating icons pulse during both phases. When a pass
 * ends after the scan callback has set scanFinished, the container fades out. The activity then
 * opens BatteryCleanActivity with the scanned package names, or BatteryDoneActivity when there are
 * none; if the scan is still running, another pass starts. Callbacks from older passes compare
 * their captured cycle with cycleId and stop.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

public class CleanAnimationActivity extends ToolbarActivity {

    /**
     * Only the floating-icon runnables are posted here, so onPause can drop them all with one
     * removeCallbacksAndMessages call.
     */
    private Handler uiHandler = new Handler();
    private View headerView;
    View radarView;
    ImageView radarIcon;
    private View footerView;
    private ImageView footerIcon;
    /**
     * Set by either scan callback; read when the radar phase ends to choose between looping and
     * leaving.
     */
    boolean scanFinished = false;
    /**
     * Starts true so nothing loops or navigates before the first onResume; onPause sets it and
     * onResume clears it.
     */
    boolean paused = true;
    private int totalCleanedSize = 0;
    /**
     * Generation counter: onResume increments it, and each pass captures the value at its start,
     * so end callbacks from a pass begun before a pause and resume return early instead of
     * chaining on.
     */
    private int cycleId = 0;
    List<ImageView> floatingIcons;
    /**
     * Filled only by a successful scan; while it is null or empty the exit path picks the done
     * screen.
     */
    ArrayList<String> scannedPackageNames;

    @Override
    public final int getThemeResId() {
        ColorHelper.getInstance();
        return R.style.BackButtonTheme_GREEN;
    }

    @Override
    protected final void applyToolbarColor() {
        // Only on API 19 and later; on older versions the status bar and padding are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            // Pads the content by the status bar height so it starts below the now transparent
            // bar.
            this.findViewById(R.id.content_margin_layout).setPadding(0, StatusBarHelper.getStatusBarHeight((Context) CleanAnimationActivity.this), 0, 0);
        }
    }

    public void playIntroAnimation() {
        // Captured so the end listeners can tell whether onResume has started a newer pass since
        // this one began.
        final int cycle = cycleId;
        // Phase one slides the footer and its icon down by the header height plus the icon height
        // over 2000 ms; the heights are read at this moment, which is why onResume queues the
        // first call on headerView.
        ValueAnimator animator = ValueAnimator.ofFloat(0, headerView.getHeight() + footerIcon.getHeight());
        animator.setDuration(2000).setInterpolator(new EaseInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                footerView.setTranslationY((float) animation.getAnimatedValue());
                footerIcon.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(final Animator animation) {
                footerView.setVisibility(View.VISIBLE);
                footerIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationEnd(final Animator animation) {
                // A stale pass stops here, so only the newest pass goes on to the radar phase.
                if (cycle != cycleId) {
                    return;
                }
                footerView.setVisibility(View.INVISIBLE);
                footerIcon.setVisibility(View.INVISIBLE);

                // Second phase: the radar moves upwards, then either loops or leaves the screen
                ValueAnimator animator = ValueAnimator.ofFloat(0, -(headerView.getHeight() + radarIcon.getHeight()));
                animator.setDuration(2000).setInterpolator(new EaseInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(final ValueAnimator animation) {
                        radarView.setTranslationY((float) animation.getAnimatedValue());
                        radarIcon.setTranslationY((float) animation.getAnimatedValue());
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(final Animator animation) {
                        radarView.setVisibility(View.VISIBLE);
                        radarIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onAnimationEnd(final Animator animation) {
                        if (cycle != cycleId) {
                            return;
                        }
                        radarView.setVisibility(View.INVISIBLE);
                        radarIcon.setVisibility(View.INVISIBLE);
                        if (scanFinished) {
                            final View layout = findViewById(R.id.disappear_container_layout);
                            // Exit: the container rises 7 dp and fades from 1 to 0 together, both
                            // over 320 ms.
                            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(layout, "translationY", 0, -ScreenUtils.dpToPx(7));
                            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(layout, "alpha", 1, 0);
                            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(final Animator animation) {
                                    // Checked when the fade ends, because the activity may have
                                    // paused during the 320 ms fade.
                                    if (!paused) {
                                        // A missing or empty list means nothing to clean, so the
                                        // done screen is shown instead of the clean list.
                                        if (scannedPackageNames == null || scannedPackageNames.isEmpty()) {
                                            Intent intent = new Intent(CleanAnimationActivity.this, BatteryDoneActivity.class);
                                            startActivity(intent);
                                            // Zero animations so the next screen replaces this one
                                            // without a transition.
                                            overridePendingTransition(0, 0);
                                            finish();
                                            return;
                                        }
                                        Intent intent = new Intent(CleanAnimationActivity.this, BatteryCleanActivity.class);
                                        intent.putStringArrayListExtra("EXTRA_KEY_SCANNED_LIST", scannedPackageNames);
                                        startActivity(intent);
                                        overridePendingTransition(0, 0);
                                        finish();
                                    } else {
                                        // Paused mid-exit: the container is put back so it is
                                        // visible again on return, where onResume starts a new
                                        // pass.
                                        layout.setAlpha(1);
                                        layout.setTranslationY(0);
                                    }
                                }
                            });

                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(translateAnimator, fadeAnimator);
                            set.setInterpolator(new EaseInterpolator());
                            set.setDuration(320);
                            set.start();
                        } else if (!paused) {
                            playIntroAnimation();
                        }
                    }
                });
                animator.start();
                // 770 ms into phase two the icons pulse again and slide from 15 dp back to 0,
                // undoing the offset from phase one.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        for (final ImageView imageView : floatingIcons) {
                            ValueAnimator floatingAppearAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0, 0.8f);
                            floatingAppearAnimator.setRepeatMode(ValueAnimator.REVERSE);
                            floatingAppearAnimator.setRepeatCount(1);
                            floatingAppearAnimator.setDuration(240);
                            floatingAppearAnimator.start();

                            ObjectAnimator.ofFloat(imageView, "translationY", ScreenUtils.dpToPx(15), 0).setDuration(480).start();
                        }
                    }
                }, 770);
            }
        });
        animator.start();
        // 650 ms into phase one each floating icon fades to 0.8 and back (240 ms each way, 480 ms
        // in all through one reverse repeat) while sliding down 15 dp over the same 480 ms.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                for (final ImageView imageView : floatingIcons) {
                    ValueAnimator floatingAppearAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0, 0.8f);
                    floatingAppearAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    floatingAppearAnimator.setRepeatCount(1);
                    floatingAppearAnimator.setDuration(240);
                    floatingAppearAnimator.start();

                    ObjectAnimator.ofFloat(imageView, "translationY", 0, ScreenUtils.dpToPx(15)).setDuration(480).start();
                }
            }
        }, 650);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_animation);

        Toolbar toolbar = findViewById(R.id.action_bar);
        toolbar.setTitle(getResources().getString(R.string.activity_battery_saver));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        headerView = findViewById(R.id.disappear_header_layout);
        radarView = findViewById(R.id.battery_saver_radar_layout);
        radarIcon = findViewById(R.id.battery_saver_radar_icon);
        footerView = findViewById(R.id.battery_saver_app_layout);
        footerIcon = findViewById(R.id.battery_saver_app_icon);

        // Five icons in a fixed order, built in an initialiser block of an anonymous list
        // subclass.
        floatingIcons = new ArrayList<ImageView>(5) {
            {
                add((ImageView) findViewById(R.id.battery_saver_radar_app_0));
                add((ImageView) findViewById(R.id.battery_saver_radar_app_1));
                add((ImageView) findViewById(R.id.battery_saver_radar_app_2));
                add((ImageView) findViewById(R.id.battery_saver_radar_app_3));
                add((ImageView) findViewById(R.id.battery_saver_radar_app_4));
            }
        };
        DonePageLauncher.preloadAds();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Drops pending floating-icon runnables; running animators finish on their own, and a pass
        // that ends while paused neither loops nor navigates.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Invalidates every pass started before this resume.
        cycleId++;
        // A clean already marked valid for the current session sends the user straight to the done
        // screen.
        if (CleanSessionPrefs.getInstance().isCleanValidInCurrentSession()) {
            Intent intent = new Intent(this, BatteryDoneActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        // Queued on the header view so the first pass runs on a later message, after layout has
        // given the views their heights instead of 0.
        headerView.post(new Runnable() {
            @Override
            public final void run() {
                playIntroAnimation();
            }
        });
        // Reset before the new scan starts so a result from an earlier visit does not end this
        // visit's passes early.
        scanFinished = false;
        totalCleanedSize = 0;
        AppScanner.ScannerInstance.getInstance().setFilter(AppFilterConfig.createSafeFilter());
        AppScanner.ScannerInstance.getInstance().scan(new AppScanner.ScanListener() {
            @Override
            public final void onFailed(final int errorCode, String errorMessage) {
                scanFinished = true;
            }

            @Override
            public final void onSucceeded(final List<HSAppUsageInfo> infoList) {
                scanFinished = true;
                scannedPackageNames = new ArrayList<>();
                // Each app's package name goes into the list passed to the next screen, and its
                // getSavingSeconds value is added to totalCleanedSize.
                for (final HSAppUsageInfo info : infoList) {
                    scannedPackageNames.add(info.getPackageName());
                    totalCleanedSize += info.getSavingSeconds();
                }
            }
        });
    }
}
