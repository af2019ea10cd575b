/*
 * Reads the last clean time and memory size from the optimizer_phone_boost preference store, and
 * clears the session flag that marks a clean as valid.
 */
package com.apps.power.clean.security.master;

public final class CleanRecordUtils
{
	/**
	 * Both getters return 0 when the key has never been stored.
	 */
	public static long getRealCleanTime() {
		SessionPrefs.InstanceHolder.getInstance();
		return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getLong("PREF_KEY_REAL_CLEAN_TIME", 0L);
	}

	public static long getLastCleanMemorySize() {
		SessionPrefs.InstanceHolder.getInstance();
		return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_phone_boost").getLong(
				"PREF_KEY_LAST_CLEAN_MEMORY_SIZE", 0L);
	}

	/**
	 * Setting the flag to false makes MemoryBoosterCard.isValid return true again.
	 */
	public static void resetCleanState() {
		SessionPrefs.InstanceHolder.getInstance();
		SessionPrefs.setCleanValidInCurrentSession(false);
	}
}
