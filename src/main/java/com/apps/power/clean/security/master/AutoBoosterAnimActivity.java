/*
 * Runs a short boost animation screen and closes itself shortly after the result is shown.
 * onCreate inflates the views, sets the title, registers a receiver for CLOSE_SYSTEM_DIALOGS,
 * wires the back and overflow buttons, and adds an express ad unless ads are off or hidden. Each
 * onStart scales the icon container in, which starts the spin, and starts a scan whose completion
 * chains pulse, fade and shrink steps into ScaleOutEndListener. That listener posts a delayed
 * finish on this activity's handler. onDestroy unregisters the receiver, clears that handler,
 * stops the scan controller and releases the ad.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.PopupMenu;

import com.bridazo.test.module.fastboost.CheckMarkAnimationView;

public class AutoBoosterAnimActivity extends LanguageActivity {
    /**
     * The view fields are package-private because FadeOutEndListener, RotateOnEndListener,
     * ScaleDownUpdateListener, ScaleUpUpdateListener and ScaleOutEndListener animate them
     * directly.
     */
    ViewGroup iconContainer;
    ViewGroup rotatingContainer;
    ImageView pulseIcon;
    ImageView shrinkIcon;
    ImageView fadeIcon;
    CheckMarkAnimationView checkMarkView;
    private TextView titleView;

    /**
     * Started in onStart and stopped in onDestroy. Its completion callback drives the second half
     * of the animation.
     */
    private AppMemoryCleaner animationController = new AppMemoryCleaner();

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Stays null when ads are skipped. onDestroy checks for that before releasing it.
     */
    private ExpressAdWrapperView adView;

    /**
     * Shared with ScaleOutEndListener, which posts the 5 s delayed finish here. onDestroy removes
     * all of its callbacks so that finish cannot run after destroy.
     */
    Handler handler = new Handler();

    @Override
    protected final int getActivityTheme() {
        return 2131886588;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
        setContentView(2131493015);
        iconContainer = (ViewGroup) findViewById(R.id.icon_container);
        rotatingContainer = (ViewGroup) findViewById(R.id.rotating_container);
        pulseIcon = (ImageView) findViewById(R.id.icon_1);
        shrinkIcon = (ImageView) findViewById(R.id.icon_2);
        fadeIcon = (ImageView) findViewById(R.id.icon_3);
        checkMarkView = (CheckMarkAnimationView) findViewById(R.id.check_mark_view);
        titleView = (TextView) findViewById(R.id.optimizer_toolbar_text);
        titleView.setText(getString(2131820659));

        // Leave the screen when the home key closes the system dialogs
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // TextUtils.equals returns false when the reason extra is missing, so a broadcast
                // without a reason does not close the screen.
                if (TextUtils.equals(reason, "homekey")) {
                    finish();
                    overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
                }
            }
        };

        IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, homeFilter);

        findViewById(R.id.optimizer_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
                // Passing 0, 0 suppresses the exit transition.
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.optimizer_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(AutoBoosterAnimActivity.this, v);
                getMenuInflater().inflate(2131558402, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.disable:
                                // Turns the feature off before closing, since this screen belongs
                                // to that feature.
                                AutoBoosterUtils.setAutoBooster(AutoBoosterAnimActivity.this, false);
                                finish();
                                overridePendingTransition(0, 0);
                                return true;
                            case R.id.mode_setting:
                                BaseDialog modeDialog = AutoBoostDialog.createModeDialog(AutoBoosterAnimActivity.this, new AutoBoostDialog.ModeSelectListener() {
                                    @Override
                                    public final void onModeSelected(int selectedMode) {
                                        // Modes 0 to 3 each show their own toast. Any other value
                                        // shows none but is still stored below.
                                        if (selectedMode == 0) {
                                            ToastHelper.show(getString(2131820670));
                                        } else if (selectedMode == 1) {
                                            ToastHelper.show(getString(2131820667));
                                        } else if (selectedMode == 2) {
                                            ToastHelper.show(getString(2131820669));
                                        } else if (selectedMode == 3) {
                                            ToastHelper.show(getString(2131820668));
                                        }
                                        // Written to the "rocket_clean_auto_boost" store through
                                        // AutoBoosterPrefs.Store, whatever the selected value.
                                        AutoBoosterPrefs.Store.putInt("PREF_KEY_AUTO_BOOST_MODE", selectedMode);
                                    }
                                });
                                showDialog(modeDialog);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });

        // The front chance is recorded on every creation, while the express chance below is
        // recorded only when the ad is actually placed.
        ExpressAdManagerWrapper.recordFrontChance("AutoBoosterNewUI");
        AdManager.init();
        if (!AdManager.isAdFree() && !ExternalAdsUtils.shouldHideExternalAds("AutoBooster")) {
            final ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
            adContainer.setVisibility(View.VISIBLE);

            ExpressAdManagerWrapper.recordExpressChance("AutoBoosterNewUI");
            adView = new ExpressAdWrapperView(this, "AutoBoosterNewUI");
            // The ad is configured and given its listener before it is attached. With this
            // constructor, AdViewListener's callbacks log nothing.
            adView.setAutoSwitchAd(0);
            adView.setBackgroundResource(2131230842);
            adView.setExpressAdViewListener(new AdViewListener(this));
            // Clearing the container first leaves this ad as its only child. The -2, -2 arguments
            // are wrap-content width and height.
            adContainer.removeAllViews();
            adContainer.addView(adView, -2, -2);
            adView.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(homeKeyReceiver);

        // The handler field is set at construction, so this check only guards against later
        // reassignment.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        animationController.stop();
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back finishes with no transition and consumes the key. Every other key goes to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart can run again after the activity returns to the foreground, which starts both
        // the scan and the intro animation again.
        animationController.startScan(new AppMemoryCleaner.ResultListener() {
            @Override
            public final void onScanComplete(final int cleanedCount, final String cleanedSize) {
                // The shrink animator is only built here. FadeOutEndListener starts it when the
                // 160 ms pulse ends, so the chain runs pulse, then fade plus shrink, then check
                // mark.
                final ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                shrinkAnimator.setInterpolator(new LinearInterpolator());
                shrinkAnimator.setDuration(120L);
                shrinkAnimator.addUpdateListener(new ScaleDownUpdateListener(AutoBoosterAnimActivity.this));
                // cleanedSize becomes the result text that ScaleOutEndListener formats into the
                // hint.
                shrinkAnimator.addListener(new ScaleOutEndListener(AutoBoosterAnimActivity.this, cleanedSize));

                ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                pulseAnimator.setInterpolator(new LinearInterpolator());
                pulseAnimator.setDuration(160L);
                pulseAnimator.addUpdateListener(new ScaleUpUpdateListener(AutoBoosterAnimActivity.this));
                pulseAnimator.addListener(new FadeOutEndListener(AutoBoosterAnimActivity.this, shrinkAnimator));
                pulseAnimator.start();

                // The title changes as soon as the scan completes, while the pulse is still
                // running.
                titleView.setText(2131821253);
            }
        });

        // Animates to full scale and opacity from whatever values the layout starts with, over 280
        // ms on a (0.4, 0, 0.2, 1) bezier. RotateOnEndListener starts the spin when this ends.
        iconContainer.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setInterpolator(BezierInterpolators.create(0.4F, 0.0F, 0.2F, 1.0F)).setDuration(280L).setListener(new RotateOnEndListener(this)).start();
    }
}
