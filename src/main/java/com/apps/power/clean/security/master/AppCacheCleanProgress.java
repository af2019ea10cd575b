/*
 * Holds one clean step for progress reporting: the cache just handled, its position
 * (AppCacheCleaner counts from 1) and the list size.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

public final class AppCacheCleanProgress {
	public HSAppJunkCache appJunkCache;
	public int index;
	public int total;

	public AppCacheCleanProgress(int index, int total, HSAppJunkCache appJunkCache) {
		this.index = index;
		this.total = total;
		this.appJunkCache = appJunkCache;
	}
}
