/*
 * Shows a promotion screen that reports current memory usage and, once an express ad has loaded
 * and a one-second delay has passed, grows its content panel and places the ad inside it. onCreate
 * sets up the click handlers, starts the ad load and posts the delay. The ad callback and the
 * delayed runnable each set their own flag and call startExpandAnimation, which proceeds only when
 * both flags are set. The screen closes on a second back press, on a tap on the title bar, close
 * button or body, or when the system broadcasts that system dialogs should close. onDestroy
 * cancels the pending delay, detaches animator listeners and releases the ad view.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.R;

public class BoostPromoteActivity extends ToolbarActivity {
    /**
     * Set by the first back press, so the second press finishes the screen instead of animating
     * again.
     */
    private boolean backPressed;
    /**
     * Kept so onDestroy can remove its listeners; null until the expand animation starts.
     */
    private ValueAnimator animator;
    /**
     * Posts the one-second delay; its queue is cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    ExpressAdWrapperView adView;
    View contentView;
    /**
     * adLoaded and delayElapsed are the two conditions startExpandAnimation waits for; the ad
     * callback sets the first and the delayed runnable sets the second.
     */
    boolean adLoaded;
    boolean delayElapsed;

    @Override
    public final int getThemeResId() {
        return 2131886494;
    }

    @Override
    public void onBackPressed() {
        // The first press only starts an animation on the content panel and arms the flag; the
        // second press finishes with no transition animation.
        if (backPressed) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.msg_card_input_command_panel_alpha_out);
            findViewById(R.id.layout_done).startAnimation(loadAnimation);
            backPressed = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_promote_activity);

        Analytics.logEvent("Content_Viewed","Placement_Content", "MainBackLauncher_BoostPromote");

        contentView = findViewById(R.id.layout_done);

        // On small screens the panel gets 8 dp of padding on the left and right.
        if (DonePageLauncher.isSmallScreen()) {
            contentView.getLayoutParams();
            contentView.setPadding(ScreenUtils.dpToPx(8), 0, ScreenUtils.dpToPx(8), 0);
        }

        final TextView titleTextView = findViewById(R.id.title);
        // The used percentage uses long integer division: with 3 units available out of 8, 3*100/8
        // is 37, so the title shows 63.
        titleTextView.setText(getString(R.string.item_boost_title, 100L - MemoryUtils.getAvailableMemory() * 100L / MemoryUtils.getTotalMemory()));

        findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("Content_Clicked", "Placement_Content", "MainBackLauncher_BoostPromote");
                finish();
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", "WhichContent", "boost");
                BoostPromoteActivity.this.finish();
                BoostPromoteActivity.this.overridePendingTransition(0, 0);

                // The launching intent may carry a bundle holding a binder; asInterface returns
                // null when no binder is found, and the remote close call is then skipped.
                IActivityCloser iCloseMainActivity = IActivityCloser.Stub.asInterface(
                        BinderBundleCompat.getBinder(getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY"),
                                "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY" ));

                if (iCloseMainActivity != null) {
                    try {
                        iCloseMainActivity.close();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Tapping the body finishes the screen without the zero-transition override and without an
        // analytics event.
        findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Chances are recorded under the same placement name that the ad view loads from.
        ExpressAdManagerWrapper.recordFrontChance("InternalBoostPromote");
        ExpressAdManagerWrapper.recordExpressChance("InternalBoostPromote");
        adView = new ExpressAdWrapperView(this, "InternalBoostPromote");
        // A failed load is ignored, so adLoaded stays false and the panel does not expand.
        adView.load(new AdLoadCallback.Listener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                startExpandAnimation();
            }

            @Override
            public void onAdFailed(AdError adError) {

            }
        });

        // After 1000 ms the delay flag is set; whichever of this runnable and onAdLoaded runs
        // second triggers the expansion.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                startExpandAnimation();
            }
        }, 1000);

    }

    // Expands the content once both the ad has loaded and the initial delay has passed, then shows the ad.
    final synchronized void startExpandAnimation() {
        // Synchronized and guarded, so the first of the two callers returns early; both flags must
        // be true to go on.
        if (!delayElapsed || !adLoaded) {
            return;
        }
        final int curHeight = contentView.getHeight();
        // The cast requires the panel's parent to be a RelativeLayout; any other parent type would
        // throw ClassCastException here.
        final android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) contentView.getLayoutParams();
        findViewById(2131362259).setVisibility(View.VISIBLE);
        // The target height is the current height plus the sum of two dimension resources,
        // animated over 300 ms.
        animator = ValueAnimator.ofInt(curHeight, (int) (curHeight + getResources().getDimension(R.dimen.optimizer_settings_item_height) + getResources().getDimension(R.dimen.optimizer_settings_level_text_spacing)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height back into the params, and setLayoutParams
                // makes the view lay out again at that height.
                layoutParams.height = (int) animation.getAnimatedValue();
                contentView.setLayoutParams(layoutParams);
            }
        });


        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ad is configured and attached only after the panel reaches its final height.
                adView.setAutoSwitchAd(0);
                adView.setBackgroundResource(R.drawable.msg_card_bg_0);
                adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
                    @Override
                    public void onAdShown2() {
                        Analytics.logEvent("MainBackLauncher_PromoteContentAD_Viewed","WhichContent",  "boost");
                    }

                    @Override
                    public void onAdClicked2() {
                        Analytics.logEvent("MainBackLauncher_PromoteContentAD_Clicked", "WhichContent",  "boost");
                    }
                });

                FrameLayout adLayout = (FrameLayout) findViewById(2131362247);
                // Clearing the frame first leaves the ad view as its only child; -1, -1 are
                // MATCH_PARENT for width and height.
                adLayout.removeAllViews();
                adLayout.addView(adView, -1, -1);

                adView.reset();
            }
        });

        animator.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps startExpandAnimation from running after destroy, and
        // removing the animator listeners keeps onAnimationEnd from touching released views.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.removeAllListeners();
        }
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This broadcast is sent when system dialogs are dismissed, for example on a home key
        // press, so the screen closes when the user leaves that way.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered in onStart and unregistered in onStop, so the pair stays balanced across
        // visibility changes.
        registerReceiver(closeDialogReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes without a transition animation, like the other close paths.
            finish();
            overridePendingTransition(0, 0);
        }
    };

}
