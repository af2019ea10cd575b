/*
 * Cleans a list of app junk caches one at a time on a background task. It reports progress after
 * each cache and returns those cleaned without an exception.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.ArrayList;
import java.util.List;

public final class AppCacheCleaner extends AsyncTaskBase {

	/**
	 * 清理缓存
	 */
	private List<HSAppJunkCache> cleanCaches(List<HSAppJunkCache>... appJunkCacheList) {
		final List<HSAppJunkCache> appJunkCaches = new ArrayList<HSAppJunkCache>();
		// Only the first list argument is used, and with no argument the result is an empty list.
		if (appJunkCacheList != null && appJunkCacheList.length > 0) {
			appJunkCaches.addAll(appJunkCacheList[0]);
		}

		final List<HSAppJunkCache> cleanedAppJunkCaches = new ArrayList<HSAppJunkCache>();
		final int total = appJunkCaches.size();
		int i = 0;

		for (HSAppJunkCache appJunkCache : appJunkCaches) {
			// If it is canceled, don't need to clean anymore.
			if (!isRunning()) {
				break;
			}

			try {
				HandlerUtils.cleanJunk(appJunkCache.a);

				cleanedAppJunkCaches.add(appJunkCache);
			} catch (Exception e) {
				// In debug builds the exception is rethrown and ends the run. Otherwise the cache
				// is left out of the result.
				if (DebugUtils.isDebug()) {
					throw e;
				}
				e.printStackTrace();
			}

			// Progress is posted for failed caches too. With three caches where the second fails,
			// progress reads 1/3, 2/3 and 3/3, but two caches are returned.
			postOnProgressUpdated(new AppCacheCleanProgress[]{new AppCacheCleanProgress(++i, total, appJunkCache)});
		}
		return cleanedAppJunkCaches;
	}

	public AppCacheCleaner(AsyncTaskBase.TaskListener taskListener) {
		super(taskListener);
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		return cleanCaches((List<HSAppJunkCache>[]) objects);
	}

}
