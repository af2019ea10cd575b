/*
 * Lists the supported ad formats. Each carries a config section name and a type name string.
 */
package com.apps.power.clean.security.master;

public enum AdType {
    NATIVE("nativeAds", "nativead"),
    EXPRESS("expressAds", "expressad"),
    INTERSTITIAL("interstitialAds", "interstitialad"),
    REWARDED_VIDEO("rewardedAds", "rewardedvideoad"),
    SPLASH("splashAds", "splashad");
    
    public String configName;
    public String typeName;

    private AdType(String configName, String typeName) {
        this.configName = configName;
        this.typeName = typeName;
    }
}
