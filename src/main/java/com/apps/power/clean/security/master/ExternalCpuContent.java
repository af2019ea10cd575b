/*
 * CPU temperature prompt shown outside the app in one of three forms: a notification, the
 * CpuAlertActivity alert, or a banner. Only the BoostContentItem validity check can pass, since
 * the battery-status and disconnected checks report false. That check stores EventLogger's state
 * in displayType, and onUserPresent later uses it to pick notification (1), alert (2) or banner
 * (3). Each display appends a timestamp to a comma-separated preference string, which the check
 * prunes to today's entries and tests against a daily limit and a minimum interval.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.R;

public final class ExternalCpuContent implements DisconnectedContent, BatteryStatusPlacement, BoostContentItem {
	/**
	 * Set by the BoostContentItem check; it starts at 0, which matches no branch in onUserPresent.
	 */
	private int displayType;

	private static void showNotification(final String placementName) {
		Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
		intent.addFlags(872480768);
		intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
		intent.putExtra("EXTRA_PLACEMENT_NAME", placementName);
		intent.putExtra("EXTRA_CONTENT_NAME", "ExternalCpu");
		intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
		intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
		intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_ExternalCpu");
		// 803011 serves both as the request code here and as the notification id below;
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
		final PendingIntent pi = PendingIntent.getActivity(AppContext.getContext(), 803011, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final RemoteViews remoteView = new RemoteViews(AppContext.getContext().getPackageName(), 2131493291);
		remoteView.setImageViewBitmap(R.id.icon, BitmapUtils.getBitmap(AppContext.getContext(), 2131231717, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));
		String temperature = getTemperatureText();
		String titleContent = AppContext.getContext().getString(2131821033, new Object[]{temperature});
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4285f4"));
		CharSequence text = SpanFormatter.setSpans(titleContent, temperature, new Object[]{span}, 17);
		remoteView.setTextViewText(2131362352, text);
		remoteView.setTextViewText(2131362199, AppContext.getContext().getString(2131820921));
		// The button in the custom layout and the notification body both fire the same intent.
		remoteView.setOnClickPendingIntent(2131362199, pi);
		NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "CpuCooler")
						              .setSmallIcon(2131231384)
						              .setContent(remoteView);
		notificationBuilder.setContentIntent(pi);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		Notification notification = notificationBuilder.setWhen(0L).build();
		notification.flags |= 16;
		// Cancelling first removes any earlier copy before the new one is posted under the same
		// id.
		mNotificationManager.cancel(803011);
		mNotificationManager.notify(803011, notification);
	}


	@Override
	public final void checkValid2(BatteryStatusPlacement.ContentValidityCallback callback) {
		callback.onResult(false);
	}

	@Override
	public final void checkValid2(BoostContentItem.ValidityCallback callback) {
		// Kept so that onUserPresent can choose the form later; -1 rejects at once.
		this.displayType = EventLogger.getState();
		if (this.displayType == -1) {
			callback.onValidity(false);
			return;
		}
		boolean isValid = true;
		if (!AutoBoosterUtils.isNotificationCpuOn(AppContext.getContext())) {
			isValid = false;
		} else {

			boolean enabled = RemoteConfigReader.getBoolean(false,
					new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu", "Enable"});
			if (!enabled) {
				isValid = false;
			} else {
				long lastCpuMeasureTime = CpuTempTimer.getLastCleanedTime();
				// Nothing is shown within 30 minutes (1,800,000 ms) of the last clean.
				if (System.currentTimeMillis() - lastCpuMeasureTime < 30 * 60 * 1000) {
					isValid = false;
				} else {
					PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_external_content");
					long lastDisplayTime = 0;
					int dateDisplayCount = 0;
					// Entries are stored as "timestamp," pairs; split drops the trailing empty
					// piece, so "1000,2000," yields two items.
					String timeString = preferences.getString("PREF_KEY_DISPLAYED_TIME", "");
					if (!TextUtils.isEmpty(timeString)) {
						// Keep only today's display timestamps
						StringBuilder newTimeString = new StringBuilder();
						String[] times = timeString.split(",");
						for (String oneString : times) {
							if (DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(oneString))) {
								dateDisplayCount++;
								newTimeString.append(oneString).append(",");
							}
						}
						// The last stored entry is used even when it is not from today, so the
						// interval check still sees a display from yesterday.
						lastDisplayTime = Long.valueOf(times[times.length - 1]);
						// Rewritten with only today's entries, so older ones drop out.
						preferences.putString("PREF_KEY_DISPLAYED_TIME", newTimeString.toString());
					}
					int maxCount = RemoteConfigReader.getInt(0,
							new String[]{"Application", "ContentRecommendRule", "ExternalContent",
									"Cpu", "DisplayCountLimitPerDay"});
					// With the default limit of 0, 0 < 0 fails, so nothing is shown unless remote
					// config sets a limit.
					if (dateDisplayCount < maxCount) {
						int remoteTimes = RemoteConfigReader.getInt(0,
								new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu",
										"TimeIntervalInHour"});
						long nowTime = System.currentTimeMillis();
						// Converts hours to milliseconds: 2 gives 7,200,000; with the default 0,
						// any positive gap passes.
						long timesGap = remoteTimes * 60 * 60 * 1000;
						if (nowTime - lastDisplayTime <= timesGap) {
							isValid = false;
						} else {
							int cpuTemperatureAlarm = RemoteConfigReader.getInt(40,
									new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Cpu",
											"CpuAlarm"});
							// Checked last: the truncated temperature must reach the alarm value,
							// which defaults to 40.
							if ((int) CpuTemperatureMonitor.getInstance().getTemperature() < cpuTemperatureAlarm) {
								isValid = false;
							}
						}
					} else {
						isValid = false;
					}
				}
			}
		}
		callback.onValidity(isValid);
	}

	@Override
	public final void markShown() {
		// markShown and show differ only in the trigger name they pass on.
		BatteryChargeStats.recordPushSent();
		recordExternalDisplay("BatteryDisconnected", "Notification");
		showNotification("BatteryDisconnected");
	}

	@Override
	public final void show() {
		BatteryChargeStats.recordPushSent();
		recordExternalDisplay("BatteryStatusChanged", "Notification");
		showNotification("BatteryStatusChanged");
	}

	@Override
	public final void onUserPresent() {
		// Any value other than 1, 2 or 3 shows nothing.
		switch (this.displayType) {
			case 1: {
				ScreenStateTracker.record();
				recordExternalDisplay("UserPresentDelayed", "Notification");
				showNotification("UserPresentDelayed");
				break;
			}
			case 2: {
				PlacementTwoStats.record();
				recordExternalDisplay("UserPresentDelayed", "Alert");
				Intent alert = new Intent(AppContext.getContext(), CpuAlertActivity.class);
				alert.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
				alert.addFlags(268435456);
				AppContext.getContext().startActivity(alert);
				break;
			}
			case 3: {
				PlacementThreeStats.record();
				recordExternalDisplay("UserPresentDelayed", "Banner");
				final View rootView = LayoutInflater.from(AppContext.getContext()).inflate(2131493019, null);
				final ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
				icon.setImageResource(2131231716);
				final TextView title = (TextView) rootView.findViewById(2131362352);
				String tmp = getTemperatureText();
				String titleContent = AppContext.getContext().getString(2131821033, new Object[]{tmp});
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4285f4"));
				CharSequence text = SpanFormatter.setSpans(titleContent, tmp, new Object[]{span}, 17);
				title.setText(text);
				final TextView description = (TextView) rootView.findViewById(2131362353);
				description.setText(AppContext.getContext().getString(2131820888));
				// Both listeners receive this object; the close listener only dismisses the
				// banner.
				rootView.findViewById(2131362110).setOnClickListener(new BannerCloseListener(this));
				Button btn = (Button) rootView.findViewById(2131362199);
				btn.setText(2131820921);
				btn.setOnClickListener(new BannerJumpListener(this, "UserPresentDelayed"));
				// Going through the BannerManager singleton lets both listeners dismiss the same
				// banner.
				BannerManager.getInstance().show(rootView);
				break;
			}
		}
	}

	/**
	 * Logs a view event with the trigger, the form and the SDK level, then appends the current
	 * time and a comma to the list that checkValid2 reads.
	 */
	private static void recordExternalDisplay(String triggerName, String placeName) {

		EventTracker.logEvent("External_Content_Viewed", true, new String[]{"Placement_Content", triggerName + "_ExternalCpu", "Placement_Content_Controller", triggerName + "_ExternalCpu_" + placeName, "osversion", "" + Build.VERSION.SDK_INT});
		PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_external_content");
		preferences.putString("PREF_KEY_DISPLAYED_TIME", preferences.getString("PREF_KEY_DISPLAYED_TIME", "") + String.valueOf(System.currentTimeMillis() + ","));
		AutopilotController.logAppEvent("external_content_sent");
	}

	/**
	 * Truncates to whole degrees Celsius before any conversion, as CpuAlertActivity does.
	 */
	private static String getTemperatureText() {
		int temperature = (int) CpuTemperatureMonitor.getInstance().getTemperature();
		return AutoBoosterUtils.isTemperatureCelsiusUnit(AppContext.getContext()) ? String.valueOf(temperature) + AppContext.getContext().getString(2131821939) : String.valueOf((int) CpuCoolerHelper.celsiusToFahrenheit(temperature)) + AppContext.getContext().getString(2131821940);
	}

	@Override
	public final String getContentName() {
		return "ExternalCpu";
	}

	@Override
	public final void checkValid2(DisconnectedContent.ValidityCallback validityCallback) {
		validityCallback.onValidityChecked(false);
	}
}
