package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens app store listings: this app's own (to rate it) or a promoted app's. A market is named by
 * its store app's package; an empty name means Google Play.
 */
public final class MarketLauncher {
    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Opens this app's listing in Google Play and remembers that the user went there, so the rate
     * alert is not offered again.
     */
    public static void launchMarket() {
        Context context = AppContext.getContext();
        PreferenceStore.getInstance(context, "optimizer_rate_alert").putBoolean("PREF_KEY_USER_HAVE_JUMP_TO_GOOGLE_PLAY", true);
        openMarket(GOOGLE_PLAY, context.getPackageName());
    }

    /**
     * Opens the package's listing in the named market, in any market app when that one is not
     * installed, and on the web when there is none.
     */
    public static void openMarket(String market, String packageName) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isMarketAvailable(market)) {
            intent.setPackage(TextUtils.isEmpty(market) ? GOOGLE_PLAY : market);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isMarketAvailable(String market) {
        if (TextUtils.isEmpty(market) || GOOGLE_PLAY.equals(market)) {
            return PackageUtils.isMarketInstalled();
        }
        return PackageUtils.isPackageInstalled(market);
    }
}
