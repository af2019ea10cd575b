/*
 * Scans running apps for memory use, plays a timed scan animation over the results, then cleans
 * those apps and opens the boost result screen. If a clean is already valid for the session, it
 * skips straight to the result. onCreate starts the scan, and its success callback fills
 * packageNames and totalSizeMb. When nothing was found it fades out to the result page; otherwise
 * it runs the circle, counter, gradient and per-app name animations. When the closing fade ends it
 * sets pendingScan, and startBoost runs at once if the activity is resumed, otherwise onResume
 * runs it.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;
import com.bridazo.test.module.memoryboost.view.ScanCircleView;
import com.bridazo.test.view.CustomGradientView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemoryBoostScanActivity extends BaseActivity2 {

    /** 扫描、华丽动画：扫描占用内存的 app */
    TextView scanningText;
    ScanCircleView scanCircle;
    CustomGradientView gradientBackground;

    /** 显示加速完成、扫描结果 */
    RelativeLayout contentLayout;
    TextView summaryText;
    TextView scanPercentText;
    LinearLayout resultLayout;
    TextView percentHint;

    LinearLayout appInfoLayout;
    ImageView appIcon;
    TextView appNameText;

    /**
     * Main-thread handler for the delayed fade-out; onDestroy drops its pending callbacks.
     */
    Handler handler = new Handler();

    // 扫描动画结束后等待执行加速
    boolean pendingScan;
    /**
     * Sum of each app's size floored to whole MB, so an app of 1.5 MB adds 1 and apps under 1 MB
     * add nothing.
     */
    long totalSizeMb;
    /**
     * Number of apps found by the scan, passed to the result screen only when totalSizeMb is 0.
     */
    int cleanedAppCount;
    List<String> packageNames = new ArrayList<>();

    /**
     * Starts true, so animation callbacks that fire before the first onResume skip the app cycle
     * and the boost; onResume clears it and onPause sets it.
     */
    boolean isPaused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492974);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(2131821418));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        scanPercentText = (TextView) findViewById(R.id.percent_number);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        percentHint = (TextView) findViewById(R.id.percent_hint);

        appInfoLayout = (LinearLayout) findViewById(R.id.app_info_layout);
        appIcon = (ImageView) findViewById(R.id.icon);
        appNameText = (TextView) findViewById(R.id.app_name);

        scanCircle = (ScanCircleView) findViewById(R.id.scan_circle);
        scanningText = (TextView) findViewById(R.id.title_text_info);
        summaryText = (TextView) findViewById(R.id.scan_summary_text);
        gradientBackground = (CustomGradientView) findViewById(R.id.gradient_background);
        gradientBackground.setDefaultGradient(false);

        DonePageLauncher.preloadAds();

        SessionPrefs.InstanceHolder.getInstance();
        // A clean already valid in this session means no new scan: the result screen opens with
        // source 1 and this activity finishes.
        if (SessionPrefs.isCleanValidInCurrentSession()) {
            Intent boostResultIntent = new Intent(this, BoostResultActivity.class)
                    .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1);
            startActivity(boostResultIntent);
            // 去掉界面切换动画
            overridePendingTransition(0, 0);
            finish();
        } else {
            pendingScan = false;
            // The scan filter is the shared clean filter minus home apps and the current keyboard,
            // set on the manager before startScan so the scan uses it.
            HSAppFilter.CustomFilterAndRule customFilter = new HSAppFilter.CustomFilterAndRule().excludeHomeApps().excludeCurrentKeyboard();
            MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter().copyExcluding(customFilter));
            MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.MemoryCleanListener() {
                @Override
                public void onScanSucceeded(List<HSAppMemory> list, long totalSize) {
                    // Totals are reset before summing, so a repeated success callback does not add
                    // to earlier results.
                    packageNames.clear();
                    totalSizeMb = 0;
                    for (HSAppMemory appMemory : list) {
                        totalSizeMb += appMemory.getSize() / 1024 / 1024;
                        packageNames.add(appMemory.getPackageName());
                        new StringBuilder("startScan(), memory usage = ").append(appMemory.getSize());
                    }
                    new StringBuilder("startScan(), scanMemoryMB = ").append(totalSizeMb);

                    cleanedAppCount = packageNames.size();
                    // With no apps, the content fades out over 500 ms and the result page opens
                    // with totalSizeMb 0, which takes the app-count branch.
                    if (packageNames.isEmpty()) {
                        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 1.0f, 0.0f);
                        outAnimator.setDuration(500);
                        outAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                openResultPage();
                            }
                        });
                        outAnimator.start();
                    } else {
                        scanningText.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        summaryText.setVisibility(View.VISIBLE);
                        // Circle, counter and background gradient each last 560 ms per app, so 5
                        // apps give 2800 ms; the per-app name cycle also takes 560 ms per app (280
                        // in plus 280 out), keeping them in step.
                        scanCircle.startAnim(packageNames.size() * 560);

                        // From Android O on, the counter shows a fixed string and the hint is
                        // hidden; below O, the update listener writes the animated MB value,
                        // truncated to an int, into a format string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            scanPercentText.setText(getResources().getString(2131821415));
                            percentHint.setVisibility(View.GONE);
                        }
                        ValueAnimator memoryAnimator = ValueAnimator.ofFloat(0, totalSizeMb);
                        memoryAnimator.setDuration(packageNames.size() * 560);
                        memoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                final float value = (float) animation.getAnimatedValue();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    scanPercentText.setText(String.format(Locale.ENGLISH, getString(2131821416), (int) value));
                                }
                            }
                        });
                        memoryAnimator.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                EventTracker.logEvent("Power_Scan_End");
                                // After a 500 ms pause the result texts fade over 360 ms; the
                                // runnable goes through handler so onDestroy can cancel it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ValueAnimator outAnimator = ValueAnimator.ofFloat(1, 1.14f);
                                        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                float value = (float) animation.getAnimatedValue();
                                                // Maps the scale value 1 to 1.14 onto alpha 1 to 0:
                                                // at 1.07, alpha = 1 - 0.07 / 0.14 = 0.5.
                                                final float alpha = 1 - (value - 1f) / 0.14f;
                                                resultLayout.setAlpha(alpha);
                                                summaryText.setAlpha(alpha);
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                    percentHint.setAlpha(alpha);
                                                }
                                            }
                                        });
                                        outAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Marks the boost as due; if the activity is paused
                                                // at this point, onResume starts it later.
                                                pendingScan = true;
                                                if (!isPaused) {
                                                    startBoost();
                                                }
                                            }
                                        });
                                        outAnimator.setDuration(360);
                                        outAnimator.setInterpolator(new EaseInterpolator());
                                        outAnimator.start();
                                    }
                                }, 500);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The per-app cycle begins only if the activity is resumed when
                                // the counter starts; a paused start shows no names for this scan.
                                if (!isPaused) {
                                    EventTracker.logEvent("Power_Scan_Start");
                                    showAppAt(0);
                                }
                            }
                        });
                        memoryAnimator.start();
                        gradientBackground.animateColors(packageNames.size() * 560);
                    }

                }

                // A failed scan opens the result page with whatever totals are set, which are zero
                // on a first scan.
                @Override
                public void onFailed(int memoryUsage, String packageName) {
                    openResultPage();
                }
            });
        }
    }

    /**
     * Shows package i's name and icon and fades them in and out over 280 ms each, then moves to i
     * + 1 while resumed and while an index remains; i must be a valid index into packageNames.
     * Pausing stops the chain, and nothing here restarts it.
     */
    private void showAppAt(final int i) {
        appNameText.setText(((AppInfoLookup.AppInfoSource) null).getInstance().getAppName(packageNames.get(i)));
        ImageLoader.with(this).load(packageNames.get(i)).into(appIcon);
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(appInfoLayout, "alpha", 0, 1f);
        inAnimator.setDuration(280);
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator outAnimator = ObjectAnimator.ofFloat(appInfoLayout, "alpha", 1f, 0);
                outAnimator.setDuration(280);
                outAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isPaused) {
                            if (packageNames.size() > i + 1) {
                                showAppAt(i + 1);
                            }
                        }
                    }
                });
                outAnimator.start();
            }
        });
        inAnimator.start();
    }


    final void startBoost() {
        // Cleared first so onResume cannot start a second boost.
        pendingScan = false;
        contentLayout.setVisibility(View.INVISIBLE);

        // The clean receives fresh HSAppMemory objects built from the scanned package names.
        List<HSAppMemory> list = new ArrayList<>();
        for (String packageName : packageNames) {
            list.add(new HSAppMemory(packageName));
        }
        // 清理剩余内存
        SessionPrefs.InstanceHolder.getInstance();
        // Memory in use before the clean (total minus available) is stored under the
        // optimizer_phone_boost preferences.
        long usedSizeBeforeClean = MemoryUtils.getTotalMemory() - MemoryUtils.getAvailableMemory();
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putLong("PREF_KEY_BEFORE_CLEAN_MEMORY_USED_SIZE", usedSizeBeforeClean);
        MemoryCleanManager.Holder.getInstance().clean(list, new MemoryCleanManager.CleanListener() {

            @Override
            public void onCleanSucceeded(List<HSAppMemory> list, long totalSize) {
                SessionPrefs.InstanceHolder.getInstance();
                // On success the session is marked as having a real, valid clean, which sends the
                // next onCreate straight to the result screen.
                SessionPrefs.setRealCleanInCurrentSession(true);
                SessionPrefs.InstanceHolder.getInstance();
                SessionPrefs.setCleanValidInCurrentSession(true);

                SessionPrefs.InstanceHolder.getInstance();
                final long realCleanDate = System.currentTimeMillis();
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putLong("PREF_KEY_REAL_CLEAN_TIME", realCleanDate);

                SessionPrefs.InstanceHolder.getInstance();
                // The stored size comes from the floored MB total: 300 MB is saved as 314,572,800
                // bytes.
                long memorySizeCleaned = totalSizeMb * 1024L * 1024L;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putLong("PREF_KEY_LAST_CLEAN_MEMORY_SIZE", memorySizeCleaned);
                SessionPrefs.InstanceHolder.getInstance();
                SessionPrefs.InstanceHolder.getInstance();
                // The clean count written back is the session's count plus one.
                final int cleanCount = SessionPrefs.getCleanCount() + 1;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").putInt("PREF_KEY_CLEAN_COUNT", cleanCount);
            }

            @Override
            public void onCleanProgressUpdated(int progress, int total, HSAppMemory runningAppProcessInfo) {

            }

            @Override
            public void onCleanFailed(int memoryUsage, String packageName) {

            }

            @Override
            public void onCleanStarted() {

            }
        }, null);
        // The result page opens right after clean() is called, without waiting for any clean
        // callback, so the success bookkeeping happens whenever the manager reports it.
        openResultPage();
    }

    final void openResultPage() {
        Intent intent;
        // A positive MB total is passed in bytes; otherwise the app count is passed instead. For
        // example, three apps each under 1 MB give totalSizeMb 0 and a count of 3.
        if (totalSizeMb > 0) {
            intent = new Intent(MemoryBoostScanActivity.this, BoostResultActivity.class)
                    .putExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", totalSizeMb * 1024L * 1024L)
                    .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1);
        } else {
            intent = new Intent(MemoryBoostScanActivity.this, BoostResultActivity.class)
                    .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1)
                    .putExtra("EXTRA_CLEANED_APP_SIZE", cleanedAppCount);
        }
        startActivity(intent);
        // No transition animation is played, and finishing removes the scan screen from the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected final void applyToolbarColor() {
        // From KitKat on, the status bar is made transparent and tinted, and the toolbar container
        // is padded by its height so the toolbar sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarTint(this);
            View toolbarContainer = findViewById(R.id.toolbar_container);
            toolbarContainer.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public final int getThemeResId() {
        ColorHelper.getInstance();
        return 2131886107;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks drops a pending fade-out runnable so it cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Any overlay is dismissed on return, and a boost deferred while paused runs now.
        OverlayManager.getInstance().dismiss();
        if (pendingScan) {
            startBoost();
        }
    }
}
