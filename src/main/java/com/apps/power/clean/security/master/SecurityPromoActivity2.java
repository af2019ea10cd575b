/*
 * Dialog-style activity that promotes the security scan. onCreate picks a title and subtitle from
 * the camera and Wi-Fi risk counts, wires the exit, content and close controls, starts loading an
 * ad and posts a one-second delay. The ad callback and the delayed runnable each set their own
 * flag and call tryExpandContainer, which animates the container taller only once both flags are
 * set. A receiver registered in onStart and unregistered in onStop closes the activity when system
 * dialogs are dismissed.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;

public class SecurityPromoActivity2 extends ToolbarActivity {
	/**
	 * Name of the intent extra that holds the placement, used in the Content_Viewed event here and
	 * in ContentClickListener's click event.
	 */
	public static String PLACEMENT_KEY = "EXTRA_KEY_PLACEMENT";
	ExpressAdWrapperView adView;
	/**
	 * delayPassed is set by DelayedShowRunnable and adLoaded by PromoLoadListener; expansion waits
	 * for both.
	 */
	boolean delayPassed;
	boolean adLoaded;
	private BroadcastReceiver closeDialogReceiver;
	private ValueAnimator heightAnimator;
	/**
	 * Set by the first back press and never cleared, so every later press closes the activity.
	 */
	private boolean exitPending;
	private final Handler delayHandler = new Handler();
	View container;

	// Grows the container to make room for the ad once the delay has passed and the ad has loaded.
	synchronized void tryExpandContainer() {
		// Whichever flag is set second triggers the expansion. The method is synchronized because
		// both callbacks call it.
		if (delayPassed && adLoaded) {
			int currentHeight = container.getHeight();
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
			findViewById(2131362259).setVisibility(View.VISIBLE);
			// The target height is the current height plus two dimension resources: for example,
			// 600 px with dimensions of 40 and 200 animates from 600 to 840 over 300 ms.
			heightAnimator = ValueAnimator.ofInt(currentHeight, (int) (currentHeight + getResources().getDimension(2131165367) + getResources().getDimension(2131165368)));
			heightAnimator.addUpdateListener(new HeightAnimatorUpdater(this, layoutParams));
			heightAnimator.addListener(new AnimationEndListener(this));
			heightAnimator.setDuration(300L);
			heightAnimator.start();
		}
	}

	@Override
	protected int getActivityTheme() {
		return 2131886494;
	}

	// The first back press only shakes the dialog; the second one closes it.
	@Override
	public void onBackPressed() {
		if (exitPending) {
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_7f010016);
		// 2131363895 is the container's own id, so the container shakes.
		findViewById(2131363895).startAnimation(shake);
		exitPending = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492950);
		container = findViewById(2131363895);

		// On small screens the container gets 8 dp of horizontal padding.
		if (DonePageLauncher.isSmallScreen()) {
			container.getLayoutParams();
			container.setPadding(BitmapUtils.dpToPx(8), 0, BitmapUtils.dpToPx(8), 0);
		}

		((ImageView) findViewById(R.id.image)).setImageResource(2131230994);
		TextView title = (TextView) findViewById(R.id.title);
		TextView privacyScanSubtitle = (TextView) findViewById(2131362245);
		boolean hasScanned = AppFilterFactory.hasScanned(this);
		int cameraSecurityCount = AppPackageHelper.getCameraRiskCount(this);
		int wifiSecurityCount = AppPackageHelper.getWifiRiskCount(this);

		// The subtitle depends on both counts. For example, 2 Wi-Fi risks and 1 camera risk select
		// getString(2131821617, 2); 0 Wi-Fi and 1 camera select the plain camera string.
		if (cameraSecurityCount > 0 || wifiSecurityCount > 0) {
			title.setText(2131821999);
			String str = null;

			if (wifiSecurityCount > 0 || cameraSecurityCount > 0) {
				if (wifiSecurityCount <= 0) {
					if (cameraSecurityCount == 1) {
						str = getString(2131821611);
					} else {
						str = getString(2131821612, cameraSecurityCount);
					}
				} else if (cameraSecurityCount <= 0) {
					if (wifiSecurityCount == 1) {
						str = getString(2131821613);
					} else {
						str = getString(2131821616, wifiSecurityCount);
					}
				} else if (wifiSecurityCount == 1) {
					if (cameraSecurityCount == 1) {
						str = getString(2131821614);
					} else {
						str = getString(2131821615, cameraSecurityCount);
					}
				} else if (cameraSecurityCount == 1) {
					str = getString(2131821617, wifiSecurityCount);
				} else {
					// Both counts are above 1, so both numbers are formatted into the text.
					str = getString(2131821618, wifiSecurityCount, cameraSecurityCount);
				}
			}
			if (!TextUtils.isEmpty(str)) {
				privacyScanSubtitle.setText(str);
			}
		} else if (!hasScanned) {
			// Reached only when there are no risks and no scan has run. After a scan with no
			// risks, the layout's own texts remain.
			title.setText(2131821620);
			privacyScanSubtitle.setText(2131821619);
		}

		findViewById(2131362110).setOnClickListener(new ExitClickListener(this));
		findViewById(2131363096).setOnClickListener(new ContentClickListener(this));
		EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", getIntent().getStringExtra(PLACEMENT_KEY) + "_" + "SecurityPromote"});
		findViewById(2131362219).setOnClickListener(new CloseClickListener(this));

		// The placement is enabled and preloaded before the ad view that loads it is created.
		ExpressAdManagerWrapper.enablePlacement("InternalSecurityPromote");
		ExpressAdManagerWrapper.preloadPlacement("InternalSecurityPromote");
		adView = new ExpressAdWrapperView(this, "InternalSecurityPromote");
		adView.load(new PromoLoadListener(this));

		// After 1000 ms, DelayedShowRunnable sets delayPassed and calls tryExpandContainer.
		delayHandler.postDelayed(new DelayedShowRunnable(this), 1000L);

		// The receiver is created here but registered only in onStart.
		closeDialogReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message and runnable, so DelayedShowRunnable cannot
		// call tryExpandContainer after destruction.
		delayHandler.removeCallbacksAndMessages(null);
		if (heightAnimator != null) {
			// Removing the listeners stops HeightAnimatorUpdater from writing layout params once
			// the activity is gone.
			heightAnimator.removeAllListeners();
		}
		if (adView != null) {
			adView.release();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any CLOSE_SYSTEM_DIALOGS broadcast finishes the activity.
		IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(closeDialogReceiver, homeFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Registration in onStart and unregistration here form a pair, so each visible period
		// registers the receiver once.
		if (closeDialogReceiver != null) {
			unregisterReceiver(closeDialogReceiver);
		}
	}
}
