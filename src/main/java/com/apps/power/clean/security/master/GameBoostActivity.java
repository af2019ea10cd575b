/*
 * Runs the game booster screen: a three-column grid of saved apps plus a trailing add tile, a
 * boost ball with a chain of animations, a header that fades in as the page scrolls, an edit mode
 * for removing or adding apps, a home-screen shortcut whose icon is a grid of up to four app
 * icons, and an optional native ad. onCreate wires the views and builds the animator sets, and
 * onStart reloads and sorts the list and starts the entry animation 700 ms later. A boost runs the
 * topGlowView fade-out, then the clean and float-ball animators, then a show or reverse set, then
 * the hint fade-out and finally the boosted-percent fade-in. The mode, isBoosting and
 * isDelayPassed fields and the adapter's selection are shared between these callbacks.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.module.gameboost.GameBoostPopActivity;
import com.bridazo.test.module.gameboost.view.GameBoostCleanBackgroundView;
import com.bridazo.test.module.gameboost.view.GameBoostCleanView;
import com.bridazo.test.module.gameboost.view.GameBoostFloatBallView;
import com.bridazo.test.view.DetectScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * mode and isNormalMode hold the same state in two forms, and only resetToNormalMode and
 * startEditMode change them, always together.
 */
public class GameBoostActivity extends ToolbarActivity {

    private ActionBar actionBar;
    private View headerShadow, headerBackground;
    private TextView emptyText, boostedText;
    /**
     * Every ad batch delivered by loadAd is kept here so onDestroy can release each one, including
     * the ones that were never bound.
     */
    List<NativeAdWrapper> nativeAds = new ArrayList<>();
    TextView boostHintText;
    /**
     * Taken once from cleanView and floatBallView in onCreate, then replayed together each time
     * the top glow fade-out ends.
     */
    Animator cleanAnimator, floatBallAnimator;

    private ViewGroup adContainer;
    private AdLoader adLoader;
    private GameBoostCleanView cleanView;
    private GameBoostCleanBackgroundView cleanBackgroundView;
    private GameBoostFloatBallView floatBallView;
    private AppCompatImageView topGlowView, rotatingImage, hintImage, glowImage;

    /**
     * 默认是正常模式
     */
    private boolean isNormalMode = true;

    /**
     * Holds NORMAL_MODE or EDIT_MODE and is read by the navigation and back handlers, the scroll
     * listener and the adapter's bind and click code.
     */
    private int mode = 1;

    private final static int NORMAL_MODE = 1;
    private final static int EDIT_MODE = 2;
    // 判断是否正在加速动画
    boolean isBoosting;

    /**
     * Filled in onCreate. hideAnimatorSet holds three of the same animator objects as
     * enterAnimatorSet and leaves out the header rotation and the hint fade.
     */
    private AnimatorSet enterAnimatorSet = new AnimatorSet();
    private AnimatorSet hideAnimatorSet = new AnimatorSet();
    /**
     * Holds the very same five animators as showAnimatorSet, and cleanView's end callback picks
     * one of the two by isDelayPassed.
     */
    AnimatorSet reverseAnimatorSet = new AnimatorSet();
    private View scrollingView;
    /**
     * Created on the main thread, it carries the delayed entry animation and the delayed toasts,
     * and onDestroy removes everything still queued on it.
     */
    Handler handler = new Handler();
    /**
     * Set true by the 700 ms runnable posted in onStart and set back to false when the top glow
     * finishes fading in, so it is true only from that delay until the next boost chain ends.
     */
    boolean isDelayPassed;
    /**
     * Text such as "27%", drawn at random when the boosted text starts fading in. The launch toast
     * falls back to "30%" while it is still null or empty.
     */
    String boostPercent;

    AppListAdapter adapter;
    private AppPickerDialog appPicker;

    /**
     * Composite icon built by refreshShortcutBitmap. The previous bitmap is recycled on each
     * rebuild, and this field may be null when nothing could be composed.
     */
    Bitmap shortcutBitmap;

    /**
     * Built in onCreate to open GameBoostPopActivity. It is both the shortcut's target and the key
     * used to find and remove an existing shortcut.
     */
    Intent shortcutIntent;

    /**
     * Counts shortcut button taps for this activity instance only, and each tap's event reports
     * the running count.
     */
    private int shortcutClickCount = 0;

    @Override
    public final int getThemeResId() {
        return R.style.GameBoosterTheme;
    }

    @Override
    protected final void applyToolbarColor() {
        // Uses the normal list background color, the same color resetToNormalMode gives the header
        // background.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.game_booster_recycler_view_background_color_normal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs are initialised before anything below reads or writes them.
        GameBoostPrefs.init();
        setContentView(R.layout.activity_game_boost);

        getWindow().setBackgroundDrawable(null);

        Toolbar appBar = (Toolbar) findViewById(R.id.main_activity_app_bar);
        setToolbar(appBar);

        // The action bar comes from the AppCompat delegate after setToolbar, and resetToNormalMode
        // and startEditMode set its title later.
        actionBar = getDelegate().getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.string_game_booster_name);
        }

        // The navigation icon leaves edit mode instead of closing the screen, matching the back
        // key handling in onKeyDown.
        appBar.setNavigationOnClickListener(view -> {
            switch (mode) {
                case NORMAL_MODE:
                    finish();
                    break;
                case EDIT_MODE:
                    resetToNormalMode();
                    break;
                default:
                    finish();
                    break;
            }
        });

        headerBackground = findViewById(R.id.recycler_view_background);
        headerShadow = findViewById(R.id.recycler_view_shadow);
        // The header starts transparent and updateHeaderAlpha fades it in as the page scrolls.
        headerBackground.setAlpha(0f);
        headerShadow.setAlpha(0f);


        adContainer = (ViewGroup) findViewById(R.id.header_ad_layout);
        // Stays hidden until an ad is bound into it, and onStart logs an ad view only while it is
        // visible.
        adContainer.setVisibility(View.GONE);

        findViewById(R.id.header_ad_choice).setVisibility(View.GONE);
        NativeAdManager.recordFrontChance("GameBoost");
        // Ads load only when this remote config entry reads true and the user is not ad-free.
        if (RemoteConfigReader.getBoolean(true, new String[]{"Application", "Modules", "GameBooster", "EnableAdsInApp"})) {
            AdManager.init();
            if (!AdManager.isAdFree()) {
                loadAd();
                EventTracker.logEvent("App_ManyInOne_PlacementViewed", new String[]{"Content", "GameBoost"});
            }
        }

        // The adapter must exist before the refresh task and the scan listener below, since both
        // read it.
        adapter = new AppListAdapter();
        scrollingView = findViewById(R.id.wrapper);
        DetectScrollView layout = (DetectScrollView) findViewById(R.id.app_layout);
        layout.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onVerticalScroll(int t) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollingView.getLayoutParams();
                // Parallax: the wrapper's top margin moves up at a third of the scroll speed. With
                // integer division, a scroll of 91 gives -91 / 3 = -30.
                params.topMargin = t * (-1) / 3;
                scrollingView.setLayoutParams(params);
                // Cached so resetToNormalMode can restore the right header alpha when edit mode
                // ends.
                scrollY = t;

                // In edit mode (mode 2) startEditMode holds the header fully opaque, so scrolling
                // must not fade it.
                if (mode != 2) {
                    updateHeaderAlpha(scrollY);
                }
            }
        });

        RecyclerView appListView = (RecyclerView) findViewById(R.id.app_grid_view);
        appListView.setAdapter(adapter);
        appListView.setHasFixedSize(true);

        // Three columns with vertical scrolling turned off, so the outer DetectScrollView does the
        // scrolling that drives the parallax above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        appListView.setLayoutManager(gridLayoutManager);
        appListView.setFocusable(false);

        // When the screen is opened from a notification, the click is logged and any non-empty
        // content string is handed to GameBoostPrefs.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false)) {
            String content = getIntent().getStringExtra("INTENT_EXTRA_FROM_NOTIFICATION_SYSTEM_CONTENT");
            EventTracker.logEvent("GameBoost_Notification_Clicked");
            if (!TextUtils.isEmpty(content)) {
                GameBoostPrefs.handleNotification(content);
            }
        }
        // Runs only when online and when GameBoostPrefs asks for a refresh. Installed apps are
        // filtered on the thread pool, and the result then replaces the grid and is saved.
        if (AppUtils.isNetworkConnected() && GameBoostPrefs.needsRefresh()) {
            new AsyncTask<Void, Void, ArrayList<String>>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected ArrayList<String> doInBackground(Void... params) {
                    // Runs off the main thread, and only the filtered package names come back to
                    // onPostExecute.
                    return AppListFilter.filter(AppInfoLookup.AppInfoSource.getInstance().getInstalledApps());
                }

                @Override
                protected void onPostExecute(ArrayList<String> packageNames) {
                    List<AppUsageEntry> appList = new ArrayList<>();
                    for (String pkgName : packageNames) {
                        Drawable iconDrawable = AppIconUtils.getAppIcon(pkgName);
                        String appName = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(pkgName);
                        // Packages without an icon or a label are dropped, so the grid and the
                        // saved list hold only apps that can be shown.
                        if (iconDrawable != null && appName != null) {
                            // Each new entry gets 0 and the current time alongside its package
                            // name and label.
                            AppUsageEntry entryApp = new AppUsageEntry(pkgName, 0, System.currentTimeMillis(), appName);
                            appList.add(entryApp);
                        }
                    }
                    adapter.setAppList(appList);
                    adapter.notifyDataSetChanged();

                    // The saved list is rebuilt from appList rather than packageNames, so dropped
                    // packages are not stored.
                    ArrayList<String> pkgList = new ArrayList<>();
                    for (AppUsageEntry app : appList) {
                        pkgList.add(app.packageName);
                    }
                    GameBoostPrefs.saveAppList(pkgList);
                    GameBoostPrefs.saveState();
                    // The bitmap is refreshed first because the shortcut check below needs it to
                    // be non-null.
                    refreshShortcutBitmap();
                    if (adapter.getAppList().size() > 0 && shortcutBitmap != null) {
                        // With at least one app and a composed icon, a shortcut is created one
                        // second later along with a toast. onDestroy drops this runnable if the
                        // screen closes first.
                        handler.postDelayed(() -> {
                            GameBoostManager.createShortcut(GameBoostActivity.this, shortcutIntent, shortcutBitmap, getString(R.string.string_game_boost_shortcut_name));
                            ToastHelper.show(getString(R.string.string_boost_shortcut_created_tip));
                        }, 1000);
                    }
                }
            }.executeOnExecutor(ThreadPoolManager.getInstance().executor);
        }

        shortcutImageView = (AppCompatImageView) findViewById(R.id.shortcut_image_view);

        shortcutButton = findViewById(R.id.boost_create_shortcut_view);
        tipText = (TextView) findViewById(R.id.boost_draw_folder_text);
        cleanView = (GameBoostCleanView) findViewById(R.id.clean_boost_view);
        floatBallView = (GameBoostFloatBallView) findViewById(R.id.float_boost_ball_view);
        topGlowView = (AppCompatImageView) findViewById(R.id.clean_boosted_glow_view);
        rotatingImage = (AppCompatImageView) findViewById(R.id.clean_header);
        hintImage = (AppCompatImageView) findViewById(R.id.hint);
        glowImage = (AppCompatImageView) findViewById(R.id.glow);
        glowImage.setAlpha(0f);

        cleanBackgroundView = (GameBoostCleanBackgroundView) findViewById(R.id.clean_bk_view);

        cleanBackgroundView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        boostHintText = (TextView) findViewById(R.id.boost_and_hint);
        boostedText = (TextView) findViewById(R.id.boosted_text);
        emptyText = (TextView) findViewById(R.id.main_page_empty_text_view);

        addButton = findViewById(R.id.add_button);
        removeButton = findViewById(R.id.remove_button);

        CleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
        // The scan runs with the filter set just above. When it finishes, it builds the text fade
        // sets and calls GameBoostManager.boost().
        CleanManager.Holder.getInstance().startScan(new CleanManager.MemoryCleanListener() {
            @Override
            public void onProgress(int progress, String appName) {

            }

            @Override
            public void onFinished(List<HSAppMemory> appCaches, long cleanSize) {
                MemoryUtils.getTotalMemory();
                // The scanned app caches go to cleanView, and the fade sets built below stay empty
                // until this callback runs.
                cleanView.setHsAppMemories(appCaches);
                // The fade-out set fades the hint text out while shifting it 8 px left over 200
                // ms; fillAfter keeps it transparent afterwards.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        boostHintText.setVisibility(View.INVISIBLE);
                        // getItemCount includes the add tile, so a count of 1 or less means there
                        // are no saved apps, and the empty text is shown instead of a boosted
                        // result.
                        if (adapter.getItemCount() <= 1) {
                            emptyText.setVisibility(View.VISIBLE);
                            boostedText.setVisibility(View.INVISIBLE);
                        } else {
                            boostedText.startAnimation(fadeInSet);
                        }

                    }
                });

                TranslateAnimation translateAnimation = new TranslateAnimation(0f, -8f, 0f, 0f);
                translateAnimation.setDuration(200);
                fadeOutSet.addAnimation(alphaAnimation);
                fadeOutSet.addAnimation(translateAnimation);

                // The fade-in set mirrors the fade-out: the boosted text fades in while sliding 8
                // px in from the right.
                AlphaAnimation alphaAnimationIn = new AlphaAnimation(0f, 1.0f);
                alphaAnimationIn.setDuration(200);
                alphaAnimationIn.setFillAfter(true);
                alphaAnimationIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // nextInt(10) gives n from 0 to 9, and n * 10 / 10 is just n, so the
                        // percent runs from 25 to 34; n = 7 gives "32%". The value is kept in
                        // boostPercent for the launch toast.
                        boostPercent = (int) (25.0f + (new Random().nextInt(10)) * 10.0f / 10.0f) + "%";
                        boostedText.setVisibility(View.VISIBLE);
                        boostedText.setText(getResources().getString(R.string.string_boosted_text, boostPercent));
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                    }
                });

                TranslateAnimation translateAnimationIn = new TranslateAnimation(8f, 0f, 0f, 0f);
                translateAnimationIn.setDuration(200);
                fadeInSet.addAnimation(alphaAnimationIn);
                fadeInSet.addAnimation(translateAnimationIn);

                // Called once here when the scan finishes, separately from the call made on each
                // ball tap.
                GameBoostManager.boost();
            }
        });

        cleanView.setCleanAnimationListener(new GameBoostCleanView.CleanAnimationListener() {

            @Override
            public void onCleanAnimationEnd() {
                if (isDelayPassed) {
                    // Runs when cleanView reports its animation done: showAnimatorSet if the
                    // onStart delay has passed, otherwise reverseAnimatorSet. Both hold the same
                    // five animators, so either one brings the header image, the glows and the
                    // shadow back.
                    showAnimatorSet.start();
                } else {
                    reverseAnimatorSet.start();
                }
            }
        });

        cleanAnimator = cleanView.getCleanAnimator();
        floatBallAnimator = floatBallView.getFloatBallAnimator();

        // nextInt(10) gives n from 0 to 9, so the starting angle runs from -190 to -217; n = 4
        // gives -190 - 12 = -202.
        float cleanHeaderRotation = -190.0f + -30.0f * (new Random().nextInt(10)) / 10.0f;

        rotatingImage.setRotation(cleanHeaderRotation);

        // 初始状态

        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(rotatingImage, "rotation", new float[] { cleanHeaderRotation + 60.0f });
        // Only an end value is given, so the rotation runs from the current angle to 60 degrees
        // past it, for example from -202 to -142.
        backgroundAnimator.setDuration(300);
        ObjectAnimator backgroundAlphaAnimator = ObjectAnimator.ofFloat(rotatingImage, "alpha", new float[] { 1f, 0f });
        backgroundAlphaAnimator.setDuration(300);
        ObjectAnimator hintAnimator = ObjectAnimator.ofFloat(hintImage, "alpha", new float[] { 1f, 0f });
        hintAnimator.setDuration(300);
        // The top glow fade-out drives the boost chain: its start sets isBoosting, and its end
        // plays the clean and float-ball animators together.
        ObjectAnimator animator = ObjectAnimator.ofFloat(topGlowView, "alpha", new float[] { 1f, 0f });
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isBoosting = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A fresh AnimatorSet wraps the two shared animators on every boost.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(cleanAnimator, floatBallAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                animatorSet.start();
            }
        });
        Animator backgroundAlphaAnimator2 = cleanBackgroundView.getShadowVisibleAnimator();

        // The entry set runs the rotation, the header image fade, the hint fade, the top glow
        // fade-out and the background shadow animator. Only the onStart delay starts it.
        enterAnimatorSet.playTogether(backgroundAnimator, backgroundAlphaAnimator, hintAnimator, animator, backgroundAlphaAnimator2);
        enterAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        // The hide set reuses three of those same objects without the rotation and the hint fade,
        // and tapping the ball starts it.
        hideAnimatorSet.playTogether(backgroundAlphaAnimator, animator, backgroundAlphaAnimator2);
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        // The names below now point to new animator objects, while the sets built above keep the
        // old ones. nextInt(10) gives an end angle from 0 to -27; n = 5 turns the image from -75
        // to -15.
        float endRotation = -30.0f * (new Random().nextInt(10)) / 10.0f;
        backgroundAnimator = ObjectAnimator.ofFloat(rotatingImage, "rotation", new float[] { endRotation - 60.0f, endRotation });
        backgroundAnimator.setDuration(600);
        backgroundAlphaAnimator = ObjectAnimator.ofFloat(rotatingImage, "alpha", new float[] { 0f, 1f });
        backgroundAlphaAnimator.setDuration(500);
        Animator glowAnimator = ObjectAnimator.ofFloat(glowImage, "alpha", new float[] { 0f, 1f });
        glowAnimator.setDuration(500);
        animator = ObjectAnimator.ofFloat(topGlowView, "alpha", new float[] { 0, 1f });
        animator.setDuration(500);
        // Once the top glow has faded back in, the hint text starts fading out, isBoosting is
        // cleared and isDelayPassed is reset.
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                boostHintText.startAnimation(fadeOutSet);
                isBoosting = false;
                if (isDelayPassed) {
                    isDelayPassed = false;
                }
            }
        });

        backgroundAlphaAnimator2 = cleanBackgroundView.getShadowInvisibleAnimator();

        // The show set turns the header image from endRotation - 60 to endRotation while the
        // header image, the bottom glow and the top glow fade in over 500 ms.
        showAnimatorSet.playTogether(backgroundAnimator, backgroundAlphaAnimator, glowAnimator, animator, backgroundAlphaAnimator2);

        reverseAnimatorSet.playTogether(backgroundAnimator, backgroundAlphaAnimator, glowAnimator, animator, backgroundAlphaAnimator2);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode this hands the selected packages to the picker as HSAppInfo
                // objects.
                List<HSAppInfo> checkedPackages = new ArrayList<>();
                // selectedPackages is a list. A long press adds a package only when it is not
                // already there; the HashSet drops duplicates before the picker is built.
                for (String pkgName : new HashSet<>(adapter.selectedPackages)) {
                    checkedPackages.add(new HSAppInfo(pkgName));
                }
                appPicker = new AppPickerDialog(GameBoostActivity.this, checkedPackages, new AppPickerDialog.OnAppPickedListener() {
                    @Override
                    public void onAppPicked(HSAppInfo appInfo) {
                        String packageName = appInfo.getPackageName();
                        AppUsageEntry itemToRemove = null;
                        for (AppUsageEntry itemEntry : adapter.appItems) {
                            // The picked package is matched ignoring case. With no match,
                            // itemToRemove stays null, and ArrayList.remove(null) changes nothing
                            // unless the list holds a null entry.
                            if (TextUtils.equals(packageName.toLowerCase(), itemEntry.packageName.toLowerCase())) {
                                itemToRemove = itemEntry;
                                break;
                            }
                        }
                        adapter.appItems.remove(itemToRemove);
                        GameBoostPrefs.removeApp(packageName);
                        adapter.notifyDataSetChanged();
                        // loadAppList then replaces the grid contents with the stored list from
                        // GameBoostManager, sorted again.
                        loadAppList();
                        refreshShortcutBitmap();
                        resetToNormalMode();
                    }
                });
                appPicker.show();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged inside resetToNormalMode only schedules a rebind, so
                // selectedPackages is still intact while the loop below reads it.
                resetToNormalMode();
                List<AppUsageEntry> toRemove = new ArrayList<>();
                for (AppUsageEntry itemEntry : adapter.appItems) {
                    if (adapter.selectedPackages.contains(itemEntry.packageName)) {
                        toRemove.add(itemEntry);
                    }
                }
                adapter.appItems.removeAll(toRemove);
                // The whole selection goes to GameBoostPrefs, not only the packages found in the
                // grid.
                GameBoostPrefs.removeApps(adapter.selectedPackages);
                adapter.selectedPackages.clear();
                adapter.notifyDataSetChanged();
                loadAppList();
                refreshShortcutBitmap();
            }
        });

        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the ball log an event and do nothing else in edit mode or mid-boost, and
                // during cooldown they show a toast instead.
                if (!isNormalMode) {
                    EventTracker.logEvent("GameBoost_MainPage_BoostBall_Clicked", new String[] { "Type", "EditState"});
                    return;
                }
                if (isBoosting) {
                    EventTracker.logEvent("GameBoost_MainPage_BoostBall_Clicked", new String[] { "Type", "Boosting"});
                    return;
                }
                if (GameBoostManager.isCoolingDown()) {
                    Toast.makeText(getApplicationContext(), R.string.string_boost_cooling_down_tip, Toast.LENGTH_SHORT).show();
                    return;
                }

                // With only the add tile present, the ball shows the empty text and no animation
                // starts.
                if (adapter.getItemCount() <= 1) {
                    boostHintText.setVisibility(View.INVISIBLE);
                    boostedText.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    boostHintText.setVisibility(View.VISIBLE);
                    boostedText.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.INVISIBLE);
                    // Resets the bottom glow, then starts the shorter hide set, whose top glow
                    // fade-out sets isBoosting and starts the clean animation.
                    glowImage.setAlpha(0f);
                    hideAnimatorSet.start();
                    GameBoostManager.boost();
                    EventTracker.logEvent("GameBoost_MainPage_BoostBall_Clicked", new String[] { "Type", "Boosted"});
                }
            }
        });

        shortcutImageView = (AppCompatImageView) findViewById(R.id.shortcut_image_view);

        shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClass(this, GameBoostPopActivity.class);

        shortcutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new StringBuilder().append("createShortcutView.onClick() shortCutBitmap = ").append(shortcutBitmap);
                shortcutClickCount++;
                EventTracker.logEvent("GameBoost_MainPage_CreateFolder_Clicked", new String[] { "Times", String.valueOf(shortcutClickCount)});
                // Nothing happens without a composed bitmap, and refreshShortcutBitmap also makes
                // this button unclickable when the list is empty.
                if (shortcutBitmap != null) {
                    String shortcutName = getString(R.string.string_game_boost_shortcut_name);
                    // An existing shortcut with the same name and intent is removed first, so the
                    // new one carries the current icons.
                    if (GameBoostManager.hasShortcut(GameBoostActivity.this, shortcutName, shortcutIntent)) {
                        GameBoostManager.removeShortcut(shortcutIntent, shortcutName);
                    }
                    GameBoostManager.createShortcut(GameBoostActivity.this, shortcutIntent, shortcutBitmap, shortcutName);
                    // The confirmation toast is shown only below Android O.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        ToastHelper.show(getString(R.string.string_boost_shotcut_added));
                    }
                }
            }
        });
        // The one-click text is added to the tip only when external ads are not hidden for this
        // placement.
        if (!ExternalAdsUtils.shouldHideExternalAds("GameBoost")) {
            String text = getString(R.string.string_draw_folder_text) + " " + getString(R.string.string_boost_one_click_to_boost);
            tipText.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the 700 ms entry runnable and the one-second toast and shortcut runnables if they
        // are still queued, so they do not run after destruction.
        handler.removeCallbacksAndMessages(null);
        // A non-null adLoader means a load is still in flight, because loadAd sets it back to null
        // on either result.
        if (adLoader != null) {
            adLoader.cancel();
            EventTracker.logEvent("App_ManyInOne_Status", new String[]{"Content", "GameBoost", "Action", "Load", "Result", "Cancel"});
        }
        // Every wrapper that onAdLoaded ever added is released, whether or not it was bound.
        for (NativeAdWrapper ad : nativeAds) {
            ad.ad.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back leaves edit mode instead of closing, like the toolbar navigation, and any other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mode) {
                case NORMAL_MODE:
                    finish();
                    break;
                case EDIT_MODE:
                    resetToNormalMode();
                    break;
                default:
                    finish();
                    break;
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent().getBooleanExtra("EXTRA_IS_FROM_GAME_PAGE_POPUP", false);
        // The picker is refreshed on return only if one has been created.
        if (appPicker != null) {
            appPicker.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the grid and the shortcut icon are rebuilt from stored data, for
        // example after returning from AppSelectActivity.
        loadAppList();
        refreshShortcutBitmap();
        // After 700 ms the entry set starts unless a boost is already running, and isDelayPassed
        // lets cleanView's end callback choose showAnimatorSet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDelayPassed = true;
                if (!isBoosting) {
                    // Same empty check as the ball tap: a count of 1 is only the add tile.
                    if (adapter.getItemCount() <= 1) {
                        boostHintText.setVisibility(View.INVISIBLE);
                        boostedText.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        boostHintText.setVisibility(View.VISIBLE);
                        boostedText.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.INVISIBLE);
                        glowImage.setAlpha(0f);
                        enterAnimatorSet.start();
                    }
                }
            }
        }, 700);
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            EventTracker.logEvent("GameBoost_GameAD_Viewed", new String[]{"From", "MainPage", "AdType", "Native"});
        }
    }

    /**
     * Sorts the list returned by GameBoostManager in place, then the adapter copies its entries
     * into its own list.
     */
    private void loadAppList() {
        List<AppUsageEntry> appItems = GameBoostManager.getBoostedApps();
        // sortTime is fixed once per sort, so every comparison measures time since last use from
        // the same instant and the order stays consistent during the sort.
        sortTime = System.currentTimeMillis();
        Collections.sort(appItems, appComparator);
        adapter.setAppList(appItems);
        adapter.notifyDataSetChanged();
        EventTracker.logEvent("GameBoost_MainPage_Viewed", new String[]{"Amount", String.valueOf(appItems.size())});
    }

    private long sortTime;

    /**
     * Entries are ordered by usefulness, highest first, which is launches per millisecond since
     * last use. For example, 10 launches last used 1000 ms ago gives 0.01. The result is 10 *
     * usefulness order + name order. The name term is at most ±1, so it never outweighs a usefulness
     * difference and only decides ties. Null entries sort before all others.
     */
    private Comparator<AppUsageEntry> appComparator = new Comparator<AppUsageEntry>() {
        @Override
        public int compare(AppUsageEntry lhs, AppUsageEntry rhs) {
            // According to usefulness, sort packages in descending order based on how many times it has been launched
            // and when the last time it has been used.
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs.equals(rhs)) {
                return 0;
            } else {

                // If lastUsedTime equals sortTime, the float division yields Infinity for a
                // positive count or NaN for zero. Float.compare ranks NaN above Infinity and both
                // above any finite value, so such entries come first.
                float usefulnessLeft = 1.0f * lhs.launchCount / (sortTime - lhs.lastUsedTime);
                float usefulnessRight = 1.0f * rhs.launchCount / (sortTime - rhs.lastUsedTime);

                int comparedByUsefulness = Float.compare(usefulnessRight, usefulnessLeft);
                int comparedByName;
                // When either label is missing, only the usefulness term decides the order.
                if (lhs.appLabel == null || rhs.appLabel == null) {
                    comparedByName = 0;
                } else {
                    comparedByName = Integer.signum(lhs.appLabel.compareToIgnoreCase(rhs.appLabel));
                }

                return 10 * comparedByUsefulness + comparedByName;
            }
        }
    };

    /**
     * Restores the normal colors and title, reapplies the scroll-based header alpha, hides the add
     * and remove buttons and rebinds the grid. In normal mode, binding each app cell hides its
     * check mark and clears selectedPackages.
     */
    private void resetToNormalMode() {
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.game_booster_toolbar_color_normal));
        mode = NORMAL_MODE;
        isNormalMode = true;
        headerBackground.setBackgroundColor(getResources().getColor(R.color.game_booster_recycler_view_background_color_normal));
        updateHeaderAlpha(scrollY);
        actionBar.setTitle(R.string.string_game_booster_name);
        removeButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Forces the header fully opaque, clears the title and shows the add and remove buttons. The
     * rebind shows a check mark on every app cell and blanks out the add tile.
     */
    private void startEditMode() {
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.game_booster_toolbar_color_edit_mode));
        mode = EDIT_MODE;
        isNormalMode = false;
        headerBackground.setBackgroundColor(getResources().getColor(R.color.game_booster_recycler_view_background_color_edit_mode));
        headerBackground.setAlpha(1f);
        headerShadow.setAlpha(1f);
        actionBar.setTitle("");
        removeButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every entry in appItems gets a cell, followed by one trailing add tile. selectedPackages
     * holds the edit-mode selection as package names.
     */
    final class AppListAdapter extends RecyclerView.Adapter {
        private final ArrayList<String> selectedPackages = new ArrayList<>();
        final List<AppUsageEntry> appItems = new ArrayList<>();

        private AppListAdapter() {}

        /**
         * Returns a copy, so callers such as refreshShortcutBitmap iterate over a list that later
         * changes to appItems do not affect.
         */
        final List<AppUsageEntry> getAppList() {
            return new ArrayList<>(appItems);
        }

        /**
         * Copies the given entries. The caller then calls notifyDataSetChanged, as every call site
         * here does.
         */
        final void setAppList(List<AppUsageEntry> list) {
            appItems.clear();
            appItems.addAll(list);
        }

        @Override
        public int getItemCount() {
            return appItems.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppViewHolder appViewHolder = (AppViewHolder) holder;
            // Positions come from holder.getAdapterPosition() rather than the position argument,
            // and the index equal to appItems.size() is the add tile.
            if (holder.getAdapterPosition() == appItems.size()) {
                // The add tile never shows a check mark, and in edit mode its icon and name are
                // hidden as well.
                appViewHolder.checkView.setVisibility(View.INVISIBLE);
                if (mode == EDIT_MODE) {
                    appViewHolder.iconView.setVisibility(View.INVISIBLE);
                    appViewHolder.nameView.setVisibility(View.INVISIBLE);
                } else {
                    appViewHolder.iconView.setVisibility(View.VISIBLE);
                    appViewHolder.nameView.setVisibility(View.VISIBLE);
                    appViewHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.game_boost_add_icon));
                    appViewHolder.nameView.setText(R.string.string_empty_text);
                    appViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GameBoostActivity.this, AppSelectActivity.class);
                            // Opens AppSelectActivity with request code 0, and onStart reloads the
                            // list when this screen comes back.
                            startActivityForResult(intent, 0);
                            EventTracker.logEvent("GameBoost_AddGamePage_Viewed", new String[] { "From", "MainPage"});
                        }
                    });
                    // A recycled holder may still carry an app cell's long-click listener, so the
                    // add tile clears it.
                    appViewHolder.iconView.setOnLongClickListener(null);
                }
            } else {
                appViewHolder.iconView.setVisibility(View.VISIBLE);
                appViewHolder.nameView.setVisibility(View.VISIBLE);
                // The icon is loaded by package name through ImageLoader into the recycled icon
                // view.
                ImageLoader.with(GameBoostActivity.this).load(appItems.get(holder.getAdapterPosition()).packageName).into(appViewHolder.iconView);
                appViewHolder.nameView.setText(appItems.get(holder.getAdapterPosition()).appLabel);
                appViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read again at click time and NO_POSITION is skipped,
                        // since the cell may have been removed after it was bound.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // In edit mode a tap toggles the package in selectedPackages and swaps
                            // the check icon directly without a rebind, and unchecking the last
                            // one leaves edit mode.
                            if (mode == EDIT_MODE) {
                                if (selectedPackages.contains(appItems.get(holder.getAdapterPosition()).packageName)) {
                                    appViewHolder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.apps_uncheck, null));
                                    selectedPackages.remove(appItems.get(holder.getAdapterPosition()).packageName);
                                    if (selectedPackages.isEmpty()) {
                                        resetToNormalMode();
                                    }
                                } else {
                                    appViewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.apps_checked));
                                    selectedPackages.add(appItems.get(holder.getAdapterPosition()).packageName);
                                }
                            } else {
                                // In normal mode a tap launches the app if it has a launch intent,
                                // notifies GameBoostPrefs before and after startActivity, and
                                // shows a boost toast one second later.
                                PackageManager manager = getPackageManager();
                                Intent launchIntent = manager.getLaunchIntentForPackage(appItems.get(holder.getAdapterPosition()).packageName);
                                EventTracker.logEvent("GameBoost_MainPage_GameIcon_Clicked");
                                if (launchIntent != null) {
                                    GameBoostPrefs.onAppLaunching(appItems.get(holder.getAdapterPosition()).packageName);
                                    startActivity(launchIntent);
                                    GameBoostPrefs.onAppLaunched(appItems.get(holder.getAdapterPosition()).packageName);

                                    final String appName = appItems.get(holder.getAdapterPosition()).appLabel;

                                    handler.postDelayed(() -> {
                                        // boostPercent is still unset if the boosted text has not
                                        // yet faded in on this screen.
                                        if (TextUtils.isEmpty(boostPercent)) {
                                            boostPercent = "30%";
                                        }
                                        ToastHelper.show(getResources().getString(R.string.string_game_boost_ball_to_boost_tip2, appName, boostPercent));
                                    }, 1000);
                                }
                            }
                        }
                    }

                });
                appViewHolder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // A long press adds its package at most once and enters edit mode.
                            // Returning true consumes the press, so no click follows.
                            if (!selectedPackages.contains(appItems.get(holder.getAdapterPosition()).packageName)) {
                                selectedPackages.add(appItems.get(holder.getAdapterPosition()).packageName);
                            }
                            startEditMode();
                        }
                        return true;
                    }
                });
                // In edit mode the check marks follow selectedPackages, while in normal mode
                // binding an app cell also clears the selection.
                if (mode == EDIT_MODE) {
                    appViewHolder.checkView.setVisibility(View.VISIBLE);
                    if (selectedPackages.contains(appItems.get(holder.getAdapterPosition()).packageName)) {
                        appViewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.apps_checked));
                    } else {
                        appViewHolder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.apps_uncheck, null));
                    }
                } else {
                    appViewHolder.checkView.setVisibility(View.INVISIBLE);
                    selectedPackages.clear();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes on the item's root view are not turned
            // into layout params.
            return new AppViewHolder(View.inflate(GameBoostActivity.this, R.layout.item_game_booster_app, null));
        }

        final class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            TextView nameView;
            AppCompatImageView checkView;

            AppViewHolder(View view) {
                super(view);
                iconView = (AppCompatImageView) view.findViewById(R.id.app_icon);
                nameView = (TextView) view.findViewById(R.id.app_name);
                checkView = (AppCompatImageView) view.findViewById(R.id.image_check);
            }
        }
    }

    /**
     * Latest offset passed to onVerticalScroll, which resetToNormalMode reuses.
     */
    private int scrollY;

    // Fades the header in while the page scrolls from 37dp to 74dp.
    private void updateHeaderAlpha(int scrollY) {
        if (scrollY < AppLockManager.dpToPx(37)) {
            headerBackground.setAlpha(0f);
            headerShadow.setAlpha(0f);
        } else if (scrollY > AppLockManager.dpToPx(74)) {
            headerBackground.setAlpha(1f);
            headerShadow.setAlpha(1f);
        } else {
            // The alpha is linear between the two thresholds. If dpToPx(37) were 100 and
            // dpToPx(74) were 200, a scroll of 150 would give (150 - 100) / 100 = 0.5.
            float alpha = (scrollY - AppLockManager.dpToPx(37)) * 1.0f / AppLockManager.dpToPx(37);
            headerBackground.setAlpha(alpha);
            headerShadow.setAlpha(alpha);
        }
    }

    /**
     * Enables the shortcut button only when the list has apps. It then composes the icons of up to
     * four of the first entries, in current grid order, into a new shortcutBitmap and shows it.
     */
    private void refreshShortcutBitmap() {
        List<AppUsageEntry> appList = adapter.getAppList();
        if (appList.size() <= 0) {
            shortcutButton.setClickable(false);
            shortcutButton.setBackgroundResource(R.drawable.fancy_button_boost_create_shortcut_disabled_bg);
        } else {
            shortcutButton.setClickable(true);
            shortcutButton.setBackgroundResource(R.drawable.fancy_button_boost_create_shortcut_bg);
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        // Icons that fail to convert are skipped, so composeGrid may get fewer than four bitmaps
        // even when there are four or more apps.
        for (int i = 0; i < Math.min(appList.size(), 4); i++) {
            Bitmap appBitmap = BitmapUtils.drawableToBitmap(AppIconUtils.getAppIcon(appList.get(i).packageName));
            if (appBitmap != null) {
                bitmaps.add(appBitmap);
            }
        }
        // The previous composite is recycled before the new one is built, unless it is already
        // recycled.
        if (shortcutBitmap != null) {
            if (!shortcutBitmap.isRecycled()) {
                shortcutBitmap.recycle();
                System.gc();
            }
        }
        shortcutBitmap = BitmapGridComposer.composeGrid(this, bitmaps);
        // If composeGrid returns null, the preview is cleared and a tap on the shortcut button
        // does nothing.
        if (shortcutBitmap != null) {
            shortcutImageView.setImageBitmap(shortcutBitmap);
        } else {
            shortcutImageView.setImageBitmap(null);
        }
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so this set
     * already exists when onCreate fills it.
     */
    AnimatorSet showAnimatorSet = new AnimatorSet();

    private View shortcutButton, addButton, removeButton;
    private AppCompatImageView shortcutImageView;
    private TextView tipText;

    /**
     * AnimationSet(true) makes the parts share one interpolator, and both sets are filled in the
     * scan's onFinished callback.
     */
    AnimationSet fadeOutSet = new AnimationSet(true);
    AnimationSet fadeInSet = new AnimationSet(true);

    /**
     * adLoader doubles as an in-flight flag: a new load starts only when none is running, and both
     * outcomes set it back to null.
     */
    private void loadAd() {
        if (adLoader == null) {
            NativeAdManager.recordChance("GameBoost");
            adLoader = NativeAdManager.createAd("GameBoost");
            adLoader.load(new AdLoader.AdLoadListener() {
                @Override
                public void onAdFailed(AdErrorMessage errorMessage) {
                    adLoader = null;
                }

                @Override
                public void onAdLoaded(List<NativeAdWrapper> nativeAdWrappers) {
                    adLoader = null;
                    if (nativeAdWrappers == null || nativeAdWrappers.isEmpty()) {
                        return;
                    }
                    EventTracker.logEvent("App_ManyInOne_Status", new String[]{"Content", "GameBoost", "Action", "Load", "Result", "Success"});
                    // All wrappers are kept so onDestroy can release them, but only the first one
                    // is bound into adContainer.
                    nativeAds.addAll(nativeAdWrappers);

                    NativeAdWrapper nativeAd = nativeAdWrappers.get(0);
                    NativeAdBinder.bindNativeAd(nativeAd, adContainer, adCallback);
                }
            });
        }
    }

    /**
     * When the ad is bound, two view events are logged. When it is clicked, two more events are
     * logged and a replacement ad starts loading.
     */
    private NativeAdBinder.AdCallback adCallback = new NativeAdBinder.AdCallback() {
        @Override
        public void onAdBound() {
            EventTracker.logEvent("App_ManyInOne_AdViewed", new String[] { "Content", "GameBoost"});
            EventTracker.logEvent("GameBoost_GameAD_Viewed", new String[]{"From", "MainPage"});
        }

        @Override
        public void onAdClicked() {
            loadAd();
            EventTracker.logEvent("GameBoost_GameAD_Clicked", new String[]{"From", "MainPage"});
            EventTracker.logEvent("GameBoost_MainPage_GameAD_Clicked", new String[]{"From", "MainPage", "AdType", "Native"});
        }
    };

}
