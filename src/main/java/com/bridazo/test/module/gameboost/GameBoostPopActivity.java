/*
 * Runs a dialog-sized game boost screen. On creation it scans memory, hands the result to
 * cleanView, builds the label slide animations and calls GameBoostManager.boost(). A three-column
 * grid of boosted games, re-sorted by a launch-frequency score in each onStart, lets the user
 * launch a game or long-press into an edit mode for removing games. The fields mode and
 * isNormalMode switch together between normal (1) and edit (2), while the adapter's
 * selectedPackages holds the packages picked for removal. A native ad is loaded unless the app is
 * licensed or external ads are hidden, and each loaded ad is released in onDestroy.
 */
package com.bridazo.test.module.gameboost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.apps.power.clean.security.master.AdLoader;
import com.apps.power.clean.security.master.AdError;
import com.apps.power.clean.security.master.AdManager;
import com.apps.power.clean.security.master.AppFilterConfig;
import com.apps.power.clean.security.master.AppSelectActivity;
import com.apps.power.clean.security.master.AppUsageEntry;
import com.apps.power.clean.security.master.AppPickerDialog;
import com.apps.power.clean.security.master.BaseActivity;
import com.apps.power.clean.security.master.GameBoostManager;
import com.apps.power.clean.security.master.GameBoostPrefs;
import com.apps.power.clean.security.master.ImageLoader;
import com.apps.power.clean.security.master.LicenseChecker;
import com.apps.power.clean.security.master.MemoryCleanManager;
import com.apps.power.clean.security.master.MemoryUtils;
import com.apps.power.clean.security.master.NativeAdWrapper;
import com.apps.power.clean.security.master.NativeAdBinder;
import com.apps.power.clean.security.master.Analytics;
import com.apps.power.clean.security.master.ToastUtils;
import com.apps.power.clean.security.master.ExternalAdsUtils;
import com.bridazo.test.R;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppInfo;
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
 * GameBoost弹出界面，展示游戏列表并提供加速
 */

public class GameBoostPopActivity extends BaseActivity {

    /**
     * Views looked up once in onCreate. The animators built there drive boostIcon,
     * rotatingRingIcon, glowIcon and cleanBackgroundView, and a tap on cleanView starts a boost.
     */
    private GameBoostCleanView cleanView;
    private GameBoostCleanBackgroundView cleanBackgroundView;
    private GameBoostFloatBallView floatBallView;
    private AppCompatImageView boostIcon;
    private AppCompatImageView rotatingRingIcon;
    private AppCompatImageView topRightIcon;
    /**
     * backgroundIcon and headerContainer change color with the mode: the header color and
     * gameboost_bg in normal mode, the selector color and a red gradient in edit mode.
     */
    private AppCompatImageView backgroundIcon;
    private View headerContainer;
    /**
     * Both ad containers start GONE in onCreate. onStart checks the native container first, then
     * the express one, to log which kind of ad is visible.
     */
    private ViewGroup nativeAdContainer;
    private ViewGroup expressAdContainer;

    /**
     * Non-null only while a load is in flight. Both load callbacks set it back to null, so loadAd
     * runs at most one request at a time and can start another afterward.
     */
    private AdLoader adLoader;

    private AppCompatImageView glowIcon;
    /**
     * Starts at alpha 0. Each start of the intro or of a boost from a cleanView tap sets it back
     * to 0 before the animation runs.
     */
    private AppCompatImageView resultIcon;
    /**
     * The start paths in onStart and in the cleanView click handler show one of these three labels
     * and hide the other two. The empty label is used when no games are listed.
     */
    TextView boostingLabel;
    TextView boostedLabel;
    TextView emptyLabel;
    /**
     * Visible only in edit mode, together with removeAppsButton. Their click handlers do nothing
     * while mode is 1.
     */
    private View cancelEditButton;
    private View removeAppsButton;
    /**
     * Its alpha follows the scroll position of the outer container, from 0 at the top to 1 at 50
     * pixels and beyond.
     */
    private View toolbarShadow;
    Animator cleanAnimator;
    Animator floatBallAnimator;
    GameBoostPopActivity.AppListAdapter appAdapter;
    /**
     * Stays null until the remove button is first pressed in edit mode. Each later press replaces
     * it with a new dialog.
     */
    private AppPickerDialog appPicker;
    /**
     * Text such as "32%", set when the boosted label starts fading in. The launch toast falls back
     * to "30%" while it is still empty.
     */
    String boostPercent;

    /**
     * isBoosting == true 表示真正的加速动画正在进行
     */
    boolean isBoosting;
    /**
     * Set to true by the task that onStart posts with a 700 ms delay.
     */
    boolean delayElapsed;

    /**
     * Fades out the ring, glow and boost icons while turning the ring 60 degrees. The delayed task
     * in onStart starts it when games are listed and no boost is running.
     */
    private AnimatorSet introAnimatorSet = new AnimatorSet();
    /**
     * enterAnimatorSet and exitAnimatorSet hold the same five animators. These turn the ring back
     * into place and fade the ring, result and boost icons up to full alpha.
     */
    AnimatorSet enterAnimatorSet = new AnimatorSet();
    /**
     * Shares the ring-alpha, boost-icon and background animators with introAnimatorSet but leaves
     * out the ring rotation and the glow fade. A tap on cleanView starts it.
     */
    private AnimatorSet boostAnimatorSet = new AnimatorSet();
    AnimatorSet exitAnimatorSet = new AnimatorSet();
    /**
     * AnimationSet(true) makes the child animations share the set's interpolator.
     * fadeInOutAnimations fills both sets, pairing an alpha fade with an 8-pixel horizontal slide.
     */
    AnimationSet slideOutSet = new AnimationSet(true);
    AnimationSet slideInSet = new AnimationSet(true);

    /**
     * Each batch delivered by the loader is appended here, not just the first ad that gets bound,
     * so onDestroy can release all of them.
     */
    private List<NativeAdWrapper> nativeAds = new ArrayList<>();

    /**
     * 正常模式（非编辑模式）
     */
    private boolean isNormalMode = true;

    /**
     * 页面模式，1为普通模式，2为编辑模式。普通模式是点击app进入游戏，编辑模式是对选择的app进行移除。
     */
    private int mode = 1;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so the
     * runnables it runs can update views.
     */
    private Handler handler = new Handler();
    /**
     * Passed to NativeAdBinder when an ad is bound. A click on the ad asks loadAd for another one,
     * and that request is skipped if a load is still pending.
     */
    private NativeAdBinder.AdCallback adListener = new NativeAdBinder.AdCallback() {
        @Override
        public void onAdBound() {
            Analytics.logEvent("App_ManyInOne_AdViewed", "Content", "GameBoostPop");
            Analytics.logEvent("GameBoost_GameAD_Viewed", "From", "PopPage");
        }

        @Override
        public void onAdClicked() {
            loadAd();
            Analytics.logEvent("GameBoost_GameAD_Clicked", "From", "PopPage");
            Analytics.logEvent("GameBoost_MainPage_GameAD_Clicked", "From", "MainPage", "AdType", "Native");
        }
    };

    /**
     * Undoes the long-click handler's edit-mode changes: it shows the top-right icon again,
     * restores the header colors and hides the cancel and remove buttons. The closing rebind hides
     * the checkboxes and restores the add tile. Binding game tiles in mode 1 also clears
     * selectedPackages.
     */
    private void resetToNormalMode() {
        mode = 1;
        isNormalMode = true;
        topRightIcon.setVisibility(View.VISIBLE);
        backgroundIcon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.boost_header_background_color)));
        headerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.gameboost_bg));
        cancelEditButton.setVisibility(View.INVISIBLE);
        removeAppsButton.setVisibility(View.INVISIBLE);
        appAdapter.notifyDataSetChanged();


    }

    /**
     * Records an ad chance and starts a load for the GameBoostPop placement only when none is
     * pending. Only the first ad of a successful batch is bound into nativeAdContainer. An error
     * or an empty batch just clears adLoader.
     */
    private void loadAd() {
        if (adLoader == null) {
            AdManager.recordChance("GameBoostPop");
            adLoader = AdManager.createAd("GameBoostPop");
            adLoader.load(new AdLoader.AdLoadListener() {
                @Override
                public void onAdError(AdError e) {
                    adLoader = null;
                }

                @Override
                public void onAdLoaded(List<NativeAdWrapper> nativeAds) {
                    adLoader = null;
                    if (nativeAds == null || nativeAds.isEmpty()) {
                        return;
                    }
                    Analytics.logEvent("App_ManyInOne_Status", "Content", "GameBoostPop", "Action", "Load", "Result", "Success");
                    GameBoostPopActivity.this.nativeAds.addAll(nativeAds);
                    NativeAdBinder.bindNativeAd(nativeAds.get(0), nativeAdContainer, adListener);
                }
            });
        }
    }

    @Override
    protected int getActivityTheme() {
        return R.style.AppTheme_FastCharge_HistoryActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default window animation with a fade when this screen opens.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_boost_pop);
        nativeAdContainer = (ViewGroup) findViewById(R.id.game_boost_pop_ad_container);
        nativeAdContainer.setVisibility(View.GONE);
        expressAdContainer = (ViewGroup) findViewById(R.id.ad_express);
        expressAdContainer.setVisibility(View.GONE);
        // The front chance is recorded on every create. The ad load itself is skipped for licensed
        // users and when external ads are hidden for GameBoost.
        AdManager.recordFrontChance("GameBoostPop");
        LicenseChecker.init();
        if (!LicenseChecker.isLicensed() && !ExternalAdsUtils.shouldHideExternalAds("GameBoost")) {
            loadAd();
            Analytics.logEvent("App_ManyInOne_PlacementViewed", "Content", "GameBoostPop");
        }

        // Sizes the window as a popup: the screen width minus margin_large, and the screen height
        // minus margin_larger at top and bottom. For example, a 1080 x 1920 screen with margins of
        // 48 and 64 pixels gives a 1032 x 1792 window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_large);
        attributes.height = getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.margin_larger) * 2;
        getWindow().setAttributes(attributes);

        // A tap outside the window closes the activity, as it would a dialog.
        setFinishOnTouchOutside(true);

        appAdapter = new GameBoostPopActivity.AppListAdapter();
        RecyclerView appList = (RecyclerView) findViewById(R.id.boost_pop_app_list);
        // Vertical scrolling is turned off for the grid, leaving scrolling to the DetectScrollView
        // that contains the list.
        appList.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        appList.setHasFixedSize(true);
        appList.setFocusable(false);
        appList.setAdapter(appAdapter);

        cleanView = (GameBoostCleanView) findViewById(R.id.boost_cleaner);
        floatBallView = (GameBoostFloatBallView) findViewById(R.id.game_boost_float_ball_view);
        boostIcon = (AppCompatImageView) findViewById(R.id.boost_icon);
        rotatingRingIcon = (AppCompatImageView) findViewById(R.id.rotating_ring_icon);
        glowIcon = (AppCompatImageView) findViewById(R.id.glow_icon);
        resultIcon = (AppCompatImageView) findViewById(R.id.boosted_icon);
        resultIcon.setAlpha(0f);
        cleanBackgroundView = (GameBoostCleanBackgroundView) findViewById(R.id.clean_background);
        cleanBackgroundView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        boostingLabel = (TextView) findViewById(R.id.boosting_label);
        boostedLabel = (TextView) findViewById(R.id.boosted_label);
        emptyLabel = (TextView) findViewById(R.id.boost_empty_text);
        removeAppsButton = (View) findViewById(R.id.title_remove_text);
        cancelEditButton = (View) findViewById(R.id.title_cancel_text);
        topRightIcon = (AppCompatImageView) findViewById(R.id.boost_top_right_icon);
        backgroundIcon = (AppCompatImageView) findViewById(R.id.boost_title_background_icon);
        headerContainer = (View) findViewById(R.id.boost_pop_activity_header_container);
        toolbarShadow = (View) findViewById(R.id.boost_pop_app_list_shadow);
        // The shadow starts hidden, matching a scroll position of 0.
        toolbarShadow.setAlpha(0f);

        // The clean filter is set on the shared manager before the scan starts. Progress callbacks
        // are ignored. On completion the memory list goes to cleanView, the label slide sets are
        // built and GameBoostManager.boost() is called.
        MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
        MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.MemoryCleanListener() {
            @Override
            public void onProgress(int cleanedProgress, String appLabel) {

            }

            @Override
            public void onCompleted(List<HSAppMemory> resultList, long cleanedSize) {
                MemoryUtils.getTotalMemory();
                cleanView.setHsAppMemories(resultList);
                fadeInOutAnimations();
                GameBoostManager.boost();
            }
        });

        // cleanView reports the end of its clean animation to a listener built around this
        // activity.
        cleanView.setCleanAnimationListener(new BoostCleanEndListener(this));
        cleanAnimator = cleanView.getCleanAnimator();
        floatBallAnimator = floatBallView.getFloatBallAnimator();

        // The start angle is -190 minus 0 to 9 random steps of 3 degrees, so it falls between -190
        // and -217. For nextInt 4 it is -202, and the ring turns to -142 over 300 ms.
        float startAngle = -160 - 30 + new Random().nextInt(10) * -30 * 1.0f / 10;
        rotatingRingIcon.setRotation(startAngle);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rotatingRingIcon, "rotation", startAngle + 60);
        rotationAnimator.setDuration(300);
        ObjectAnimator ringAlphaAnimator = ObjectAnimator.ofFloat(rotatingRingIcon, "alpha", 1f, 0f);
        ringAlphaAnimator.setDuration(300);
        ObjectAnimator glowIconOutAnimator = ObjectAnimator.ofFloat(glowIcon, "alpha", 1f, 0f);
        glowIconOutAnimator.setDuration(300);
        ObjectAnimator boostIconOutAnimator = ObjectAnimator.ofFloat(boostIcon, "alpha", 1f, 0f);
        boostIconOutAnimator.setDuration(300);
        boostIconOutAnimator.addListener(new BoostIconFadeOutListener(this));
        Animator backgroundOutAnimator = cleanBackgroundView.getShadowVisibleAnimator();
        introAnimatorSet.playTogether(rotationAnimator, ringAlphaAnimator, glowIconOutAnimator, boostIconOutAnimator, backgroundOutAnimator);

        // These are the same animator objects used in introAnimatorSet, so the fade-out listener
        // on boostIconOutAnimator fires for both sets.
        boostAnimatorSet.playTogether(ringAlphaAnimator, boostIconOutAnimator, backgroundOutAnimator);

        // The end angle runs from 0 down to -27 in steps of 3. For nextInt 5 it is -15: the ring
        // turns from -75 to -15 over 600 ms while fading in over 500 ms.
        float endAngle = -30 * new Random().nextInt(10) * 1.0f / 10;
        ObjectAnimator rotationAnimator1 = ObjectAnimator.ofFloat(rotatingRingIcon, "rotation", endAngle - 60, endAngle);
        rotationAnimator1.setDuration(600);
        ObjectAnimator ringAlphaAnimator1 = ObjectAnimator.ofFloat(rotatingRingIcon, "alpha", 0f, 1f);
        ringAlphaAnimator1.setDuration(500);
        ObjectAnimator resultIconInAnimator = ObjectAnimator.ofFloat(resultIcon, "alpha", 0f, 1f);
        resultIconInAnimator.setDuration(500);
        ObjectAnimator boostIconInAnimator = ObjectAnimator.ofFloat(boostIcon, "alpha", 0f, 1f);
        boostIconInAnimator.setDuration(500);
        boostIconInAnimator.addListener(new BoostIconFadeInListener(this));
        Animator backgroundInAnimator = cleanBackgroundView.getShadowInvisibleAnimator();
        enterAnimatorSet.playTogether(rotationAnimator1, ringAlphaAnimator1, resultIconInAnimator, boostIconInAnimator, backgroundInAnimator);

        exitAnimatorSet.playTogether(rotationAnimator1, ringAlphaAnimator1, resultIconInAnimator, boostIconInAnimator, backgroundInAnimator);

        DetectScrollView appListContainer = (DetectScrollView) findViewById(R.id.boost_pop_activity_container);
        // The shadow alpha is scrollY divided by 50 up to 50 pixels, so a scroll of 25 gives 0.5.
        // Past 50 pixels it stays at 1.
        appListContainer.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onVerticalScroll(int newScrollY) {
                if (newScrollY <= 50) {
                    toolbarShadow.setAlpha(newScrollY / 50f);
                } else {
                    toolbarShadow.setAlpha(1f);
                }
            }
        });

        // Works only in edit mode. It opens a picker over the distinct selected packages. A picked
        // app is removed from the adapter list and from GameBoostPrefs, and the screen then
        // returns to normal mode.
        removeAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 1) {
                    List<HSAppInfo> selectedAppInfoList = new ArrayList<>();
                    AppListAdapter adapter = appAdapter;
                    // The HashSet drops duplicate packages. The long-click handler adds a package
                    // to selectedPackages only when it is not already there.
                    for (String pkg : new HashSet<>(adapter.selectedPackages)) {
                        selectedAppInfoList.add(new HSAppInfo(pkg));
                    }
                    appPicker = new AppPickerDialog(GameBoostPopActivity.this, selectedAppInfoList, new AppPickerDialog.OnAppPickedListener() {
                        /**
                         * @param appInfo 要移除的app
                         */
                        @Override
                        public void onAppPicked(HSAppInfo appInfo) {
                            AppListAdapter adapter = appAdapter;
                            String packageName = appInfo.getPackageName();
                            // If no list entry matches the package, entry stays null, but the
                            // package is still removed from GameBoostPrefs.
                            AppUsageEntry entry = null;
                            for (AppUsageEntry appUsageEntry : adapter.appList) {
                                if (TextUtils.equals(packageName, appUsageEntry.packageName)) {
                                    entry = appUsageEntry;
                                    break;
                                }
                            }
                            adapter.appList.remove(entry);
                            GameBoostPrefs.removeApp(packageName);
                            appAdapter.notifyDataSetChanged();
                            GameBoostPopActivity.this.resetToNormalMode();
                        }
                    });
                    appPicker.show();
                }
            }
        });

        cancelEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 1) {
                    GameBoostPopActivity.this.resetToNormalMode();
                    AppListAdapter adapter = GameBoostPopActivity.this.appAdapter;
                    // This handler leaves edit mode and discards the selection without removing
                    // any game.
                    adapter.selectedPackages.clear();
                    GameBoostPopActivity.this.appAdapter.notifyDataSetChanged();
                }
            }
        });

        // The checks run in this order. In edit mode, or while a boost is running, the tap is only
        // logged. During a cooldown only a toast shows. Otherwise the boosting label shows, the
        // result icon is hidden, boostAnimatorSet starts and a boost is recorded.
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNormalMode) {
                    Analytics.logEvent("GameBoost_MainPage_BoostBall_Clicked", "Type", "EditState");
                } else if (isBoosting) {
                    Analytics.logEvent("GameBoost_MainPage_BoostBall_Clicked", "Type", "Boosting");
                } else if (GameBoostManager.isCoolingDown()) {
                    ToastUtils.show(getString(R.string.cpu_scan_running_toast));
                } else {
                    GameBoostPopActivity.this.boostingLabel.setVisibility(View.VISIBLE);
                    GameBoostPopActivity.this.boostedLabel.setVisibility(View.INVISIBLE);
                    GameBoostPopActivity.this.emptyLabel.setVisibility(View.INVISIBLE);
                    resultIcon.setAlpha(0f);
                    GameBoostPopActivity.this.boostAnimatorSet.start();
                    GameBoostManager.boost();
                    Analytics.logEvent("GameBoost_MainPage_BoostBall_Clicked", "Type", "Boosted");
                }
            }
        });

        Analytics.logEvent("GameBoost_PopPage_GameFolder_Clicked");
    }

    /**
     * Cancels a load still in flight and logs it as cancelled, then releases every collected ad,
     * including ones that were never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.cancel();
            Analytics.logEvent("App_ManyInOne_Status", "Content", "GameBoostPop", "Action", "Load", "Result", "Cancel");
        }
        for (NativeAdWrapper nativeAd : nativeAds) {
            nativeAd.ad.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mode) {
                case 1:
                    finish();
                    break;
                case 2:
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

    // 恢复时刷新已打开的应用选择对话框
    @Override
    protected void onResume() {
        super.onResume();
        if (appPicker != null) {
            appPicker.refresh();
        }
    }

    /**
     * Rebuilds the adapter list from GameBoostManager each time the screen starts. The list is
     * sorted with a timestamp taken just before the sort.
     */
    @Override
    protected void onStart() {
        super.onStart();
        List<AppUsageEntry> appUsageList = GameBoostManager.getBoostedApps();
        sortTime = System.currentTimeMillis();
        Collections.sort(appUsageList, appSortComparator);
        AppListAdapter adapter = appAdapter;
        adapter.appList.clear();
        adapter.appList.addAll(appUsageList);
        appAdapter.notifyDataSetChanged();

        // After 700 ms the intro runs unless a boost is already animating. getItemCount includes
        // the add tile, so a count of 1 means no games: the empty label shows instead and no intro
        // plays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                if (!isBoosting) {
                    if (appAdapter.getItemCount() <= 1) {
                        boostingLabel.setVisibility(View.INVISIBLE);
                        boostedLabel.setVisibility(View.INVISIBLE);
                        emptyLabel.setVisibility(View.VISIBLE);
                    } else {
                        boostingLabel.setVisibility(View.VISIBLE);
                        boostedLabel.setVisibility(View.INVISIBLE);
                        emptyLabel.setVisibility(View.INVISIBLE);
                        resultIcon.setAlpha(0f);
                        introAnimatorSet.start();
                    }
                }
            }
        }, 700);

        Analytics.logEvent("GameBoost_PopPage_Viewed");
        // 用户在MainPage界面内是否看过Ad的统计
        if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("GameBoost_GameAD_Viewed", "From", "MainPage", "AdType", "Native");
        } else if (expressAdContainer != null && expressAdContainer.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("GameBoost_GameAD_Viewed", "From", "MainPage", "AdType", "Express");
        }
    }

    /**
     * Fills slideOutSet with a 200 ms fade-out plus an 8-pixel slide left, and slideInSet with a
     * 200 ms fade-in plus a slide from 8 pixels right back to 0. It builds the sets without
     * starting them. fillAfter keeps each label at its final alpha after the fade.
     */
    private void fadeInOutAnimations() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new BoostingLabelFadeOutListener(this));
        final TranslateAnimation translateLeft = new TranslateAnimation(0.0f, -8.0f, 0.0f, 0.0f);
        translateLeft.setDuration(200);
        slideOutSet.addAnimation(fadeOut);
        slideOutSet.addAnimation(translateLeft);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Yields 25 + nextInt(10), that is 25% to 34%; for nextInt 7 the label reads 32%.
                // The multiply and divide by 10 cancel out.
                boostPercent = (int) (25 + new Random().nextInt(10) * 10 * 1.0f / 10) + "%";
                boostedLabel.setVisibility(View.VISIBLE);
                boostedLabel.setText(getResources().getString(R.string.boost_percent, boostPercent));
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final TranslateAnimation translateRight = new TranslateAnimation(8.0f, 0.0f, 0.0f, 0.0f);
        translateRight.setDuration(200);
        slideInSet.addAnimation(fadeIn);
        slideInSet.addAnimation(translateRight);
    }

    /**
     * Grid adapter whose last position is an extra add tile after the games in appList, hence
     * appList.size() + 1 items. Tiles read mode and selectedPackages when bound, so every mode
     * change is followed by notifyDataSetChanged.
     */
    final class AppListAdapter extends RecyclerView.Adapter {

        /**
         * 记录需要移除的App包名
         */
        final ArrayList<String> selectedPackages = new ArrayList<>();
        /**
         * Filled in sorted order in onStart and shortened by the removal dialog.
         */
        final List<AppUsageEntry> appList = new ArrayList<>();

        @Override
        public GameBoostPopActivity.AppListAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without a parent view, so the XML layout parameters of the item root are
            // not applied.
            return new GameBoostPopActivity.AppListAdapter.AppViewHolder(View.inflate(GameBoostPopActivity.this, R.layout.boost_pop_child_item, null));
        }

        @Override
        public int getItemCount() {
            return appList.size() + 1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
            final AppViewHolder holder = (AppViewHolder) vh;

            // Position appList.size() is the add tile. Its checkbox is always hidden, and in edit
            // mode its icon and name are hidden as well.
            if (holder.getAdapterPosition() == appList.size()) {
                holder.checkView.setVisibility(View.INVISIBLE);
                if (mode == 2) {
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.nameView.setVisibility(View.INVISIBLE);
                } else {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.boost_pop_child_add_icon));
                    holder.nameView.setText(R.string.boost_pop_add_game_text);
                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(GameBoostPopActivity.this, AppSelectActivity.class);
                            startActivity(intent);
                            Analytics.logEvent("GameBoost_AddGamePage_Viewed", "From", "PopPage");
                        }
                    });
                    // Holders are recycled between the add tile and game tiles, so a long-press
                    // listener left by a game tile must be cleared here.
                    holder.iconView.setOnLongClickListener(null);
                }
            } else {
                // Game tiles reset visibility, listeners and checkbox state on every bind, because
                // a recycled holder may last have shown the blanked add tile.
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                ImageLoader.with(GameBoostPopActivity.this).load(appList.get(holder.getAdapterPosition()).packageName).into(holder.iconView);
                holder.nameView.setText(appList.get(holder.getAdapterPosition()).appLabel);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击的可能是当前正在由动画移除中的App
                        if (holder.getAdapterPosition() == -1) {
                            return;
                        }
                        // In edit mode a tap toggles the package in selectedPackages and its
                        // checkbox image. Deselecting the last package returns the screen to
                        // normal mode.
                        if (mode == 2) {
                            if (selectedPackages.contains(appList.get(holder.getAdapterPosition()).packageName)) {
                                holder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_checkbox_normal, null));
                                selectedPackages.remove(appList.get(holder.getAdapterPosition()).packageName);
                                if (selectedPackages.isEmpty()) {
                                    resetToNormalMode();
                                }
                            } else {
                                holder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_checked));
                                selectedPackages.add(appList.get(holder.getAdapterPosition()).packageName);
                            }
                        } else {
                            // getLaunchIntentForPackage returns null for a package that has no
                            // launcher activity or is not installed. In that case nothing launches
                            // and no toast is scheduled.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(appList.get(holder.getAdapterPosition()).packageName);
                            Analytics.logEvent("GameBoost_PopPage_GameIcon_Clicked");
                            if (intent != null) {
                                GameBoostPrefs.onAppLaunching(appList.get(holder.getAdapterPosition()).packageName);
                                startActivity(intent);
                                GameBoostPrefs.onAppLaunched(appList.get(holder.getAdapterPosition()).packageName);

                                // One second later a toast names the game and the boost percent.
                                // The position check skips the toast if the tile has left the
                                // adapter by then.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(boostPercent))  {
                                            boostPercent = "30%";
                                        }
                                        if (holder.getAdapterPosition() >= 0) {
                                            ToastUtils.show(getResources().getString(R.string.game_toast_boosted, appList.get(holder.getAdapterPosition()).appLabel, boostPercent));
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                // A long press adds the pressed game to the selection, without adding it twice,
                // and switches to edit mode. The rebind that follows shows a checkbox on each
                // bound game tile and hides the add tile's content.
                holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!selectedPackages.contains(appList.get(holder.getAdapterPosition()).packageName)) {
                            selectedPackages.add(appList.get(holder.getAdapterPosition()).packageName);
                        }
                        mode = 2;
                        isNormalMode = false;
                        topRightIcon.setVisibility(View.INVISIBLE);
                        backgroundIcon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.selector_background_color)));
                        headerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_red_gradient_bg));
                        cancelEditButton.setVisibility(View.VISIBLE);
                        removeAppsButton.setVisibility(View.VISIBLE);
                        appAdapter.notifyDataSetChanged();
                        return true;
                    }
                });

                // In normal mode each bind of a game tile clears selectedPackages. This is how the
                // rebind after leaving edit mode drops the selection.
                if (mode == 2) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    if (selectedPackages.contains(appList.get(holder.getAdapterPosition()).packageName)) {
                        holder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_checked));
                    } else {
                        holder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_checkbox_normal, null));
                    }
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                    selectedPackages.clear();
                }
            }
        }

        /**
         * Holds the icon, name and checkbox views of one grid tile, found once when the item is
         * inflated.
         */
        final class AppViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iconView;
            TextView nameView;
            AppCompatImageView checkView;

            AppViewHolder(View itemView) {
                super(itemView);
                iconView = (AppCompatImageView) itemView.findViewById(R.id.boost_pop_dialog_child_game_icon);
                nameView = (TextView) itemView.findViewById(R.id.boost_pop_dialog_child_game_name);
                checkView = (AppCompatImageView) itemView.findViewById(R.id.boost_pop_dialog_child_game_check_box);
            }
        }
    }

    /**
     * Millisecond time taken in onStart just before sorting. The comparator measures each game's
     * time since last use against it.
     */
    private long sortTime;

    // 按使用频率降序排列，频率相同时按名称升序
    private Comparator<AppUsageEntry> appSortComparator = new Comparator<AppUsageEntry>() {
        // Builds two weighted values: 10 times a frequency rank plus a name rank, where each rank
        // is 0, 1 or 2. The name part differs by at most 2, so the frequency score decides first
        // and the name only breaks ties.
        @Override
        public int compare(AppUsageEntry o1, AppUsageEntry o2) {
            // The score is launches divided by milliseconds since last use, so recent,
            // often-launched games rank higher. The current time is read once per sort, in onStart.
            // With float division, a zero elapsed time gives Infinity instead of throwing.
            float f1 = o1.launchCount * 1.0f / (sortTime - o1.lastUsedTime);
            float f2 = o2.launchCount * 1.0f / (sortTime - o2.lastUsedTime);
            int a = 0;
            int b = 0;
            int c = 0;
            int d = 0;
            // Float.compare puts NaN, which comes from 0 launches over 0 elapsed time, above every
            // other value, Infinity included.
            int freq = Float.compare(f1, f2);
            if (freq > 0) {
                a = 2;
                b = 0;
            } else if (freq == 0) {
                a = 1;
                b = 1;
            } else {
                a = 0;
                b = 2;
            }
            int howLimit = o1.appLabel.compareToIgnoreCase(o2.appLabel);
            if (0 < howLimit) {
                c = 2;
                d = 0;
            } else if (0 == howLimit) {
                c = 1;
                d = 1;
            } else {
                c = 0;
                d = 2;
            }
            // For example, f1 > f2 gives a=2 and b=0, while c-d lies between -2 and 2, so the
            // result is -22 to -18 and o1 sorts first. With equal scores only c-d is left: "Alpha"
            // against "beta" compares below 0, so c=0 and d=2, and the result of -2 puts Alpha
            // first.
            return (c + b * 10) - (d + a * 10);
        }
    };
}
