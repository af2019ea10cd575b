/*
 * Hides an external ad only for users flagged as new in the external-ads preference file, and only
 * while the remote entry Application/ExternalAds/<adName> is false or absent.
 */
package com.apps.power.clean.security.master;

public final class ExternalAdsUtils {

    public static boolean shouldHideExternalAds(String adName) {
        PreferenceStore externalAdsPrefStore = PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_EXTERNAL_ADS_UTILS");
        return externalAdsPrefStore.getBoolean("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", false)
            && !RemoteConfigReader.getBoolean(false, new String[]{"Application", "ExternalAds", adName});
    }
}
