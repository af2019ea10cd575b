/*
 * Hosts the junk scan and clean page and holds the state that every listener class in this package
 * reads and writes. applyToolbarColor finds the views and starts the slow scanning spin. onCreate
 * waits for the first layout, fades the page in, then registers a CleanProgressCallback, either
 * directly or after the storage permission guide. From there control passes through
 * ProgressRunnable, EntranceRunnable, BottomStateReadyListener, AnimationEndListener,
 * CleanStartListener and OpenResultListener. releaseCallbacks also runs from onDestroy, so every
 * exit drops queued runnables and the cleaner callback.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.view.BottomStateView;
import com.bridazo.test.module.junkclean.view.CenterCircleView;
import com.bridazo.test.module.junkclean.view.RotateUpdateListener;
import com.bridazo.test.view.CommonBackgroundView;

/**
 * The main page of junk clean module
 */
@SuppressWarnings("Deprecation")
public class JunkCleanActivity extends ToolbarActivity {

    /**
     * Span objects shared by every size text built here, in ProgressRunnable and in
     * SizeUpdateListener. The number takes the size-font dimension and the unit the smaller one.
     */
    AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan((int) BitmapUtils.getDimension(R.dimen
            .junk_clean_size_font_size)
    );
    AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan((int) BitmapUtils.getDimension(R
            .dimen.junk_clean_size_unit_font_size));

    CenterCircleView centerCircleView;
    BottomStateView bottomStateView;
    TextView cacheText;
    TextView residualText;
    TextView apkText;
    TextView sizeText;
    TextView descText;
    TextView statusText;
    View firstIcon;
    View secondIcon;
    View thirdIcon;
    ImageView cleanIcon;

    /**
     * Found in onCreate through rootView. Its state (1, 2 or 3) is set from the byte totals and
     * read by EntranceRunnable for text colours.
     */
    CommonBackgroundView backgroundView;

    /**
     * Created along with the activity on the main thread, so posted runnables run there.
     * releaseCallbacks empties it.
     */
    Handler handler = new Handler();

    /**
     * Latest scan total, written by CleanProgressCallback on each report. It is the target of the
     * size animation, the start of the countdown and the figure in the final status.
     */
    long totalBytes;
    /**
     * Category totals, set only when the scan finishes and shown by EntranceRunnable.
     */
    long cacheBytes;
    long apkBytes;
    long residualBytes;

    /**
     * Computed in EntranceRunnable and reused by the exit listeners, so the exit mirrors the
     * entrance exactly.
     */
    float iconSlideDistance;
    float titleTranslation;

    /**
     * The running size and bar animators. Each ProgressRunnable cancels them and installs new
     * ones.
     */
    ValueAnimator sizeAnimator;
    ValueAnimator fractionAnimator;
    /**
     * Bytes currently shown, used as the start of the next size animation so the count resumes
     * where it stopped.
     */
    long displayedBytes;
    /**
     * Bar fraction from 0 to 1. Once it reaches 1, CleanProgressCallback ignores further reports.
     */
    float animationProgress;
    /**
     * Multiplier for the 200 ms stagger between posted progress steps.
     */
    int staggerIndex;

    /**
     * The callback registered with the cleaner, which releaseCallbacks removes.
     */
    private JunkCleanManager.JunkCleanCallback cleanCallback;

    /**
     * True between onStart and onStop. The listeners check it so the countdown and the result page
     * are not started while the page is in the background.
     */
    boolean resumed;

    /**
     * Assigned in applyToolbarColor. onCreate reads it right after setContentView, so
     * applyToolbarColor must have run by then.
     */
    private View rootView;

    /**
     * Stops everything that could still call back into this page: the fade-in, queued runnables,
     * the bottom view's animators and finish listener, and this page's clean callback. If that callback was
     * the cleaner's last listener, the cleaner stops running and detaches from all four scanners.
     */
    final void releaseCallbacks() {
        // Dropping the listener before cancel keeps the fade-in's end handler from registering a
        // scan after release.
        rootView.animate().setListener(null).cancel();
        handler.removeCallbacksAndMessages(null);

        BottomStateView stateView = bottomStateView;
        // Either animator may still be null.
        if (stateView.pulseAnimator != null) {
            stateView.pulseAnimator.cancel();
        }
        if (stateView.wobbleAnimator != null) {
            stateView.wobbleAnimator.cancel();
        }
        if (stateView.listener != null) {
            stateView.listener = null;
        }

        JunkCleanManager cleaner = JunkCleanManager.getInstance();
        JunkCleanManager.JunkCleanCallback callback = cleanCallback;
        // The callback is removed only while the cleaner is running.
        if (cleaner.running) {
            cleaner.listeners.remove(callback);
            // the last listener is gone, so the scanners stop reporting
            if (cleaner.listeners.isEmpty()) {
                cleaner.handler.removeMessages(101);
                cleaner.running = false;
                // The four scanner listeners are removed and then cleared, so the stopped cleaner
                // hears nothing more from them.
                AppCacheScanner.Companion.getInstance().removeListener(cleaner.appCacheListener);
                ApkScanner.Companion.getInstance().removeListener(cleaner.apkListener);
                ResidualScanner.Companion.getInstance().removeListener(cleaner.residualListener);
                SystemCacheScanner.Companion.getInstance().removeListener(cleaner.systemCacheListener);
                cleaner.systemCacheListener = null;
                cleaner.appCacheListener = null;
                cleaner.apkListener = null;
                cleaner.residualListener = null;
            }
        }
    }

    @Override
    public final int getThemeResId() {
        ColorHelper.applyTheme();
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the page by default.
        releaseCallbacks();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junkclean);
        // Waits for the first layout so the view positions read later are ready. The listener
        // removes itself so this runs once, using the older method name below API 16.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout () {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                                // The page fades in over 375 ms before the scan starts.
                                rootView.animate().alpha(1f).setDuration(375).setListener(
                                        new AnimatorListenerAdapter() {
                                            @Override
                                            public final void onAnimationEnd (
                                                    Animator animation) {
                                                // Without storage permission the guide comes first:
                                                // its first runnable starts the scan and its second
                                                // closes the page. With it the scan starts right away.
                                                if (!DeviceUtils.hasStoragePermission(JunkCleanActivity.this)) {
                                                    PermissionRequestManager.getInstance()
                                                            .launchPermissionGuide(
                                                                    new Runnable() {
                                                                        @Override
                                                                        public final void run () {
                                                                            // These are the same three steps as in the branch
                                                                            // that already has permission, so change both
                                                                            // together.
                                                                            bottomStateView.state = 100;
                                                                            bottomStateView.invalidate();
                                                                            JunkCleanManager.getInstance().addCleanListener(cleanCallback = new CleanProgressCallback(JunkCleanActivity.this));
                                                                        }
                                                                    }, new Runnable() {
                                                                        @Override
                                                                        public final void run () {
                                                                            finish();
                                                                        }
                                                                    }, getString
                                                                            (R.string
                                                                                    .permission_getusage_description),
                                                                    getString
                                                                            (R.string
                                                                                    .gp_why_permission),
                                                                    "JunkClean"
                                                            );
                                                } else {
                                                    bottomStateView.state = 100;
                                                    bottomStateView.invalidate();
                                                    JunkCleanManager.getInstance().addCleanListener(cleanCallback = new CleanProgressCallback(JunkCleanActivity.this));
                                                }
                                            }
                                        }
                                );

                    }
                }
        );
        DonePageLauncher.preloadAds();
        backgroundView = (CommonBackgroundView) rootView.findViewById(R.id.junk_clean_background);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both spin animators repeat forever, so they are cancelled here as well.
        releaseCallbacks();
        CenterCircleView circleView = centerCircleView;
        if (circleView.rotateAnimator != null) {
            circleView.rotateAnimator.cancel();
        }
        if (circleView.fastRotateAnimator != null) {
            circleView.fastRotateAnimator.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow releases callbacks and closes the page. The item is still passed on
                // to super.
                releaseCallbacks();
                finish();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected final void applyToolbarColor() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.junk_files));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        centerCircleView = (CenterCircleView) findViewById(R.id.center_circle_view);
        centerCircleView.setVisibility(View.VISIBLE);
        // slow endless spin while scanning
        CenterCircleView circleView = centerCircleView;
        // Slow spin during the scan: one turn every 15 s, which is 24 degrees a second.
        // CleanStartListener later starts a separate 700 ms spin.
        circleView.state = 1;
        circleView.rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        circleView.rotateAnimator.addUpdateListener(new RotateUpdateListener(circleView));
        circleView.rotateAnimator.setDuration(15000);
        circleView.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleView.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleView.rotateAnimator.setInterpolator(new LinearInterpolator());
        circleView.rotateAnimator.start();
        bottomStateView = (BottomStateView) findViewById(R.id.bottom_state_view);
        // The setOnClickListener call in ProgressRunnable makes it clickable again once the scan
        // is done.
        bottomStateView.setClickable(false);
        cacheText = (TextView) findViewById(R.id.cache_text);
        residualText = (TextView) findViewById(R.id.residual_text);
        apkText = (TextView) findViewById(R.id.apk_text);
        sizeText = (TextView) findViewById(R.id.junk_clean_size);
        descText = (TextView) findViewById(R.id.junk_clean_desc);
        statusText = (TextView) findViewById(R.id.status_text);
        firstIcon = findViewById(R.id.icon_1);
        secondIcon = findViewById(R.id.icon_2);
        thirdIcon = findViewById(R.id.icon_3);

        // Resolves a colour attribute from the current theme and tints the delete icon with it.
        TypedValue typedValue = new TypedValue();
        JunkCleanActivity.this.getTheme().resolveAttribute(
                2130968846, typedValue, true);
        int color = typedValue.data;

        cleanIcon = (ImageView) findViewById(R.id.junk_clean_icon);
        Bitmap bitmap = BitmapUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R
                        .drawable.ic_delete_junak_clean, null)
        );
        bitmap = BitmapUtils.tint(bitmap, color);
        cleanIcon.setImageBitmap(bitmap);

        rootView = findViewById(R.id.root_view);

        // Starts at zero bytes. The spans split the text the same way as in the listeners: for
        // value "12.5" and unit "MB", the text "12.5 MB" gets bigSizeSpan on 0–4 and smallSizeSpan
        // on 4–7, the space plus the unit.
        FileSizeFormatter formatter = new FileSizeFormatter(0);
        SpannableString spannableString = new SpannableString(formatter.value + " " +
                formatter.unit);
        spannableString.setSpan(smallSizeSpan, formatter.value.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(bigSizeSpan, 0, formatter.value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        sizeText.setText(spannableString);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the settings row gets a different icon and label.
            ImageView setting_icon = (ImageView) findViewById(R.id.setting_icon);
            setting_icon.setImageDrawable(VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_manage_memory, null));
            TextView settings = (TextView) findViewById(R.id.settings);
            settings.setText(R.string.setting_permission);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            // Pads the toolbar holder by the status bar height, because the bar is now drawn over
            // the content.
            findViewById(R.id.junk_clean_toolbar_holder).setPadding(0, StatusBarHelper
                    .getStatusBarHeight(this), 0, 0);
        }

    }

}
