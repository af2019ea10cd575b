/*
 * Runs the page that appears after a task finishes. onCreate claims one ad from NativeAdCache,
 * wraps it in a presenter, builds an ad placement and one of two entrance views, then adds the
 * entrance to the layout. The first layout pass starts the entrance animation; its ready callback
 * either shows the entrance directly or first routes through the interstitial placement; the shown
 * callback hands control to the presenter and logs views. onResume runs any entrance step still
 * pending, onPostResume later asks the alert holder to show content, and onDestroy stops the
 * entrance and releases the placement and presenter.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.StatusBarHelper;
import com.apps.power.clean.security.master.StatusBarActivity;
import com.apps.power.clean.security.master.ColorCompat;
import com.apps.power.clean.security.master.LoadingDialog;
import com.apps.power.clean.security.master.AppUtils;
import com.apps.power.clean.security.master.NativeAdCache;
import com.apps.power.clean.security.master.NativeAdWrapper;
import com.apps.power.clean.security.master.ExpressAdWrapperView;
import com.apps.power.clean.security.master.AdPlacement;
import com.apps.power.clean.security.master.AdPlacementFactory;
import com.apps.power.clean.security.master.ExpressAdManagerWrapper;
import com.apps.power.clean.security.master.AutopilotController;
import com.apps.power.clean.security.master.RemoteConfigReader;
import com.apps.power.clean.security.master.AdManager;
import com.apps.power.clean.security.master.OneTapBoostShortcuts;
import com.apps.power.clean.security.master.DonePageInterstitialPlacement;
import com.apps.power.clean.security.master.DonePageAlertHolder;
import com.apps.power.clean.security.master.DonePageState;
import com.apps.power.clean.security.master.ExpressAdPresenter;
import com.apps.power.clean.security.master.NativeAdPresenter;
import com.apps.power.clean.security.master.AdPresenter;
import com.apps.power.clean.security.master.EventTracker;
import android.support.v7.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.view.CustomGradientView;

/**
 * Page shown after a task finishes. It plays an entrance, may offer an interstitial, then shows
 * one express or native ad taken from NativeAdCache. If neither kind of ad is available, it
 * finishes at once.
 */
public class DonePageActivity extends StatusBarActivity {

    /**
     * Main-thread handler for the delayed alert check in onPostResume.
     */
    private Handler handler = new Handler();
    /**
     * Starts as "FullAds" and becomes "ExpressAd" or "NativeAd" once onCreate picks an ad; it is
     * passed to AdPlacementFactory and included in the view events.
     */
    String content = "FullAds";
    /**
     * -1 until onCreate stores the wall-clock time; onEntranceShown overwrites it with the time
     * the entrance appears.
     */
    private long lastShowTime = -1;
    /**
     * May be null when the factory returns none, in which case the entrance is shown without any
     * interstitial step.
     */
    private AdPlacement adPlacement;
    /**
     * True between onStart and onStop.
     */
    private boolean started;

    private EntranceView entranceView;
    /**
     * True only for FlashEntranceView; passed to the presenter's show call so the ad is revealed
     * with animation.
     */
    private boolean animateEntrance;
    /**
     * Set in onCreate whenever the page does not finish at once; released and nulled in onDestroy.
     */
    private AdPresenter adPresenter;

    /**
     * From API 19 up, the status bar is made transparent, so the root layout's top padding grows
     * by the status bar height to keep the toolbar from drawing under it.
     */
    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131362971);
            relativeLayout.setPadding(
                    relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight((Context) this),
                    relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom()
            );
        }
    }

    /**
     * Reports whichever ad kind onCreate chose, or "FullAds" before that.
     */
    @Override
    protected final String getContent() {
        return this.content;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492979);

        // First timestamp; replaced when the entrance is shown.
        lastShowTime = System.currentTimeMillis();

        // The close button is handed to the presenter below, which receives it while it is still
        // transparent and unclickable.
        View close = findViewById(2131361841);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.logEvent("Btn_DonePage_Close_Clicked");
                finish();
            }
        });
        // Close button starts invisible and inactive
        close.setAlpha(0F);
        close.setVisibility(View.VISIBLE);
        close.setClickable(false);

        AdPresenter.Listener listener;
        FrameLayout frameLayout = (FrameLayout) findViewById(2131362261);

        // The express chance is recorded on every creation, even if no express ad is then used.
        ExpressAdManagerWrapper.recordExpressChance("DonePageExpress");
        NativeAdCache adCache = NativeAdCache.getInstance();
        ExpressAdWrapperView expressAd = null;
        // An express ad is taken only with a network connection and only when the first cached
        // entry holds a non-null, unexpired ad; only the head is checked, so an expired head sends
        // the page to the native path even if later entries are valid.
        if (AppUtils.isNetworkConnected()) {
            if (!adCache.expressAds.isEmpty()) {
                ExpressAdWrapperView firstExpressAd = (ExpressAdWrapperView) adCache.expressAds.get(0);
                if (firstExpressAd.getAd() != null && !firstExpressAd.getAd().isExpired()) {
                    // Removing the entry means the same express ad cannot be shown on another
                    // page.
                    expressAd = adCache.expressAds.remove(0);
                }
            }
        }
        if (expressAd != null) {
            // The presenter receives the ad container and the close button so it can place the ad
            // and manage closing.
            adPresenter = new ExpressAdPresenter(DonePageActivity.this, expressAd, frameLayout, close);
            listener = new AdPresenter.Listener() {
                @Override
                public final void onAdShown() {
                    EventTracker.logEvent("donefullads_viewed");
                    EventTracker.logEvent("Donepage_ad_Viewed");
                    EventTracker.logEvent("Donepage_Express_Ad_Viewed");
                }

                @Override
                public final void onAdClicked() {
                    logFullPageClick();
                    AutopilotController.logTopicEvent("topic-1512022854774", "done_page_ad_clicked");
                    // The module name comes from the launching intent; an extra topic event marks
                    // clicks when the page was reached from AutoBooster.
                    String str = getIntent().getStringExtra("EXTRA_KEY_MODULE_NAME");
                    if (!TextUtils.isEmpty(str) && str.equals("AutoBooster")) {
                        AutopilotController.logTopicEvent("topic-1512022854774", "donepage_ad_clicked_from_autoboost");
                    }
                    EventTracker.logEvent("Donepage_Express_Ad_Clicked");
                }
            };
            adPresenter.setListener(listener);
            // Recorded before the placement is created, since the factory and later events read
            // it.
            content = "ExpressAd";
        } else {
            // Reached when there is no network or no usable express ad at the head of the cache.
            NativeAdWrapper nativeAd = adCache.pollNativeAd();
            if (nativeAd != null) {
                adPresenter = new NativeAdPresenter(DonePageActivity.this, nativeAd, frameLayout, close);
                listener = new AdPresenter.Listener() {
                    @Override
                    public final void onAdShown() {
                        // The remote flag decides which of two view events is logged, defaulting
                        // to false when the config has no value.
                        if (RemoteConfigReader.getBoolean(false, "Application", "Modules", "Promote", "CardListShowFullAd")) {
                            EventTracker.logEvent("DonePage_NativeAd_Viewed(WithCardFullAd)");
                        } else {
                            EventTracker.logEvent("DonePage_NativeAd_Viewed(WithoutCardFullAd)");
                        }
                        EventTracker.logEvent("donefullads_viewed");
                        EventTracker.logEvent("Donepage_Native_Ad_Viewed");
                        // Extra events are logged only when the page came from the card list.
                        if (TextUtils.equals(origin, "CardList")) {
                            EventTracker.logEvent("donefullads_viewed_FromCardList");
                            EventTracker.logEvent("Donepage_Native_Ad_Viewed_FromCardList");
                        }
                        EventTracker.logEvent("DonePage_Ad_Viewed");
                        if ("DownloadsClean".equals(entrance)) {
                            EventTracker.logEvent("Download_Done_Ads_Viewed");
                        }
                        // Junk clean and memory boost each have their own view event; other
                        // entrances log neither.
                        if ("JunkClean".equals(entrance)) {
                            EventTracker.logEvent("junk_done_native_viewed");
                        } else if ("MemoryBoost".equals(entrance)) {
                            EventTracker.logEvent("boost_done_native_viewed");
                        }
                    }

                    @Override
                    public final void onAdClicked() {
                        logFullPageClick();
                        EventTracker.logEvent("Donepage_Native_Ad_Clicked");
                        AutopilotController.logTopicEvent("topic-1512022854774", "done_page_ad_clicked");
                        String str = getIntent().getStringExtra("EXTRA_KEY_MODULE_NAME");
                        if (!TextUtils.isEmpty(str) && str.equals("AutoBooster")) {
                            AutopilotController.logTopicEvent("topic-1512022854774", "donepage_ad_clicked_from_autoboost");
                        }
                        if ("DownloadsClean".equals(entrance)) {
                            EventTracker.logEvent("Download_Done_Ads_Clicked");
                        }
                    }

                };
                adPresenter.setListener(listener);
                content = "NativeAd";
            } else {
                // Returning right away skips all toolbar, entrance and placement setup, so none of
                // those fields are set for onDestroy.
                finish();
                return;
            }
        }

        // The placement depends on the entrance, the chosen ad kind and the origin; a null result
        // disables the interstitial step.
        adPlacement = AdPlacementFactory.create(this, entrance, content, origin);
        if (adPlacement != null) {
            // Cleared at once so the placement does not carry cached state into this page.
            adPlacement.clearCache();
        }

        Toolbar toolbar = (Toolbar) findViewById(2131363824);
        findViewById(2131363831);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, 2131100232));
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getDelegate().getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        // The navigation icon is a vector drawable loaded through the compat loader.
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), 2131231086, null));

        FrameLayout frameLayout2 = (FrameLayout) findViewById(2131361998);
        findViewById(2131361999);
        // When the launching intent sets this flag, the page uses the non-animated entrance.
        boolean removeEntranceAnim = getIntent().getBooleanExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);

        // With no title, the subtitle is promoted to title and the subtitle is cleared, so one
        // line of text never shows twice.
        if (TextUtils.isEmpty(labelTitle)) {
            labelTitle = labelSubtitle;
            labelSubtitle = "";
        }

        // -1 is MATCH_PARENT, so the gradient fills the background container.
        frameLayout2.addView(new CustomGradientView(this), -1, -1);

        // LinearEntranceView signals ready at once with no animation; FlashEntranceView signals
        // ready only after its flash circle finishes.
        if (removeEntranceAnim) {
            this.entranceView = new LinearEntranceView(this);
            this.animateEntrance = false;
        } else {
            this.entranceView = new FlashEntranceView(this);
            this.animateEntrance = true;
        }
        supportActionBar.setTitle(toolbarTitle);
        this.entranceView.setLabelTitle(labelTitle);
        this.entranceView.setLabelSubtitle(labelSubtitle);
        // Ready and shown callbacks drive the rest of the page: ready decides whether an
        // interstitial comes first, shown starts the ad.
        this.entranceView.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceReady() {
                // The callback may arrive after the user closed the page, so nothing runs while
                // finishing.
                if (!isFinishing()) {
                    // The ran flag makes this runnable show the entrance at most once, however
                    // often it is run.
                    final Runnable showAction = new Runnable() {
                        private boolean ran = false;

                        @Override
                        public final void run() {
                            if (!ran) {
                                ran = true;
                                entranceView.showEntrance();
                            }
                        }
                    };
                    // Without a placement there is no interstitial to try, so the entrance is
                    // shown right away.
                    if (adPlacement == null) {
                        showAction.run();
                    } else {
                        EventTracker.logEvent("DonePage_InterstitialAdPlacement_Viewed", "Entrance", entrance, "Origin", origin);
                        // The result listener reports whether the interstitial had content; the
                        // entrance waits on that answer.
                        DonePageInterstitialPlacement.Instance.getInstance().tryToShow(adPlacement, new DonePageInterstitialPlacement.ResultListener() {
                            @Override
                            public final void onResult(boolean adContent, boolean waitingForAdToShow) {
                                // No content means nothing is shown over the page, so the entrance
                                // appears at once.
                                if (adContent) {
                                    if (waitingForAdToShow && (TextUtils.equals("securityApple", "oneAppMaxSecurity") || TextUtils.equals("securityApple", "hyperSpeed")) && "FACEBOOKINTERSTITIAL".equalsIgnoreCase(adPlacement.getTitle())) {
                                        showDialog(new LoadingDialog(DonePageActivity.this));
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (!DonePageActivity.this.isFinishing()) {
                                                    dismissDialog();
                                                    DonePageInterstitialPlacement.Instance.getInstance().setListener(new DonePageInterstitialPlacement.StateListener() {
                                                        @Override
                                                        public final void onNoContent() {
                                                            entranceView.showEntrance();
                                                        }
                                                    });
                                                }
                                            }
                                        }, 2000);
                                    } else {
                                        // With content, the entrance is held back until the
                                        // placement calls onNoContent.
                                        DonePageInterstitialPlacement.Instance.getInstance().setListener(new DonePageInterstitialPlacement.StateListener() {
                                            @Override
                                            public final void onNoContent() {
                                                entranceView.showEntrance();
                                            }
                                        });
                                    }
                                } else {
                                    entranceView.showEntrance();
                                }
                            }
                        });
                    }
                }
            }

            // Fired when the entrance begins to show; it starts the ad and logs the page view.
            @Override
            public final void onEntranceShown() {
                if (!isFinishing()) {
                    // Overwrites the creation time with the moment the entrance appears.
                    lastShowTime = System.currentTimeMillis();

                    if (adPresenter == null) {
                        finish();
                    } else {
                        AdManager.recordFrontChance("Done");
                        // The flag comes from the chosen entrance, so only the flash variant
                        // animates the ad in.
                        adPresenter.show(animateEntrance);

                        // The network state is logged as the string "true" or "false".
                        EventTracker.logEvent("DonePage_Viewed", "Entrance", entrance, "Content", content, "origin", origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
                        if (TextUtils.equals(origin, "CardList")) {
                            EventTracker.logEvent("DonePage_Viewed_FromCardList", "Entrance", entrance, "Content", content, "origin", origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
                        }
                        AutopilotController.logAppEvent("donepage_viewed");
                    }
                }
            }
        });

        // Registered before the entrance view is added to its container, so the first layout after
        // adding it fires this listener and the views have their sizes.
        this.entranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Removing the listener first makes the animation start only on the first layout
                // pass; below API 16 only the older method name exists.
                if (Build.VERSION.SDK_INT < 16) {
                    entranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The page may already be finishing, for example when closed during layout, and
                // then no animation starts.
                if (!isFinishing()) {
                    entranceView.startEntranceAnimation();
                }
            }
        });
        ((FrameLayout) findViewById(2131362520)).addView(this.entranceView.getEntranceView());
    }

    /**
     * No items are inflated; returning true still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The interstitial placement is shared, so it is released even when this page never used
        // it.
        DonePageInterstitialPlacement.Instance.getInstance().release();
        // Stopping the entrance makes its later animation callbacks skip the listener, so they
        // cannot call into a destroyed page.
        if (entranceView != null) {
            entranceView.stop();
        }

        // Each reference is nulled after release so a second release cannot happen through these
        // fields.
        if (adPlacement != null) {
            adPlacement.release2();
            adPlacement = null;
        }

        if (adPresenter != null) {
            adPresenter.release();
            adPresenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar navigation icon closes the page.
            case android.R.id.home:
                EventTracker.logEvent("DonePage_BackBtn_Clicked");
                finish();
                return true;
            // Creates the one-tap boost shortcut and consumes the event.
            case 2131362286:
                OneTapBoostShortcuts.createOneTapBoostShortcut(false);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Posted on every resume, so each return to the page queues another check 2000 ms later;
        // isFinishing keeps it from running once the page is closing.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!DonePageActivity.this.isFinishing()) {
                    DonePageAlertHolder fullAdManager = DonePageAlertHolder.Instance.getInstance();
                    // The instance is fetched but not used here.
                    DonePageState.getInstance();
                    fullAdManager.tryToShowContent2();
                }
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the entrance became ready but was not shown yet, its pending step runs now and shows
        // it; a second show is ignored because each entrance shows only once.
        if (entranceView != null) {
            entranceView.runPendingAction();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared again in onStop.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }
}
