/*
 * Content card about CPU temperature, built in two forms: createAdView makes the app-lock card and
 * createView makes the smart-lock card. The temperature is read once when the object is
 * constructed and kept in a field named batteryLevel, then shown in Celsius or Fahrenheit
 * according to the user's setting. Clicking the app-lock card shows an AdOverlay and starts a
 * memory scan whose callback fills the overlay's message; the smart-lock click registers dynamic
 * content and may notify a content URI. Both forms record their display time in preferences, which
 * CpuContentRule reads to throttle recommendations, and both report a click through the
 * ContentCallback.
 */
package com.apps.power.clean.security.master;

import android.net.Uri;
import android.support.v4.internal.view.SupportMenu;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.cpucooler.recommendrule.CpuUserPresentDynamicContent;
import com.bridazo.test.view.FlashButton;

public final class CpuContent implements AppLockAdContent, SmartLockContent {
	/**
	 * Set only by createAdView; show and onShown do nothing until that has run.
	 */
	private FlashButton flashButton;
	/**
	 * Holds a temperature, not a battery level, read once at construction, so a card keeps showing
	 * the value from the moment it was created.
	 */
	private int batteryLevel = (int) CpuTemperatureMonitor.getInstance().getTemperature();
	String placementName;
	/**
	 * Used only by the smart-lock click; when it is null or empty, no change notification is sent.
	 */
	String contentUri;

	public CpuContent(String placementName) {
		this.placementName = placementName;
	}

	public CpuContent(String placementName, String contentUri) {
		this.placementName = placementName;
		this.contentUri = contentUri;
	}

	@Override
	public final View createAdView(final ContentCallback callback) {
		View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493240, null);
		TextView title = (TextView) view.findViewById(2131363243);
		TextView content = (TextView) view.findViewById(2131363241);
		AppCompatImageView icon = (AppCompatImageView) view.findViewById(2131363242);
		this.flashButton = (FlashButton) view.findViewById(2131363240);
		title.setText(2131820898);
		String batteryText;
		if (AutoBoosterUtils.isTemperatureCelsiusUnit(AppContext.getContext())) {
			batteryText = String.valueOf(this.batteryLevel) + AppContext.getContext().getString(2131820891);
		} else {
			batteryText = String.valueOf((int) CpuCoolerHelper.celsiusToFahrenheit(this.batteryLevel)) + AppContext.getContext().getString(2131820892);
		}
		String condition = AppContext.getContext().getString(2131820893, batteryText);
		// If the formatted string does not contain the temperature text, it is shown plain with no
		// highlight.
		int index = condition.indexOf(batteryText);
		if (index < 0) {
			content.setText(condition);
		} else {
			SpannableString span = new SpannableString(condition);
			// The span covers exactly the temperature substring: at index 10 with a 4-character
			// text it colors characters 10 to 13.
			span.setSpan(new ForegroundColorSpan(SupportMenu.CATEGORY_MASK), index, batteryText.length() + index, 18);
			content.setText(span);
		}
		icon.setImageResource(2131231782);
		// This area and the flash button run the same steps: show the overlay, set the clean
		// filter, start the scan with a callback that updates that overlay, report the click, and
		// log it.
		view.findViewById(2131363898).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				AdOverlay adOverlay = new AdOverlay();
				adOverlay.show("AppLock_Cpu", BitmapUtils.getString(2131820923), BitmapUtils.getString(2131821383), new CoolerDialogCallback(CpuContent.this, adOverlay));
				// The filter is set before startScan so that the scan runs with it.
				MemoryCleaner.CleanerHolder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
				MemoryCleaner.CleanerHolder.getInstance().startScan(new MemoryScanCallback(CpuContent.this, adOverlay));
				closePlacement(callback);
				EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", CpuContent.this.placementName + "_Cpu"});
			}
		});
		this.flashButton.setText(2131820890);
		this.flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				AdOverlay adOverlay = new AdOverlay();
				adOverlay.show("AppLock_Cpu", BitmapUtils.getString(2131820923), BitmapUtils.getString(2131821383), new CoolerDialogCallback(CpuContent.this, adOverlay));
				MemoryCleaner.CleanerHolder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
				MemoryCleaner.CleanerHolder.getInstance().startScan(new MemoryScanCallback(CpuContent.this, adOverlay));
				closePlacement(callback);
				EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", CpuContent.this.placementName + "_Cpu"});
			}
		});
		this.flashButton.setRepeatCount(5);
		// The view event always names AppLock_Cpu, whatever placementName holds.
		saveDisplayTimestamp();
		EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "AppLock_Cpu"});
		return view;
	}

	@Override
	public final void show() {
		// Clearing the button's running flag stops the flashing that onShown starts.
		if (this.flashButton != null) {
			this.flashButton.running = false;
		}
	}

	@Override
	public final View createView(final ContentCallback callback) {
		String batteryLevel;
		if (AutoBoosterUtils.isTemperatureCelsiusUnit(AppContext.getContext())) {
			batteryLevel = String.valueOf(this.batteryLevel) + AppContext.getContext().getString(2131821939);
		} else {
			batteryLevel = String.valueOf((int) CpuCoolerHelper.celsiusToFahrenheit(this.batteryLevel)) + AppContext.getContext().getString(2131821940);
		}
		View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493259, null);
		ImageView icon = (ImageView) view.findViewById(2131362262);
		icon.setImageResource(2131231693);
		TextView number = (TextView) view.findViewById(2131362270);
		number.setText(batteryLevel);
		TextView text = (TextView) view.findViewById(2131362263);
		text.setText(2131820889);
		view.findViewById(2131362260).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Registers a new CpuUserPresentDynamicContent with ContentManager before the URI
				// notification and the click report.
				ContentManager.registerDynamicContent(new CpuUserPresentDynamicContent());
				if (!TextUtils.isEmpty(CpuContent.this.contentUri)) {
					AppContext.getContext().getContentResolver().notifyChange(Uri.parse(CpuContent.this.contentUri), null);
				}
				CpuContent.closePlacement(callback);
				EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", CpuContent.this.placementName + "_Cpu"});
			}
		});
		CpuContent.saveDisplayTimestamp();
		EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "SmartLock_Cpu"});
		return view;
	}

	/**
	 * Reports the click under the name "Cpu", the same value getContentName returns.
	 */
	static void closePlacement(ContentCallback callback) {
		callback.onContentClicked("Cpu");
	}

	/**
	 * Called by both card forms; CpuContentRule compares this timestamp against its configured
	 * interval.
	 */
	private static void saveDisplayTimestamp() {
		PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_content");
		preferences.putLong("PREF_KEY_CPU_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
	}


	@Override
	public final String getContentName() {
		return "Cpu";
	}

	@Override
	public final void onShown() {
		if (this.flashButton != null) {
			flashButton.startFlash();
		}
	}
}
