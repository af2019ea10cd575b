/*
 * Shows the current CPU temperature in a card with three closing buttons and a rating-style shake
 * on the first back press. The express ad is revealed only after two things have happened: the ad
 * has loaded and one second has passed since onCreate. Whichever comes second calls expandLayout,
 * which grows the card and then inserts the ad. A receiver registered between onStart and onStop
 * finishes the activity on CLOSE_SYSTEM_DIALOGS. onDestroy cancels the pending delay, detaches the
 * animator listeners and releases the ad.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;

/**
 * Internal promote for cpu cooling page.
 */
public class CpuPromoteActivity extends ToolbarActivity {
    ExpressAdWrapperView adView;
    View cardView;
    /**
     * Together with adLoaded, this gates expandLayout; both must be true before the card expands.
     */
    boolean delayPassed;
    boolean adLoaded;
    private ValueAnimator heightAnimator;
    private final Handler handler = new Handler();
    private BroadcastReceiver closeReceiver;
    /**
     * The first back press only shakes the card; the second one closes the activity.
     */
    private boolean backPressedOnce;

    @Override
    protected int getActivityTheme() {
        return 2131886494;
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_7f010016);
            findViewById(2131363895).startAnimation(shake);
            backPressedOnce = true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492947);

        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "MainBackLauncher_CPUPromote"});

        cardView = findViewById(2131363895);

        if (DonePageLauncher.isSmallScreen()) {
            cardView.setPadding(BitmapUtils.dpToPx(8), 0, BitmapUtils.dpToPx(8), 0);
        }

        // The reading is truncated to whole degrees before conversion, so the Fahrenheit value
        // comes from the truncated Celsius value.
        int cpuTemp = (int) CpuTemperatureMonitor.getInstance().getTemperature();
        String cpuDegreeStr;
        if (AutoBoosterUtils.isTemperatureCelsiusUnit(this)) {
            cpuDegreeStr = String.valueOf(cpuTemp) + getString(2131821939);
        } else {
            cpuDegreeStr = String.valueOf((int) CpuCoolerHelper.celsiusToFahrenheit(cpuTemp)) + getString(2131821940);
        }
        final TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(getString(2131821033, cpuDegreeStr));

        findViewById(2131363096).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "MainBackLauncher_CPUPromote"});
                finish();
                overridePendingTransition(0, 0);
            }
        });

        findViewById(2131362110).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", new String[]{"WhichContent", "CPU"});
                finish();
                overridePendingTransition(0, 0);
                Bundle bundle = getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
                // Besides closing itself, this button asks the sender of the intent to close its
                // main activity through a binder passed in the extras. When no binder is available
                // the call is skipped. A RemoteException from the other side is only printed.
                IActivityCloser binder = IActivityCloser.Stub.asInterface(BinderBundleCompat.getBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY"));
                if (binder != null) {
                    try {
                        binder.close();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        findViewById(2131362219).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Both chances are recorded for the placement before the load starts, whether or not an ad
        // arrives.
        ExpressAdManagerWrapper.recordFrontChance("InternalCpuPromote");
        ExpressAdManagerWrapper.recordExpressChance("InternalCpuPromote");

        adView = new ExpressAdWrapperView(this, "InternalCpuPromote");
        adView.load(new AdLoadCallback.Listener() {

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                expandLayout();
            }

            @Override
            public void onAdFailed(AdError error) {
                // skip ad promote
            }
        });

        // If the ad loaded at 400 ms, expandLayout returned early then and passes now. If the ad
        // loads later, this call returns early instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayPassed = true;
                expandLayout();
            }
        }, 1000);

        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }


    /**
     * Returns until both flags are set, so only the call that arrives second runs the animation.
     */
    final synchronized void expandLayout() {
        if (!delayPassed || !adLoaded) {
            return;
        }
        final int beforeHeight = cardView.getHeight();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        findViewById(R.id.coupon_offer_ad_layout).setVisibility(View.VISIBLE);
        // The target height is the current height plus two dimension resources. For example, 300
        // px + 100 px + 20 px gives 420 px.
        final int afterHeight = (int) (beforeHeight
                + getResources().getDimension(2131165367) + getResources().getDimension(2131165368));
        heightAnimator = ValueAnimator.ofInt(beforeHeight, afterHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same params object is written on each frame and set again so the layout is
                // redone at the new height.
                layoutParams.height = (int) animation.getAnimatedValue();
                cardView.setLayoutParams(layoutParams);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The ad goes into the container only after the animation ends, so it appears in
                // the fully expanded space. removeAllViews clears anything placed there before.
                adView.setAutoSwitchAd(0);
                adView.setBackgroundResource(2131230995);
                adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
                    @Override
                    public void onAdShown2() {
                        EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Viewed",
                                new String[]{"WhichContent", "CPU"});
                    }

                    @Override
                    public void onAdClicked2() {
                        EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Clicked",
                                new String[]{"WhichContent", "CPU"});
                    }
                });
                FrameLayout expressAdContainer = (FrameLayout) findViewById(2131362247);
                expressAdContainer.removeAllViews();
                expressAdContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adView.reset();
            }
        });
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the one-second runnable, so expandLayout cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
        }
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The system sends this broadcast when, for example, the home key is pressed, and the
        // receiver then finishes the activity. Registration here is paired with unregistration in
        // onStop.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }
}
