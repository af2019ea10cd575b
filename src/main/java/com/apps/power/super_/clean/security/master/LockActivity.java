/*
 * Shows a lock screen over another app and unlocks it only after a correct pattern, PIN or
 * fingerprint. onCreate registers the activity with the AppLockProcessor singleton and builds the
 * popup menu. Each onResume reads the locked package, label and colour from the processor, then
 * calls refreshLockUi. refreshLockUi either shows a slide-to-open disguise cover or the real lock
 * with its ad panel; views come from ViewStubs that are inflated only once. A correct input calls
 * notifyUnlocked and sends the task to the back. onStop dismisses dialogs, handles deferred ads
 * and cancels fingerprint listening, so the next display starts fresh.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.StatusBarHelper;
import com.apps.power.clean.security.master.LanguageActivity;
import com.apps.power.clean.security.master.ToastHelper;
import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.power.clean.security.master.*;
import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.lockscreen.PresentationPanelArea;
import com.bridazo.test.module.appprotect.lockscreen.SnapSurfaceView;
import com.bridazo.test.module.appprotect.settings.IdentifyView;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

public class LockActivity extends LanguageActivity {

	/**
	 * Boolean extra passed to SelfLockActivity when the user forgets the password and no security
	 * question is available.
	 */
	private final static String INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG = "INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG";

	/**
	 * True from onResume until onStop or moveTaskToBack; showNormalAdIfNeeded adds an ad only
	 * while it is set.
	 */
	public boolean isForeground;
	/**
	 * Set once refreshLockUi has placed an ad for this display and cleared in onStop, so
	 * showNormalAdIfNeeded does not add a second ad to the same display.
	 */
	private boolean adShown;
	/**
	 * Read from AppLockSettings on each resume; in refreshLockUi, 101 shows the pattern view and
	 * 102 shows the PIN keyboard and indicator.
	 */
	private int lockMode;
	/**
	 * Shake animation, loaded on the first wrong input and reused afterwards.
	 */
	private Animation unlockAnimation;

	/**
	 * Package of the app being locked, refreshed from AppLockProcessor on every onResume and
	 * passed to notifyUnlocked on success.
	 */
	String lockedPackageName;
	private String appLabel;

	/**
	 * Preference store used here only to count how many times the lock screen has been shown.
	 */
	private PreferenceStore prefs;

	private View contentView;
	ViewGroup topContainer;
	ViewGroup bottomContainer;
	private TextView appNameText;
	private AppCompatImageView lockIconView;
	PresentationPanelArea presentationPanel;

	private AppCompatImageView menuButton;
	private PopupMenu actionMenu;
	private MenuItem toggleMenuItem;

	LockPatternView patternView;
	PINIndicatorView pinIndicatorView;
	private PINKeyboardView pinKeyboardView;
	/**
	 * Set after the first inflate and listener wiring, so later refreshLockUi calls only update
	 * visibility and do not register listeners twice.
	 */
	private boolean pinViewsInited;

	SnapSurfaceView snapSurfaceView;
	/**
	 * Same one-time guard for the camera surface, the presentation panel and the header views.
	 */
	private boolean snapViewsInited;

	/**
	 * Kept as fields so onStop can dismiss them and so their own button listeners can dismiss them
	 * by reference.
	 */
	Dialog confirmDialog;
	Dialog hintDialog;
	FrameLayout identifyContainer;
	IdentifyView identifyView;
	FrameLayout disguiseContainer;
	private DisguiseAppView disguiseView;
	/**
	 * Wrong inputs since the last onResume. It is compared with the configured attempt count by
	 * equality, so the camera shows once. For example, with 3 attempts, the third miss shows it
	 * and the fourth does not.
	 */
	int intrudeCount;
	/**
	 * Colour read from the processor on resume; it is used for the background and restored to the
	 * status bar whenever an overlay closes.
	 */
	int themeColor;

	private AppInterstitialAd adHolder;
	/**
	 * Ad of type 1 or 2 from showPendingAd, held until onStop shows it and clears it.
	 */
	private AppLockPlacement.Placement pendingAd;

	/**
	 * Created during construction, so it posts to the main thread; it delays the unlock by 200 ms
	 * after a correct input.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this instance as the processor's lock activity; onDestroy clears it only if
		// the processor still points here.
		super.onCreate(savedInstanceState);

		AppLockProcessor lockScreenManager = AppLockProcessor.getInstance();
		new StringBuilder("LockProcessor registerLockAppActivity() activity = ").append(this);
		lockScreenManager.lockActivity = this;

		setContentView(R.layout.activity_lock);
		contentView = findViewById(R.id.root_view);
		prefs = PreferenceStore.getInstance(this, "optimizer_app_lock_work");

		// Popup anchored to the toolbar; the menu button shows it, and its items act on the
		// current locked package.
		actionMenu = new PopupMenu(getApplicationContext(), findViewById(R.id.toolbar));
		Menu menu = actionMenu.getMenu();
		actionMenu.getMenuInflater().inflate(R.menu.applock_context_menu, menu);
		// Kept so refreshLockUi can hide it in PIN mode and set its title to match the current
		// pattern-path setting.
		toggleMenuItem = menu.findItem(R.id.action_toggle);
		actionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					// Flips the hidden-path setting and updates any inflated pattern view. The
					// title chosen for each state matches what refreshLockUi sets, so both paths
					// agree.
					case R.id.action_toggle:
						// Toggle pattern mode.
						if (AppLockSettings.isPatternPathHidden()) {
							toggleMenuItem.setTitle(R.string.menu_show_pattern);
							AppLockSettings.setPatternPathHidden(false);
							if (patternView != null) {
								patternView.setPathHide(false);
							}
						} else {
							AppLockSettings.setPatternPathHidden(true);
							toggleMenuItem.setTitle(R.string.menu_hide_pattern);
							if (patternView != null) {
								patternView.setPathHide(true);
							}
						}
						break;
					case R.id.action_forget_password:
						// Handle forget password.
						Account account = AppLockManager.getBoundAccount();
						new StringBuilder("LockAppActivity onMenuItemClick() item: forget_password account = ").append(account);
						// Reset methods -1 and 1 share one branch. Method 3 uses the same question
						// and account checks but has no hint fallback, so without a question
						// nothing opens. Every other value shows an information dialog.
						switch (AppLockSettings.getPasswordResetMethod()) {
							case -1:
							case 1:
								if (AnswerUtils.isEntranceEnabled() && AppLockSettings.hasSecurityQuestion()) {
									if (account == null) {
										// Has answer, but no account. goto answer
										startActivity(new Intent(LockActivity.this, SecurityQuestionResetActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
									} else {
										// Has answer and account. goto reset method.
										startActivity(new Intent(LockActivity.this, ResetMethodActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
									}
								} else {
									// No answer, goto hint.
									startActivity(new Intent(LockActivity.this, SelfLockActivity.class).putExtra(INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG, true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
								}
								break;
							case 3:
								if (AnswerUtils.isEntranceEnabled() && AppLockSettings.hasSecurityQuestion()) {
									if (account == null) {
										// Has answer, but no account. goto answer
										startActivity(new Intent(LockActivity.this, SecurityQuestionResetActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
									} else {
										// Has answer and account. goto reset method.
										startActivity(new Intent(LockActivity.this, ResetMethodActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
									}
								}
								break;
							default:
								showDialog(new android.support.v7.app.AlertDialog.Builder(LockActivity.this)
										.setTitle(getString(R.string.dialog_password_reset_content))
										.setMessage(getString(R.string.dialog_password_reset_title))
										.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.create());
								break;
						}
						// Logged after every forget-password branch, whichever screen or dialog
						// was opened.
						EventTracker.logEvent("AppLock_UnlockPage_ForgetPassword_Clicked", new String[]{"Entrance", "Out"});
						break;
					// Removing the lock requires the identity check first; the action runs only
					// from the identity success callback, then leaves the lock screen and confirms
					// with a toast.
					case R.id.action_do_not_lock_app:
						// Handle no lock for this app
						Runnable action = new Runnable() {
							@Override
							public void run() {
								AppLockSettings.unlockApp(lockedPackageName);
								moveTaskToBack(true);
								ToastHelper.show(getString(R.string.applock_identify_lock_app_success));
							}
						};
						identifyViewStart(action);
						EventTracker.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
						break;
					// Opening lock settings also goes through the identity check; the extra tells
					// the settings screen it was opened from this lock screen.
					case R.id.action_relock_app:
						// Settings
						EventTracker.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnRelock_Clicked");
						Runnable action1 = new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(LockActivity.this, SecurityLockSettingsActivity.class)
										.putExtra("INTENT_EXTRA_LAUNCH_FROM_APPLOCK_OUTSIDE", true)
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						};
						identifyViewStart(action1);
						break;
				}
				// Every click is reported as handled, including ids not matched above.
				return true;
			}
		});

		menuButton = (AppCompatImageView) findViewById(R.id.action_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Prevents showing the popup on an activity that is already finishing.
				if (!isFinishing()) {
					actionMenu.show();
				}
			}
		});
		// Looked up here because scroll listeners, the shake animation and alpha updates in
		// refreshLockUi all use it.
		topContainer = (ViewGroup) findViewById(R.id.top_container);
		appNameText = (TextView) findViewById(R.id.icon_text);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// Marks the lock as showing in the processor before any UI work. The fresh state read
		// below must be in place before refreshLockUi runs.
		AppLockProcessor.getInstance().lockActivityShowing = true;
		isForeground = true;

		// Each new display starts the intruder count again from zero.
		intrudeCount = 0;
		lockMode = AppLockSettings.getLockType();
		appLabel = AppLockProcessor.getInstance().appLabel;
		lockedPackageName = AppLockProcessor.getInstance().packageName;
		themeColor = AppLockProcessor.getInstance().lockType;
		appNameText.setText(appLabel);

		// Builds the UI for this display before the show count is stored and the view events are
		// logged.
		refreshLockUi();
		// 记录锁屏显示次数
		prefs.putInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", prefs.getInt("PREF_KEY_UNLOCK_SCREEN_SHOW_COUNT", 0) + 1);

		EventTracker.logEvent("App_Started", true);
		EventTracker.logEvent("AppLock_PageUnlock_OnOtherApps_Viewed", true, new String[] { "Format", "Activity",
				"WithAccessibility", DeviceUtils.isAccessibilityEnabled() ? "Yes" : "No", "NetworkStatus",
				NetworkUtils.isNetworkAvailable(this) ? "Yes" : "No", "LockedCount", String.valueOf(AppLockSettings.getLockedAppCount()), "OSVersion",
				"" + Build.VERSION.SDK_INT });
		Analytics.logEvent("AppLock_PageUnlock_OnOtherApps_Viewed");
		// Called last, after the lock UI and all fields for this display are set up.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Clears the foreground and ad flags first, so no late ad call acts on a screen the user
		// has left.
		super.onStop();
		isForeground = false;
		adShown = false;

		if (actionMenu != null) {
			actionMenu.dismiss();
		}
		if (presentationPanel != null) {
			// Lets the panel record how long its ad was on screen before the screen goes away.
			presentationPanel.reportAdViewedTime();
		}
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		if (hintDialog != null) {
			hintDialog.dismiss();
		}
		// The interstitial is destroyed and cleared, so no later code can reuse it.
		if (adHolder != null) {
			adHolder.destroy();
			adHolder = null;
		}
		// A deferred ad from showPendingAd is shown only now, once the lock screen is no longer
		// visible.
		if (pendingAd != null) {
			pendingAd.show();
			pendingAd = null;
		}

		// Stops the fingerprint listening started in refreshLockUi by cancelling its most recent
		// signal.
		if (FingerprintLockManager.getInstance().cancelSignal != null) {
			FingerprintLockManager.getInstance().cancelSignal.cancel();
		}
		// Overlays are hidden so the next display starts from the lock UI. refreshLockUi shows the
		// disguise cover again if the processor asks for it.
		if (identifyContainer != null) {
			identifyContainer.setVisibility(View.GONE);
		}
		if (disguiseContainer != null) {
			disguiseContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the camera that the intruder snapshot surface may hold.
		if (snapSurfaceView != null) {
			snapSurfaceView.releaseCamera();
		}
		releaseAdView();
		AppLockProcessor lockScreenManager = AppLockProcessor.getInstance();
		new StringBuilder("LockProcessor unregisterLockAppActivity() activity = ").append(this);
		// A newer lock activity may have replaced this one already; only a matching reference is
		// cleared.
		if (this == lockScreenManager.lockActivity) {
			lockScreenManager.lockActivity = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the identity overlay if it is open and consumes the key. Otherwise it
		// launches the home screen and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (identifyContainer != null && identifyContainer.getVisibility() == View.VISIBLE) {
				identifyContainer.setVisibility(View.GONE);
				StatusBarHelper.setStatusBarColor(this, themeColor);
				return true;
			}
			Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only if an app exists that can handle the intent
			if (IntentUtils.isIntentResolvable(intent)) {
				try {
					startActivity(intent);
				} catch (Exception ex) {
					if (AppContext.isDebug) {
						throw ex;
					}
					ex.printStackTrace();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, even for request 4444; that request shows a toast only
		// when it returns RESULT_OK.
		if (data != null) {
			switch (requestCode) {
				case 4444:
					if (resultCode == Activity.RESULT_OK) {
						Toast.makeText(this.getApplicationContext(), R.string.toast_message_app_lock_detected, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		// Clears the foreground flag before leaving and plays the zoom-out exit animation. Any
		// exception from the system call is swallowed and false is returned.
		isForeground = false;
		overridePendingTransition(0, R.anim.applock_exit_zoom);
		boolean result = false;
		try {
			result = super.moveTaskToBack(nonRoot);
		} catch (Exception e) {
			new StringBuilder("LockAppActivity @Override moveTaskToBack() Exception = ").append(e.toString());
		}
		return result;
	}

	/**
	 * Called from onResume and again after a successful disguise slide. It records an ad
	 * opportunity for three ad managers on every call, then asks the processor which screen to
	 * show: 801 shows the disguise cover, 803 the real lock, and any other value leaves the UI
	 * unchanged.
	 */
	final void refreshLockUi() {
		InterstitialAdManagerWrapper.recordFrontChance("AppLock");
		NativeAdManager.recordFrontChance("AppLockerNative");
		ExpressAdManagerWrapper.recordFrontChance("AppLockerExpress");

		switch (AppLockProcessor.getInstance().nextLockType()) {
			case 801: {
				String label = appLabel;
				// findViewById returns null once the stub is inflated, so the cover is built only
				// on the first call; later calls reuse disguiseContainer and disguiseView.
				ViewStub disguiseStub = (ViewStub) findViewById(R.id.disguise_stub);
				if (disguiseStub != null) {
					disguiseStub.inflate();
					disguiseContainer = (FrameLayout) findViewById(R.id.disguise_container);
					disguiseView = (DisguiseAppView) View.inflate(this, R.layout.applock_view_disguise, null);
					disguiseView.setSlideSuccessfullyListener(new SlideBarView.SlideListener() {
						@Override
						public void onSlideStart() {
						}

						@Override
						public void onSlideSuccess() {
							// Hides the cover, restores the theme colour and runs refreshLockUi
							// again, so the processor's next lock type decides what shows after
							// the cover.
							disguiseContainer.setVisibility(View.GONE);
							StatusBarHelper.setStatusBarColor(LockActivity.this, themeColor);
							refreshLockUi();
							EventTracker.logEvent("DisguiseLock_PageCover_Unlock_Success");
						}

						@Override
						public void onSlideEnd() {
						}
					});
					disguiseContainer.addView(disguiseView);
				}
				// The label and visibility are set on every call, including when the stub was
				// inflated earlier.
				disguiseView.setAppName(label);
				disguiseContainer.setVisibility(View.VISIBLE);
				StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.applock_disguise_status_bar));
				EventTracker.logEvent("DisguiseLock_PageCoverOnOtherApps_Viewed");
				break;
			}
			case 803: {
				// The camera surface, header views and presentation panel are wired once; the flag
				// is set even when the stub was already gone.
				if (!snapViewsInited) {
					snapSurfaceView = (SnapSurfaceView) findViewById(R.id.cameraSurfaceView);
					// The surface becomes invisible after a photo or a camera error, so it shows
					// only around the intruder snapshot.
					snapSurfaceView.setOnPhotoTakenListener(new SnapSurfaceView.OnPhotoTakenListener() {
						@Override
						public void onPhotoTaken() {
							if (snapSurfaceView != null) {
								snapSurfaceView.setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void onCameraError() {
							if (snapSurfaceView != null) {
								snapSurfaceView.setVisibility(View.INVISIBLE);
							}
						}
					});
					bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
					lockIconView = (AppCompatImageView) findViewById(R.id.icon);
					ViewStub ps = (ViewStub) findViewById(R.id.presentation_stub);
					if (ps != null) {
						ps.inflate();
						presentationPanel = (PresentationPanelArea) findViewById(R.id.presentation_panel);
						presentationPanel.setFocusable(false);
						// The header fades with the panel's first page. For example, position 0 at
						// offset 0.25 gives alpha 0.25, and any later page forces alpha 1.
						presentationPanel.setup(LockActivity.this, new PresentationPanelArea.PageScrollListener() {
							@Override
							public void onPageSelected(int position) {
								if (position == 0) {
									topContainer.setAlpha(0);
								} else {
									topContainer.setAlpha(1);
								}
							}

							@Override
							public void onPageScrolled(int position, float positionOffset) {
								if (position == 0) {
									topContainer.setAlpha(positionOffset);
								} else {
									topContainer.setAlpha(1);
								}
							}
						}, true);
					}
					snapViewsInited = true;
				}
				// One stub holds the pattern, PIN indicator and keyboard, so all three are found
				// together after a single inflate.
				if (!pinViewsInited) {
					ViewStub pinStub = (ViewStub) findViewById(R.id.indicator_view_stub);
					if (pinStub != null) {
						pinStub.inflate();
						patternView = (LockPatternView) findViewById(R.id.pattern);
						pinIndicatorView = (PINIndicatorView) findViewById(R.id.pin_indicator);
						pinKeyboardView = (PINKeyboardView) findViewById(R.id.pin_keyboard);
						// Pattern lines are white with alpha 0xB3, that is 179 of 255, about 70%
						// opaque.
						patternView.setLineColor(Color.argb(0xB3, 255, 255, 255));
						patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
							@Override
							public void onGestureFinish(int cleared, String password) {
								if (password.equals(AppLockSettings.getPatternPassword())) {
									patternView.setDisplayState(2);
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											boolean success = false;
											// With the unlock hint on, the stored count is
											// incremented. Only when it equals 1 does a dialog
											// appear, and its OK button then unlocks; in every
											// other case the app unlocks right away.
											if (AppLockSettings.isUnlockHintEnabled()) {
												AppLockSettings.increaseUnlockCount();
												if (AppLockSettings.getUnlockCount() == 1) {
													success = true;
													confirmDialog = new AlertDialog.Builder(LockActivity.this)
															.setTitle(R.string.dialog_exit_snap_mode_title)
															.setMessage(R.string.dialog_exit_snap_mode_message)
															.setPositiveButton(
																	R.string.ok,
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(DialogInterface dialog, int which) {
																			confirmDialog.dismiss();
																			AppLockProcessor.getInstance().notifyUnlocked(lockedPackageName);
																			moveTaskToBack(true);
																		}
																	})
															.create();
													showDialog(confirmDialog);
												}
											}
											if (!success) {
												AppLockProcessor.getInstance().notifyUnlocked(lockedPackageName);
												moveTaskToBack(true);
											}
										}
									}, 200);
									EventTracker.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Right"});
								} else {
									patternView.setDisplayState(3);
									unlockAnimationStart();
									if (AppLockSettings.isIntruderSelfieEnabled()) {
										intrudeCount++;
										if (intrudeCount == AppLockSettings.getIntruderSelfieAttempts()) {
											snapSurfaceView.setIntrudePackageName(lockedPackageName);
											snapSurfaceView.setVisibility(View.VISIBLE);
										}
									}
									EventTracker.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Wrong"});
								}
							}
						});
						pinKeyboardView.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
							@Override
							public void onKeyboardClick(int index) {
								// Non-negative indexes add that digit; a negative index removes
								// the last digit.
								if (index >= 0) {
									pinIndicatorView.addDigit(index);
								} else {
									pinIndicatorView.deleteDigit();
								}
							}
						});
						// The PIN path mirrors the pattern path, and it also clears the indicator
						// after the delayed unlock step, even when the dialog is showing.
						pinIndicatorView.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
							@Override
							public void onPINFinished(String password) {
								if (password.equals(AppLockSettings.getPinPassword())) {
									pinIndicatorView.setDisplayState(2);
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											boolean success = false;
											if (AppLockSettings.isUnlockHintEnabled()) {
												AppLockSettings.increaseUnlockCount();
												if (AppLockSettings.getUnlockCount() == 1) {
													success = true;
													confirmDialog = new AlertDialog.Builder(LockActivity.this)
															.setTitle(R.string.dialog_exit_snap_mode_title)
															.setMessage(R.string.dialog_exit_snap_mode_message)
															.setPositiveButton(
																	R.string.ok,
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(DialogInterface dialog, int which) {
																			confirmDialog.dismiss();
																			AppLockProcessor.getInstance().notifyUnlocked(lockedPackageName);
																			moveTaskToBack(true);
																		}
																	})
															.create();
													showDialog(confirmDialog);
												}
											}
											if (!success) {
												AppLockProcessor.getInstance().notifyUnlocked(lockedPackageName);
												moveTaskToBack(true);
											}
											pinIndicatorView.reset();
										}
									}, 200);
									EventTracker.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Right"});
								} else {
									pinIndicatorView.setDisplayState(3);
									unlockAnimationStart();
									if (AppLockSettings.isIntruderSelfieEnabled()) {
										intrudeCount++;
										if (intrudeCount == AppLockSettings.getIntruderSelfieAttempts()) {
											snapSurfaceView.setIntrudePackageName(lockedPackageName);
											snapSurfaceView.setVisibility(View.VISIBLE);
										}
									}
									EventTracker.logEvent("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Wrong"});
								}
							}
						});
					}
					pinViewsInited = true;
				}
				// Only the views for the current mode are shown; a mode other than 101 or 102
				// leaves visibility as it was.
				switch (lockMode) {
					case 101:
						patternView.setVisibility(View.VISIBLE);
						patternView.setPathHide(AppLockSettings.isPatternPathHidden());
						pinKeyboardView.setVisibility(View.GONE);
						pinIndicatorView.setVisibility(View.GONE);
						break;
					case 102:
						patternView.setVisibility(View.GONE);
						pinKeyboardView.setVisibility(View.VISIBLE);
						pinIndicatorView.setVisibility(View.VISIBLE);
						pinIndicatorView.reset();
						break;
				}
				// With fingerprint chosen in the guide, a recognised finger unlocks like the right
				// PIN or pattern; an unknown one shakes the lock.
				if (AppLockSettings.isFingerprintEnabled() && FingerprintSupportChecker.isFingerprintAvailable()) {
					FingerprintLockManager fingerprint = FingerprintLockManager.getInstance();
					fingerprint.listener = new FingerprintLockManager.FingerprintLockListener() {
						@Override
						public void onSucceeded() {
							AppLockProcessor.getInstance().notifyUnlocked(lockedPackageName);
							moveTaskToBack(true);
						}

						@Override
						public void onFailed() {
							unlockAnimationStart();
						}
					};
					fingerprint.cancelSignal = new FingerprintCancelSignal();
					fingerprint.fingerprintManager.authenticate(fingerprint.cancelSignal, fingerprint.authCallback);
				}
				// Theme colour, white icons and text are applied on every call, so a changed
				// colour from the processor takes effect on each resume.
				contentView.setBackgroundColor(themeColor);
				StatusBarHelper.setStatusBarColor(this, themeColor);
				lockIconView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_vector_applock_360applock_circle, null));
				menuButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.vector_ic_more_action_24px, null));
				appNameText.setTextColor(getResources().getColor(R.color.applock_white));
				presentationPanel.setAppNameColor(getResources().getColor(R.color.applock_white));
				presentationPanel.setAppInfo(AppIconUtils.getAppIcon(lockedPackageName), appLabel);
				// first page has alpha 0.
				if (presentationPanel.getAdsPagerCurrentItem() == 0) {
					topContainer.setAlpha(0);
				} else {
					topContainer.setAlpha(1);
				}

				// When the processor reports a pending request, this asks the user whether to hide
				// the app. Yes requires the identity check, then sets disguise state 1, marks an
				// unlock request and leaves the screen; No just closes the dialog.
				if (AppLockProcessor.getInstance().consumePending()) {
					final String packageName = lockedPackageName;
					hintDialog = new AlertDialog.Builder(this)
							.setMessage(R.string.dialog_hide_app_hint)
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									hintDialog.dismiss();
									Runnable action = new Runnable() {
										@Override
										public void run() {
											AppLockSettings.setDisguiseState(1);
											AppLockProcessor.getInstance().markUnlockRequested();
											moveTaskToBack(true);
											ToastHelper.show(getString(R.string.applock_disguise_app_success));
										}
									};
									identifyViewStart(action);
								}
							})
							.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									hintDialog.dismiss();
								}
							})
							.create();
					showDialog(hintDialog);
				}
				// Browser packages get no ads, and the panel's existing ads are cleared.
				if (AppLockPlacement.getInstance().isBrowserPackage(lockedPackageName)) {
					if (presentationPanel != null) {
						presentationPanel.clearAds();
					}
					EventTracker.logEvent("AppLockViewDontDisplayAd", new String[] { "Reason", "SensitiveApp" });
				} else {
					// A native ad from the placement is preferred. Without one, a pending ad is
					// used only if the panel has no native ad yet, and it is used too when ads are
					// turned off. adShown stays false only when no ad was taken and the panel
					// already holds a native ad.
					AppLockPlacement.getInstance().handleTradPageShowEvent();
					if (AppLockPlacement.getInstance().shouldShowAd) {
						AppLockPlacement.getInstance();
						NativeAdManager.recordFrontChance("AppLockerNative");
						NativeAdWrapper ad = AppLockPlacement.getInstance().takeAd();
						new StringBuilder("LockAppActivity handlePresentationAreaShow() normalAd = ").append(ad);
						if (ad != null) {
							showNormalAd(ad);
							adShown = true;
						} else if (!presentationPanel.hasNativeAd()) {
							showPendingAd();
							adShown = true;
						}
					} else {
						showPendingAd();
						adShown = true;
						EventTracker.logEvent("AppLockViewDontDisplayAd", new String[] { "Reason", "IAPOrPromoteOrNoInternet" });
					}
				}
				// setup menu
				switch (lockMode) {
					case 101:
						toggleMenuItem.setVisible(true);
						if (AppLockSettings.isPatternPathHidden()) {
							toggleMenuItem.setTitle(R.string.menu_hide_pattern);
						} else {
							toggleMenuItem.setTitle(R.string.menu_show_pattern);
						}
						break;
					case 102:
						toggleMenuItem.setVisible(false);
						break;
				}
				break;
			}
		}
	}

	/**
	 * Needs presentationPanel, which only the 803 branch sets. On the first page the panel
	 * animates its own views; otherwise the header and bottom containers shake. When the shake
	 * ends, any partly typed PIN is cleared.
	 */
	private void unlockAnimationStart() {
		if (unlockAnimation == null) {
			unlockAnimation = AnimationUtils.loadAnimation(this, R.anim.applock_shake_unlock);
			unlockAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (pinIndicatorView != null) {
						pinIndicatorView.reset();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		if (presentationPanel.getAdsPagerCurrentItem() == 0) {
			presentationPanel.animateViews(unlockAnimation);
		} else {
			topContainer.startAnimation(unlockAnimation);
			bottomContainer.startAnimation(unlockAnimation);
		}
	}

	/**
	 * Shows the identity check over the lock. The stub is inflated on the first call only, and the
	 * listener is replaced each time, so only the latest action runs and only on success.
	 * Cancelling, or pressing back, just hides the overlay and restores the theme colour.
	 */
	private void identifyViewStart(final Runnable action) {
		ViewStub vs = (ViewStub) findViewById(R.id.identify_stub);
		if (vs != null) {
			vs.inflate();
			identifyContainer = (FrameLayout) findViewById(R.id.identity_container);
			identifyView = (IdentifyView) View.inflate(this, R.layout.applock_view_identity, null);
			identifyContainer.addView(identifyView);
		}

		identifyView.setOnIdentitySuccessListener(new IdentifyView.IdentityListener() {
			@Override
			public void onSuccess() {
				identifyContainer.setVisibility(View.GONE);
				StatusBarHelper.setStatusBarColor(LockActivity.this, themeColor);
				if (action != null) {
					action.run();
				}
			}

			@Override
			public void onCancel() {
				identifyContainer.setVisibility(View.GONE);
				StatusBarHelper.setStatusBarColor(LockActivity.this, themeColor);
			}
		});
		identifyView.updateView();
		identifyContainer.setVisibility(View.VISIBLE);
		StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.applock_selected_idetify_cover_color));
	}

	/**
	 * Does nothing when the panel has not been created.
	 */
	private void showNormalAd(NativeAdWrapper ad) {
		if (presentationPanel != null) {
			presentationPanel.addNativeAd(ad);
		}
	}

	/**
	 * Type 1 is kept for onStop, type 2 is also added as a panel page before onStop shows it, and
	 * any other type is shown at once. A null result leaves pendingAd unchanged.
	 */
	private void showPendingAd() {
		AppLockPlacement.Placement ad = AppLockPlacement.getInstance().createContent();
		if (ad != null) {
			pendingAd = ad;
			switch (ad.type) {
				case 1:
					break;
				case 2:
					if (presentationPanel != null) {
						presentationPanel.addViewPage(ad.view);
					}
					break;
				default:
					pendingAd.show();
					pendingAd = null;
					break;
			}
		}
	}

	/**
	 * Adds a native ad after the screen is built, but only while the screen is in the foreground,
	 * no ad was placed during this display and the locked app is not a browser.
	 */
	public final void showNormalAdIfNeeded() {
		if (isForeground && !adShown && !AppLockPlacement.getInstance().isBrowserPackage(lockedPackageName)) {
			NativeAdWrapper ad = AppLockPlacement.getInstance().takeAd();
			if (ad != null) {
				showNormalAd(ad);
			}
		}
	}

	/**
	 * Releases the panel's adapter; onDestroy calls it, and it does nothing if the panel was never
	 * inflated.
	 */
	public final void releaseAdView() {
		if (presentationPanel != null) {
			presentationPanel.adapter.release();
		}
	}
}
