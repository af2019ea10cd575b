/*
 * Creates BatteryContentCard instances and decides whether one may be shown. checkValid2 passes
 * only when remote config enables the card and the level reading reaches the alarm threshold, with
 * a negative reading treated as 40. It also needs the last real clean to be older than
 * CleanedTimeCheck hours, and the last card display, stamped by BatteryContentCard.createView, to
 * be older than TimeIntervalInHour. The callback gets the result once, synchronously.
 */
package com.apps.power.clean.security.master;

public final class BatteryContentFactory implements SmartLockContentCreator {
    @Override
    public final SmartLockContent createContent(String uri) {
        return new BatteryContentCard(uri);
    }

    @Override
    public final String getContentName() {
        return "Battery";
    }

    @Override
    public final void checkValid2(ContentItem.ContentItemCallback callback) {
        boolean valid = false;
        // The card stays off unless remote config sets Enable; a missing key yields the default
        // false.
        boolean isEnabled = RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Battery", "Enable"});
        if (isEnabled) {
            float temprature = BatteryInfo.getInstance().level;
            if (temprature < 0) {
                temprature = 40;
            }
            float thresh = RemoteConfigReader.getFloat(40, new String[]{"Application", "ContentRecommendRule", "Content", "Battery", "BatteryTemperatureAlarm"});
            // Written as !(t < thresh), so a reading equal to the threshold passes: with the
            // default threshold 40 and the fallback 40, a negative reading still gets past this
            // gate.
            if (!(temprature < thresh)) {
                long currentTime = System.currentTimeMillis();
                long lastCleanTime = CleanSessionPrefs.getInstance().getRealCleanTime();
                float recentCleanTimeCheck = RemoteConfigReader.getFloat(0.5f, new String[]{"Application", "ContentRecommendRule", "Content", "Battery", "CleanedTimeCheck"});
                // Hours become milliseconds in float arithmetic; the default 0.5 gives 1,800,000
                // ms, so a clean 20 minutes ago blocks the card.
                if ((currentTime - lastCleanTime) < recentCleanTimeCheck * 60 * 60 * 1000) {
                    valid = false;
                } else {
                    // Reads the timestamp written in createView; the default 0 lets a card that
                    // was never shown pass, since the elapsed time is then the full current time.
                    long lastCleanTimeStamp = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_content").getLong("PREF_KEY_BATTERY_LAST_DISPLAY_TIMESTAMP", 0);
                    // The default of 6 hours is 21,600,000 ms between displays.
                    float timeInterval = RemoteConfigReader.getFloat(6, new String[]{"Application", "ContentRecommendRule", "Content", "Battery", "TimeIntervalInHour"});
                    if ((System.currentTimeMillis() - lastCleanTimeStamp) < (long) (timeInterval * 60 * 60 * 1000)) {
                        valid = false;
                    } else {
                        valid = true;
                    }
                }
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }
        callback.onResult(valid);
    }
}
