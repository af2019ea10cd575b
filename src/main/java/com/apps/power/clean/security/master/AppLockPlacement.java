/*
 * Chooses what appears on the app lock screen, an ad or a promo, from modules ranked by a remote
 * config priority path. createContent takes the top module, builds its view and wraps both in a
 * Placement with type 2 for ads and 1 for promos. handleTradPageShowEvent decides whether ads may
 * show, then takes a cached native ad or starts one load at a time; each ad obtained goes through
 * addAd, which asks the lock UI to refresh on the main thread. takeAd later hands out the oldest
 * unexpired ad.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppLockPlacement {
    /**
     * Queue of loaded ads, appended by addAd and drained from the front by takeAd.
     */
    private List<NativeAdWrapper> adList = new ArrayList<>();
    private List<AppInterstitialAd> contentList = new ArrayList<>();

    static final String AD_PLACEMENT_NAME = "AppLockerNative";

    /**
     * Filled from BROWSER_PACKAGES in the constructor; isBrowserPackage needs an exact package
     * name match.
     */
    private Set<String> browserPackageSet = new HashSet<>();
    private static final String[] BROWSER_PACKAGES = new String[] { "com.android.vending", "com.android.chrome", "com.sec.android.app.sbrowser", "com.android.browser", "com.uc.browser.en", "com.UCMobile.intl", "com.opera.mini.native", "org.mozilla.firefox", "com.opera.browser", "com.ksmobile.cb", "mobi.mgeek.TunnyBrowser", "com.yandex.browser", "com.chrome.beta", "com.baidu.browser.inter" };

    /**
     * Registered modules, ranked by the priority list read from this remote config path.
     */
    private NamedList<NamedModule> moduleManager = new NamedList<>(
            new String[] {
                    "Application",
                    "ContentRecommendRule",
                    "PlacementsA",
                    "AppLock",
                    "Priority"
            }
    );

    /**
     * Result of the last handleTradPageShowEvent call; false until that method has run and found
     * ads allowed.
     */
    public boolean shouldShowAd;

    private static volatile AppLockPlacement instance;

    /**
     * Double-checked locking on the volatile field builds the single instance at most once.
     */
    public static AppLockPlacement getInstance() {
        if (instance == null) {
            synchronized (AppLockPlacement.class) {
                if (instance == null) {
                    instance = new AppLockPlacement();
                }
            }
        }

        return instance;
    }


    private AppLockPlacement() {
        browserPackageSet.addAll(Arrays.asList(BROWSER_PACKAGES));
    }

    public final void registerModule(AppLockAdModule module) {
        moduleManager.add(module);
    }

    public final boolean isBrowserPackage(String packageName) {
        return browserPackageSet.contains(packageName);
    }

    /**
     * Returns null when no module is picked, the module is neither ad nor promo, or its content
     * gives no view; callers must handle null.
     */
    public final Placement createContent() {
        NamedModule cardProvider2;
        String packageName = AppLockProcessor.getInstance().packageName;
        // For the system settings app the names SmartLock and AppLockThemeAnimation are passed to
        // getModule; every other package passes null.
        if (TextUtils.equals(packageName, "com.android.settings")) {
            List<String> list = new ArrayList<>();
            list.add("SmartLock");
            list.add("AppLockThemeAnimation");
            cardProvider2 = moduleManager.getModule(list);

        } else {
            cardProvider2 = moduleManager.getModule(null);

        }
        CardBase content = null;
        if (cardProvider2 != null) {
            String name = cardProvider2.getModuleName();
            new StringBuilder("AppLockPlacement createValidContent() moduleName = ").append(name);


            if (cardProvider2 instanceof AppLockAdModule) {
                content = ((AppLockAdModule) cardProvider2).getAdContent();
            } else if (cardProvider2 instanceof AppLockPromoModule) {
                content = ((AppLockPromoModule) cardProvider2).getContent();

            }
        }
        Placement placement;
        if (content == null) {
            placement = null;

        } else if (content instanceof AppLockAdContent) {
            // Ad views get adListener so ad clicks reach the lock UI handling below.
            View view = ((AppLockAdContent) content).createAdView(adListener);

            if (view == null) {
                placement = null;

            } else {
                // Type 2 marks an ad and type 1 a promo; Placement.show branches on these values.
                placement = new Placement(content, view, 2);

            }

        } else if (content instanceof AppLockPromoContent) {
            View view2 = ((AppLockPromoContent) content).createView();

            if (view2 == null) {
                placement = null;

            } else {
                placement = new Placement(content, view2, 1);

            }

        } else {
            placement = null;

        }

        return placement;
    }


    public final void handleTradPageShowEvent() {
        LicenseChecker.init();
        // Ads are off for licensed installs and when there is no network; init is called before
        // isLicensed is read.
        if (!LicenseChecker.isLicensed() && NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            String packageName = AppLockProcessor.getInstance().packageName;

            if (TextUtils.equals(packageName, "com.android.settings")) {
                List<String> list = new ArrayList<>();
                list.add("SmartLock");
                list.add("AppLockThemeAnimation");
                // Same settings-app case as createContent, here passed to isEnabled with the "Ad"
                // key.
                shouldShowAd = moduleManager.isEnabled("Ad", list);

            } else {
                shouldShowAd = moduleManager.isEnabled("Ad");

            }

        } else {
            shouldShowAd = false;

        }

        new StringBuilder("AppLockPlacement handleTradPageShowEvent() shouldTradPageShowAd = ").append(shouldShowAd);

        if (shouldShowAd) {
            // A chance is recorded each time ads are allowed, whether or not an ad turns out to be
            // available.
            NativeAdManager.recordChance(AD_PLACEMENT_NAME);

            List<NativeAdWrapper> ad = new ArrayList<>();

            List<NativeAdWrapper> list2 = ad;
            List<NativeAdWrapper> fetchOne2 = NativeAdManager.fetchOne(AD_PLACEMENT_NAME);

            list2.addAll(fetchOne2);
            new StringBuilder("AppLockPlacement handleTradPageShowEvent() fetchAdList.size() = ").append(ad.size());

            // Uses a cached ad if one exists; otherwise loads only when no request is in flight,
            // so repeated calls never run two loads.
            if (ad.size() > 0) {
                addAd(ad.remove(0));
            } else if (pendingAdRequest == null) {
                long startTime = System.currentTimeMillis();
                pendingAdRequest = NativeAdManager.createAd(AD_PLACEMENT_NAME);

                AdLoader adLoader = pendingAdRequest;
                AdLoader.AdLoadListener loadListener = new AdLoader.AdLoadListener() {
                    @Override
                    public final void onError(AdErrorMessage error) {
                        // Clearing the pending request, on error or success, lets the next call
                        // start a new load.
                        pendingAdRequest = null;
                        String prefix = "AppLockPlacement handleTradPageShowEvent() onAdFinished()";
                        if (error != null) {
                            new StringBuilder(prefix).append(" hsError.toString() = ").append(error.toString());
                            return;
                        }


                    }

                    @Override
                    public final void onLoaded(List<NativeAdWrapper> result) {
                        String duration;
                        pendingAdRequest = null;

                        if (result != null && !result.isEmpty()) {
                            // Only the first ad from the result is added.
                            addAd((NativeAdWrapper) result.remove(0));
                            long end = System.currentTimeMillis() - startTime;
                            String str = "AppLock_Ad_Time_Track";
                            String[] strArr = new String[2];
                            strArr[0] = "AppLockAdLoadTime";
                            // Round the load time into coarse buckets for tracking
                            if (end <= 0) {
                                duration = "<=0s";
                            } else if (end >= 8000) {
                                // 8000 ms or more, e.g. 9000, logs ">8s".
                                duration = ">8s";
                            } else if (end >= 3000) {

                                // From 3000 to 7999 ms it rounds to whole seconds: 4600 gives 5
                                // and logs "5s".
                                int round = Math.round(((float) end) / 1000.0f);
                                StringBuilder append = new StringBuilder().append(String.valueOf(round)).append("s");
                                duration = append.toString();
                            } else {


                                // Below 3000 ms it uses 200 ms steps: 1000 gives 5 * 0.2 = "1.0s",
                                // 2900 gives 14.5 rounded to 15, so "3.0s", while exactly 3000
                                // logs "3s".
                                float round2 = ((float) Math.round(((float) end) / 200.0f)) * 0.2f;
                                StringBuilder append2 = new StringBuilder().append(String.valueOf(round2)).append("s");
                                duration = append2.toString();
                            }
                            strArr[1] = duration;
                            EventTracker.logEvent(str, strArr);
                        }

                    }
                };

                adLoader.load(loadListener);
            }
        }
    }
    /**
     * First removes and releases every expired ad anywhere in the list, then returns the oldest
     * remaining one, or null if none is left.
     */
    public final NativeAdWrapper takeAd() {
        Iterator<NativeAdWrapper> iterator = adList.iterator();
        while (iterator.hasNext()) {
            NativeAdWrapper wrapper = iterator.next();

            if (wrapper.ad.isExpired()) {

                iterator.remove();
                wrapper.ad.release();
            }
        }
        NativeAdWrapper remove = null;
        if (adList.size() != 0) {
            remove = adList.remove(0);

        }

        return remove;
    }

    /**
     * Adds the ad, then notifies the lock UI directly on the main thread, or by posting a runnable
     * to the processor's handler from any other thread.
     */
    private void addAd(NativeAdWrapper wrapper) {
        adList.add(wrapper);

        AppLockProcessor instance = AppLockProcessor.getInstance();

        // With the activity lock it calls showNormalAdIfNeeded on the activity, otherwise
        // refreshLockView on the listener; a missing activity or listener means no update.
        if (AppLockProcessor.needsActivityLock()) {


            if (MainThreadChecker.isMainThread()) {
                if (instance.lockActivity != null) {
                    instance.lockActivity.showNormalAdIfNeeded();

                }
            } else {
                instance.handler.post(new DisguiseHideRunnable(instance));

            }
        } else if (MainThreadChecker.isMainThread()) {
            if (instance.lockListener != null) {
                instance.lockListener.refreshLockView();


            }
        } else {
            instance.handler.post(new LockRefreshRunnable(instance));

        }

    }

    /**
     * Handles ad clicks with the same main-thread split as addAd, releasing the activity's ad view
     * or clearing the lock view panel.
     */
    private ContentCallback adListener = new ContentCallback() {
        @Override
        public final void onContentClicked(String event) {
            AppLockProcessor instance = AppLockProcessor.getInstance();

            if (AppLockProcessor.needsActivityLock()) {
                if (MainThreadChecker.isMainThread()) {
                    if (instance.lockActivity != null) {
                        instance.lockActivity.releaseAdView();
                        return;
                    }


                } else {
                    instance.handler.post(new ConfirmHideRunnable(instance));
                }
            } else if (MainThreadChecker.isMainThread()) {
                if (instance.lockListener != null) {
                    instance.lockListener.lockView.clearPanel();

                }
            } else {
                instance.handler.post(new ForceUnlockRunnable(instance));

            }
        }
    };

    private AdLoader pendingAdRequest;

    /**
     * Always returns false.
     */
    public static boolean isAdDisabled() {
        return false;
    }

    /**
     * Pairs content with its view and the type code chosen in createContent.
     */
    public static final class Placement {

        private CardBase content;
        public View view;
        public int type;

        private Placement(CardBase cardBase, View view, int type) {
            this.content = cardBase;
            this.view = view;
            this.type = type;

        }

        /**
         * Only type 2 forwards show to the ad content; type 1 does nothing here.
         */
        public final void show() {
            if (this.type == 1) {

            } else if (this.type == 2) {
                ((AppLockAdContent) this.content).show();

            }
        }

    }
}
