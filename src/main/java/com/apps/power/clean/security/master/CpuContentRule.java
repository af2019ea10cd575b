/*
 * Decides whether the CPU content card may be recommended, and creates it for the app-lock and
 * smart-lock placements. Both availability paths use one rule: remote config must enable the card,
 * the current temperature must reach the alarm threshold, and more than the configured interval
 * must have passed since the card was last displayed.
 */
package com.apps.power.clean.security.master;

public final class CpuContentRule implements AppLockAdModule, SmartLockContentCreator {
	@Override
	public final String getContentName() {
		return "Cpu";
	}

	@Override
	public final String getModuleName() {
		return getContentName();
	}

	@Override
	public final void checkValid2(ContentItem.ContentItemCallback itemLoadCallback) {
		itemLoadCallback.onResult(shouldRecommend());
	}

	@Override
	public final boolean isAvailable() {
		return shouldRecommend();
	}

	@Override
	public final AppLockAdContent getAdContent() {
		return new CpuContent("AppLock");
	}

	@Override
	public final SmartLockContent createContent(String placementName) {
		// The second argument is stored as CpuContent.contentUri, and the first as its placement
		// name.
		return new CpuContent("SmartLock", placementName);
	}

	private static boolean shouldRecommend() {
		boolean isEnabled = RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Cpu", "Enable"});
		if (!isEnabled) {
			return false;
		}
		int throttleTemperature = RemoteConfigReader.getInt(40, new String[]{"Application", "ContentRecommendRule", "Content", "Cpu", "CpuAlarm"});
		int currentTemperature = (int) CpuTemperatureMonitor.getInstance().getTemperature();
		// The temperature is truncated before the comparison: with the default threshold of 40, a
		// reading of 39.9 becomes 39 and the card is not recommended.
		if (currentTemperature < throttleTemperature) {
			return false;
		}
		long lastDisplayTimestamp = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_content").getLong("PREF_KEY_CPU_LAST_DISPLAY_TIMESTAMP", 0);
		// Converts hours to milliseconds; the default 6.0 gives 6*60*60*1000 = 21,600,000 ms.
		long timeIntervalInMillis = (long) (RemoteConfigReader.getFloat(6.0F, new String[]{"Application", "ContentRecommendRule", "Content", "Cpu", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
		// With no stored display the timestamp defaults to 0, so the interval check passes.
		return System.currentTimeMillis() - lastDisplayTimestamp > timeIntervalInMillis;
	}
}
