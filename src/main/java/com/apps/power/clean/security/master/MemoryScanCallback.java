/*
 * Listener for the memory scan started when the app-lock CPU card is clicked. When the scan
 * finishes it sets the overlay's message, which stays empty if no items were found, then asks
 * MemoryCleaner to clean the found items with a listener whose callbacks are all empty. On an
 * error the overlay gets an empty message and no cleaning starts.
 */
package com.apps.power.clean.security.master;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class MemoryScanCallback implements MemoryCleaner.CleanListener {
	final CpuContent cpuContent;
	final AdOverlay overlay;

	MemoryScanCallback(CpuContent cpuContent, AdOverlay overlay) {
		this.cpuContent = cpuContent;
		this.overlay = overlay;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onProgress(int progress, int scanCount, HSAppMemory item) {
	}

	@Override
	public final void onError(int error, String description) {
		this.overlay.setMessage("");
	}

	@Override
	public final void onFinished(final List<HSAppMemory> items, long totalScanSize) {
		CharSequence message = "";
		if (!items.isEmpty()) {
			// The same computation as CpuCoolerHelper.randomTemperature, an int from 1 to 4, kept
			// only in this local.
			int temperature = (int) (1 + 100 * Math.random() % 4);
			String finalTemperature;
			if (AutoBoosterUtils.isTemperatureCelsiusUnit(AppContext.getContext())) {
				finalTemperature = String.valueOf(temperature) + BitmapUtils.getString(2131821939);
			} else {
				// Multiplies by 1.8 and rounds without adding 32: 3 becomes round(5.4) = 5.
				finalTemperature = String.valueOf(Math.round(1.8F * temperature)) + BitmapUtils.getString(2131821940);
			}
			// The bold span that follows covers the first characters of this message, as many as
			// the temperature text has.
			message = new SpannableString(AppContext.getContext().getString(2131820894, finalTemperature));
			((SpannableString) message).setSpan(new StyleSpan(1), 0, finalTemperature.length(), 18);
		}
		this.overlay.setMessage(message);
		// Cleaning starts only after the message has been set, and it gets a fresh listener with
		// empty callbacks.
		MemoryCleaner.CleanerHolder.getInstance().clean(items, new MemoryCleaner.CleanListener() {
			@Override
			public final void onStart() {
			}

			@Override
			public final void onProgress(int progress, int total, HSAppMemory item) {
			}

			@Override
			public final void onError(int error, String description) {
			}

			@Override
			public final void onFinished(List<HSAppMemory> cleaned, long totalReleasedSize) {
			}
		}, null);
	}
}
