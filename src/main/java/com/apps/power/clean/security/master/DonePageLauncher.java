/*
 * Sends a finished task to a result screen: an ad-backed done page, a placement from a registered
 * creator, or a card list page. preloadAds warms native and interstitial ads unless the user is ad
 * free. startPromoteActivity consumes origin extras from the caller's intent for analytics, marks
 * the shared DonePageState active with the module name, and then checks whether native ads can be
 * shown. It opens DonePageActivity only when ads are allowed, the network is connected and the
 * native ad cache holds or can fetch at least one ad. Otherwise it hands off to the valid
 * creator's placement or falls back to CardListDoneActivity.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.DonePageActivity;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public final class DonePageLauncher {

    /**
     * Skips both preloads for ad-free users; getInstance is called first, as it is before every
     * isAdFree check in this class.
     */
    public static void preloadAds() {
        AdManager.getInstance();
        if (!AdManager.isAdFree()) {
            NativeAdManager.preload("Done");
            InterstitialAdManagerWrapper.preload2("DonePage");
        }
    }

    /**
     * Overload that passes 0 as the icon id, which is forwarded unchanged as
     * EXTRA_KEY_ICON_DRAWABLE_ID.
     */
    public static void startPromoteActivity(Activity activity, String moduleName,
                                            String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        startPromoteActivity(activity, moduleName, toolbarTitle, labelTitle, labelSubtitle, 0);
    }

    public static void startPromoteActivity(Activity activity, String moduleName,
                                            String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle,
                                            int iconId) {
        // This preload has no isAdFree guard, unlike the one in preloadAds.
        InterstitialAdManagerWrapper.preload2("DonePage");
        if ("MemoryBoost".equals(moduleName)) {
            EventLogger.logEvent("boost_done_viewed");
        }
        if ("JunkClean".equals(moduleName)) {
            EventLogger.logEvent("junk_done_viewed");
        }
        // Marks the done page active for moduleName in the process-wide singleton before any
        // destination is chosen, whichever of the three is used.
        DonePageState donePageState = DonePageState.getInstance();
        donePageState.active = true;
        donePageState.moduleName = moduleName;

        boolean enable;
        Intent originIntent = activity.getIntent();
        // Starts empty; if the intent exists but lacks the extra, getStringExtra returns null and
        // that null is what gets forwarded as EXTRA_KEY_ORIGIN.
        String originStr = "";
        if (originIntent != null) {
            originStr = originIntent.getStringExtra("EXTRA_ORIGIN_NAME");
            if (!TextUtils.isEmpty(originStr)) {
                // Removing the extra after reading it means a second call on the same activity
                // does not log DonePage_Origin again and forwards a null origin.
                originIntent.removeExtra("EXTRA_ORIGIN_NAME");
                EventTracker.logEvent("DonePage_Origin",
                        new String[]{"Origin", originStr});
            }
            boolean isFromChargingImprover = TextUtils.equals(originStr, "ChargingImprover");
            boolean isFromPush = TextUtils.equals(originStr, "ExternalPush");

            String pushName = originIntent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            if (!TextUtils.isEmpty(pushName)) {
                // Consumed the same way, so each push name on an intent is logged at most once.
                originIntent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
                EventTracker.logEvent("DonePage_Origin_Push",
                        new String[]{"Push", pushName});
            }
        }

        AdManager.getInstance();
        // Ads are wanted only when the user is not ad free and the registry contents allow
        // display; the placement is activated only in that case.
        boolean showFive85Ad = !AdManager.isAdFree() &&
                DonePageCreatorRegistry.getInstance().contents.shouldDisplayAd2("");
        if (showFive85Ad) {
            AdManager.activatePlacement("Done");
        }

        // Hold native ads for the done page, fetching them if none are cached
        if (showFive85Ad) {
            // Worked cases: offline gives false even with cached ads; online with a non-empty
            // cache gives true without fetching; online with an empty cache calls fetchOne and
            // gives true only if at least one ad came back.
            NativeAdCache nativeAdCache = NativeAdCache.getInstance();
            if (!AppUtils.isNetworkConnected()) {
                enable = false;
            } else if (!nativeAdCache.nativeAds.isEmpty()) {
                enable = true;
            } else {
                List<NativeAdWrapper> manyInOneAdList = NativeAdManager.fetchOne("Done");
                if (!manyInOneAdList.isEmpty()) {
                    // Fetched ads go into the shared cache rather than the intent, which carries
                    // only labels, ids and flags.
                    nativeAdCache.nativeAds.addAll(manyInOneAdList);
                    EventTracker.logEvent("DonePage_NativeAds_Fetched",
                            new String[]{"AdPlacement", "ManyInOne"});
                    EventTracker.logEvent("App_ManyInOne_Status",
                            new String[]{"Content", "DonePage", "Action", "Fetch", "Result", "Success"});
                    enable = true;
                } else {
                    EventTracker.logEvent("App_ManyInOne_Status",
                            new String[]{"Content", "DonePage", "Action", "Fetch", "Result", "Fail"});
                    enable = false;
                }
            }
        } else {
            enable = false;
        }
        if (enable) {
            Intent intent = new Intent(activity, DonePageActivity.class);
            intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
            intent.putExtra("EXTRA_KEY_ORIGIN", originStr);
            intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
            intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
            intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);

            boolean isRemoveEntranceAnimation = false;
            intent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", isRemoveEntranceAnimation);
            intent.putExtra("EXTRA_KEY_ICON_DRAWABLE_ID", iconId);

            // Forwards the caller's flag, or false when the caller's intent does not carry it.
            intent.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE",
                    activity.getIntent().getBooleanExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", false));
            activity.startActivity(intent);
            // Passing 0 for both animations suppresses the system transition between the two
            // screens.
            activity.overridePendingTransition(0, 0);
        } else {
            ContentPlacement donePagePlacement = null;
            // Used when ads are off or unavailable: a registered creator may supply a placement,
            // which is given the activity and the same labels to show.
            ContentCreator creator = DonePageCreatorRegistry.getInstance().contents.getValidCreator();
            if (creator != null) {
                donePagePlacement = creator.getPlacement();
            }
            if (donePagePlacement != null) {
                donePagePlacement.show(activity, moduleName, originStr, toolbarTitle, labelTitle, labelSubtitle);
            } else {
                // Last resort when there is no creator or it has no placement; carries the same
                // extras as the ad page.
                Intent cardListIntent = new Intent(activity, CardListDoneActivity.class);
                cardListIntent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
                cardListIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
                cardListIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
                cardListIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
                cardListIntent.putExtra("EXTRA_KEY_ORIGIN", originStr);
                cardListIntent.putExtra("EXTRA_KEY_ICON_DRAWABLE_ID", iconId);

                boolean isRemoveEntranceAnimation = false;
                cardListIntent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", isRemoveEntranceAnimation);
                cardListIntent.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE",
                        activity.getIntent().getBooleanExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", false));
                activity.startActivity(cardListIntent);

                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * True when the display is narrower than 540 pixels; ExpressAdPresenter uses it to choose the
     * container's top padding.
     */
    public static boolean isSmallScreen() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels < 540;
    }

}
