/*
 * Polls on the main thread until this app shows up among the enabled accessibility services, then
 * runs a queued task. The check reads secure settings through the shared application context.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

public final class AccessibilityHelper
{
	public static volatile AccessibilityHelper instance;

	/**
	 * Message 300 carries a Runnable in obj and re-posts itself every 2000 ms until the check
	 * passes. Message 301 drops any pending 300 messages, which stops the polling.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 300:
					Runnable runnable = (Runnable) msg.obj;
					if (AccessibilityHelper.isAccessibilityServiceEnabled()) {
						runnable.run();
					} else {
						// Check again in two seconds until the service has been enabled
						Message message = Message.obtain();
						message.what = 300;
						message.obj = runnable;
						sendMessageDelayed(message, 2000L);
					}
					break;
				case 301:
					removeMessages(300);
					break;
			}
		}
	};

	/**
	 * Returns true only when the global accessibility flag reads 1 and the enabled-services string
	 * contains this package name, compared in lower case. A missing flag leaves the value at 0, so
	 * the result is false.
	 */
	public static boolean isAccessibilityServiceEnabled() {
		int isEnabled = 0;
		try {
			isEnabled = Settings.Secure.getInt(AppContext.getContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (isEnabled == 1) {
			String enabledServices = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			boolean contains = enabledServices != null && enabledServices.toLowerCase().contains
					(AppContext.getContext().getPackageName().toLowerCase());
			return contains;
		}
		return false;
	}


}
