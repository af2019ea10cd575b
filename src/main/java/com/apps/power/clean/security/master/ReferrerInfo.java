package com.apps.power.clean.security.master;

/**
 * The install attribution that the attribution service ("hs.app.appsflyer.result") left in
 * optimizer_our_app_installed_receiver. Until it has answered, the default result is given.
 */
public final class ReferrerInfo {
    private static final String PREF_FILE = "optimizer_our_app_installed_receiver";

    private ReferrerInfo() {
    }

    public enum InstallMode {
        ORGANIC, NON_ORGANIC, UNKNOWN
    }

    public static final class Result {
        public boolean isDefault = true;
        public InstallMode installMode = InstallMode.UNKNOWN;
        public String mediaSource = "";
        public String campaignName = "";
        public String campaignId = "";
    }

    public static Result get() {
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
        Result result = new Result();
        String mode = prefs.getString("PREF_KEY_INSTALL_MODE", "");
        if (mode.length() > 0) {
            result.isDefault = false;
            try {
                result.installMode = InstallMode.valueOf(mode);
            } catch (IllegalArgumentException e) {
                result.installMode = InstallMode.UNKNOWN;
            }
            result.mediaSource = prefs.getString("PREF_KEY_MEDIA_SOURCE", "");
            result.campaignName = prefs.getString("PREF_KEY_CAMPAIGN_NAME", "");
            result.campaignId = prefs.getString("PREF_KEY_CAMPAIGN_ID", "");
        }
        return result;
    }
}
