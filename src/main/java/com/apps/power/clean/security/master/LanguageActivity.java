/*
 * Base activity that applies the app's chosen locale, tracks at most one dialog, and moves origin
 * extras from its own intent into intents it starts or receives. A content observer on the
 * language preference sets recreateNeeded, and the next onResume recreates the activity so
 * attachBaseContext runs again with the current locale. A receiver for the
 * declined-data-permission action finishes the activity. The observer and the receiver are
 * registered in onCreate and released in onDestroy, while onStart and onStop open and close
 * analytics sessions.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

@SuppressLint("Registered") public class LanguageActivity extends BaseActivity implements DialogHost {
	/**
	 * The dialog last shown through showDialog, or null once dismissDialog has run.
	 */
	private Dialog dialog;
	private ContentObserver languageObserver;
	/**
	 * Set by the language observer and consumed, then cleared, by onResume.
	 */
	boolean recreateNeeded;
	/**
	 * Finishes this activity whenever the declined-data-permission broadcast arrives.
	 */
	private BroadcastReceiver declinedReceiver = new BroadcastReceiver() {
		@Override public final void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	// Moves the origin extras of the current intent onto the new one.
	private static void copyOriginExtras(Intent from, Intent to) {
		try {
			String originName = from.getStringExtra("EXTRA_ORIGIN_NAME");
			// Each non-empty extra is copied and then removed from the source, so only one intent
			// keeps it. Any exception is swallowed, which leaves whatever was already copied.
			if (!TextUtils.isEmpty(originName)) {
				to.putExtra("EXTRA_ORIGIN_NAME", originName);
				from.removeExtra("EXTRA_ORIGIN_NAME");
			}
			String externalPushName = from.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
			if (!TextUtils.isEmpty(externalPushName)) {
				to.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", externalPushName);
				from.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Dismisses any current dialog before showing the new one, so at most one is tracked. Returns
	 * false when the activity is finishing or show() throws.
	 */
	public final boolean showDialog(AlertDialog dialog) {
		try {
			if (!isFinishing()) {
				dismissDialog();
				this.dialog = dialog;
				this.dialog.show();
				return true;
			}
		} catch (Exception exception) {
		}
		return false;
	}

	/**
	 * Same steps as the AlertDialog overload; both share the dialog field and dismissDialog().
	 */
	public final boolean showDialog(Dialog dialog) {
		try {
			if (!isFinishing()) {
				dismissDialog();
				this.dialog = dialog;
				this.dialog.show();
				return true;
			}
		} catch (Exception exception) {
		}
		return false;
	}

	// Applies the app's chosen locale to the base context.
	@Override protected void attachBaseContext(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// API 24 and above use setLocale; older releases assign the public locale field directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocale(MainApplication.getInstance().locale);
		} else {
			configuration.locale = MainApplication.getInstance().locale;
		}

		// createConfigurationContext is unavailable below API 17, so there the existing resources
		// are updated in place. Newer releases attach a new context that carries the
		// configuration.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			super.attachBaseContext(context);
		} else {
			super.attachBaseContext(context.createConfigurationContext(configuration));
		}
	}

	/**
	 * The field is cleared after dismissing, so a second call does nothing.
	 */
	public final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Subclasses override this to choose the value passed to setTheme in onCreate.
	 */
	protected int getActivityTheme() {
		return 2131886094;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(getActivityTheme());
		languageObserver = new ContentObserver(new Handler()) {
			@Override public final void onChange(boolean selfChange) {
				// Only marks the flag. The recreate is deferred to onResume, so a change made
				// while this activity is in the background takes effect when it returns.
				recreateNeeded = true;
			}
		};
		// Watches the language key in the language preference group.
		PreferenceStore.registerObserver(this, languageObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
		registerReceiver(declinedReceiver, new IntentFilter("com.apps.power.super.clean.security.master:ACTION_DECLINED_DATA_PERMISSION"));
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		// The observer is unregistered only if onCreate created it.
		if (languageObserver != null) {
			PreferenceStore.unregisterObserver(this, languageObserver);
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this relies on onCreate having registered it.
		unregisterReceiver(declinedReceiver);
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// The old intent's origin extras are moved onto the new intent before it replaces
			// getIntent(), so they are not lost with the old intent; the new intent's own extras win.
			Bundle ownExtras = intent.getExtras();
			copyOriginExtras(getIntent(), intent);
			// ownExtras was read before the copy. For example, if both intents carry
			// EXTRA_ORIGIN_NAME, the copy writes the old value, then putExtras restores the new
			// one.
			if (ownExtras != null) {
				intent.putExtras(ownExtras);
			}
			setIntent(intent);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// The flag is cleared before recreate() so this instance does not trigger it twice.
		if (recreateNeeded) {
			recreateNeeded = false;
			recreate();
		}
	}

	@Override protected void onStart() {
		super.onStart();
		// Each start opens an analytics session and logs the app-start and app-opened events.
		Analytics.startSession();
		AdLogger.onAppStart();
		EventTracker.logEvent("App_Started", true);
		Analytics.logEvent("App_Opened");
	}

	@Override protected void onStop() {
		super.onStop();
		// The analytics session ends only when SessionManager reports no session started;
		// otherwise it stays open.
		if (!SessionManager.getInstance().isSessionStarted()) {
			Analytics.endSession();
		}
	}

	@Override public void startActivity(Intent intent) {
		// Every launch moves the origin extras off the current intent, so a second launch from
		// this activity no longer carries them.
		copyOriginExtras(getIntent(), intent);
		super.startActivity(intent);
	}
}
