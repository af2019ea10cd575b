/*
 * Creates SmartLockPromoCard instances and decides whether the security promotion may run.
 * checkValid2 passes only when remote config enables it, the configured interval in hours has
 * passed since the time that SmartLockPromoCard last stored, and the last scan is at least 72
 * hours old.
 */
package com.apps.power.clean.security.master;

public final class SmartLockPromoFactory implements SmartLockContentCreator {

	@Override
	public SmartLockContent createContent(String str) {
		return new SmartLockPromoCard(str);
	}

	@Override
	public String getContentName() {
		return "Security";
	}

	@Override
	public void checkValid2(ContentItem.ContentItemCallback contentItemCallback) {
		boolean valid = false;
		if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Security", "Enable"})) {
			// Fractional hours are allowed: 1.5 becomes 5,400,000 ms. A missing value defaults to
			// 0, so the interval check always passes.
			long intervalConfig = (long) (RemoteConfigReader.getFloat(0.0f, new String[]{"Application", "ContentRecommendRule", "Content", "Security", "TimeIntervalInHour"})
					* 60.0f * 60.0f * 1000.0f);
			// The default of 0 means a card never shown passes the interval check.
			long lastShownTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_content").getLong("PREF_KEY_SECURITY_LAST_PROMOTED_TIME", 0L);
			// 259200000 ms is 72 hours since the last scan.
			if (System.currentTimeMillis() - lastShownTime >= intervalConfig && System.currentTimeMillis() - AppFilterFactory.getLastScanTime(AppContext.getContext()) >= 259200000L) {
				valid = true;
			}
		}
		contentItemCallback.onResult(valid);
	}
}
