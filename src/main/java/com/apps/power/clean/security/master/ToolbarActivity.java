/*
 * Base activity with a toolbar that applies the app's chosen locale, tracks at most one dialog,
 * and carries origin extras into intents it starts or receives. Whether each extra is also removed
 * from the source depends on a flag. The toolbar's background color is copied to the status bar
 * after every setContentView(int). A language observer sets refreshPending so the next onResume
 * recreates the activity, and a declined-data-permission receiver finishes it. Both are released
 * in onDestroy.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

@SuppressLint("Registered") public class ToolbarActivity extends BaseActivity {
	/**
	 * Unregistered in onDestroy only when non-null.
	 */
	private BroadcastReceiver receiver;
	private ContentObserver languageObserver;
	private Dialog dialog;
	/**
	 * Set by the language observer; onResume clears it and recreates the activity.
	 */
	protected boolean refreshPending;
	/**
	 * Finishes this activity when the declined-data-permission broadcast arrives.
	 */
	private BroadcastReceiver declinedReceiver = new BroadcastReceiver() {
		@Override public final void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	// Copies the origin extras of the current intent onto the new one, optionally removing them from the source.
	private static void copyOriginExtras(Intent from, Intent to, boolean removeFromSource) {
		// When removeFromSource is true, each copied non-empty extra is also removed from the
		// source; when it is false, the source keeps it. Exceptions are swallowed, keeping any
		// partial copy.
		try {
			String originName = from.getStringExtra("EXTRA_ORIGIN_NAME");
			if (!TextUtils.isEmpty(originName)) {
				to.putExtra("EXTRA_ORIGIN_NAME", originName);
				if (removeFromSource) {
					from.removeExtra("EXTRA_ORIGIN_NAME");
				}
			}
			originName = from.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
			if (!TextUtils.isEmpty(originName)) {
				to.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", originName);
				if (removeFromSource) {
					from.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Passing false leaves the extras on this activity's intent, so later launches can carry them
	 * again. startActivity always passes true.
	 */
	public final void startActivityWithOrigin(Intent intent, boolean removeFromSource) {
		copyOriginExtras(getIntent(), intent, removeFromSource);
		super.startActivity(intent);
	}

	/**
	 * Dismisses any current dialog first. Returns false when the activity is finishing or show()
	 * throws.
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
		// API 24 and above use setLocale; older releases assign the locale field directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocale(MainApplication.getInstance().locale);
		} else {
			configuration.locale = MainApplication.getInstance().locale;
		}

		// Below API 17 the resources are updated in place; newer releases attach a context built
		// from the configuration.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			super.attachBaseContext(context);
		} else {
			super.attachBaseContext(context.createConfigurationContext(configuration));
		}
	}

	/**
	 * The field is cleared after dismissing, so repeated calls do nothing.
	 */
	public final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Only a ColorDrawable background is read. A missing toolbar view or any other drawable leaves
	 * the status bar color unchanged.
	 */
	protected void applyToolbarColor() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null && toolbar.getBackground() instanceof ColorDrawable) {
			StatusBarHelper.setStatusBarColor(this, ((ColorDrawable) toolbar.getBackground()).getColor());
		}
	}

	/**
	 * Defaults to getThemeResId(), so subclasses may override either method. The result goes to
	 * setTheme in onCreate.
	 */
	protected int getActivityTheme() {
		return getThemeResId();
	}

	protected void setToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
	}

	@Override public int getThemeResId() {
		return 2131886094;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(getActivityTheme());
		languageObserver = new ContentObserver(new Handler()) {
			@Override public final void onChange(boolean selfChange) {
				// Only marks the flag; the recreate waits for onResume.
				refreshPending = true;
			}
		};
		PreferenceStore.registerObserver(this, languageObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
		registerReceiver(declinedReceiver, new IntentFilter("com.apps.power.super.clean.security.master:ACTION_DECLINED_DATA_PERMISSION"));
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		if (languageObserver != null) {
			PreferenceStore.unregisterObserver(this, languageObserver);
		}
		// The field may still be null here.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		unregisterReceiver(declinedReceiver);
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Moves the origin extras onto the new intent before it replaces the current one; the new
			// intent's own extras win.
			Bundle ownExtras = intent.getExtras();
			copyOriginExtras(getIntent(), intent, true);
			// ownExtras was read before the copy. For example, if both intents have
			// EXTRA_ORIGIN_NAME, the old value is written, then putExtras puts the new one back.
			if (ownExtras != null) {
				intent.putExtras(ownExtras);
			}
			setIntent(intent);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Cleared before recreate() so the same resume does not repeat it.
		if (refreshPending) {
			refreshPending = false;
			recreate();
		}
	}

	/**
	 * The toolbar color is read after the layout is set, because findViewById cannot find the
	 * toolbar before the layout is inflated.
	 */
	@Override public void setContentView(int layout) {
		super.setContentView(layout);
		applyToolbarColor();
	}

	@Override public void startActivity(Intent intent) {
		// Always removes the origin extras from this activity's intent after copying them.
		startActivityWithOrigin(intent, true);
	}

	@Override public void startActivityForResult(Intent intent, int requestCode) {
		// Moves the extras the same way startActivity does, removing them from the source.
		copyOriginExtras(getIntent(), intent, true);
		super.startActivityForResult(intent, requestCode);
	}
}
