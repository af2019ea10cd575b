/*
 * Shows a full-screen promotion for the notification organizer with the blocked-notification
 * count, plus an express ad that grows into view below it. onCreate wires three buttons and starts
 * two independent triggers, the ad load callback and a 1 s timer, each of which calls
 * animateCardIn. The card grows only on a call that finds both flags set. A receiver registered
 * between onStart and onStop finishes the screen on ACTION_CLOSE_SYSTEM_DIALOGS. onDestroy tears
 * down the timer, the animator and the ad.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OrganizerPromoteActivity extends BaseActivity2 {
    View contentView;
    ExpressAdWrapperView adView;
    boolean timeoutReached;
    boolean adLoaded;
    private BroadcastReceiver closeReceiver;
    private final Handler delayHandler = new Handler();

    @Override
    public int getThemeResId() {
        return 2131886494;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492948);

        Analytics.logEvent("Content_Viewed", "Placement_Content", "MainBackLauncher_OrganizerPromote");
        contentView = findViewById(R.id.layout_content);
        if (DonePageLauncher.isSmallScreen()) {
            // On small screens the left and right padding becomes 8 dp and the top and bottom
            // padding 0.
            contentView.setPadding(BitmapUtils.dpToPx(8), 0, BitmapUtils.dpToPx(8), 0);
        }
        TextView titleTextView = (TextView) findViewById(com.facebook.R.id.title);
        // The blocked count is turned into a string and substituted into the formatted title.
        titleTextView.setText(getString(2131821216, OrganizerPrefs.getBlockedNotificationCount() + ""));

        final View detailsButton = findViewById(R.id.details_button);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Content_Clicked", "Placement_Content", "MainBackLauncher_OrganizerPromote");

                Intent intent = new Intent(OrganizerPromoteActivity.this, OrganizerBlockActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing OrganizerBlockActivity in the task
                // and removes the activities above it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked",
                        "WhichContent", "notification"
                );
                // This screen finishes first. Then the binder passed in EXTRA_CLOSE_MAIN_ACTIVITY
                // becomes an IActivityCloser proxy, so another activity can be closed across the
                // binder.
                finish();
                overridePendingTransition(0, 0);
                Bundle bundle = getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
                final IActivityCloser closeCallback = IActivityCloser.Stub.asInterface(
                        BinderBundleCompat.getBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY"));
                try {
                    // A RemoteException from the other side is only printed; the screen is already
                    // finishing.
                    closeCallback.close();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        final View nothingButton = findViewById(R.id.interstitial_main_content_cancel_button_textview);
        nothingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Both chances are recorded under the same placement name the ad view is created with.
        ExpressAdManagerWrapper.recordFrontChance("InternalOrganizerPromote");
        ExpressAdManagerWrapper.recordExpressChance("InternalOrganizerPromote");
        adView = new ExpressAdWrapperView(this, "InternalOrganizerPromote");

        adView.load(new AdLoadCallback.Listener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                animateCardIn();
            }

            @Override
            public void onAdFailed(AdError adError) {
            }
        });

        // The Handler binds to the main looper, where the activity is created. Together with
        // adLoaded this sets a 1 s minimum. An ad error leaves the card at its original size.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeoutReached = true;
                animateCardIn();
            }
        }, 1000);

        // Created here but registered only in onStart, so it listens just while the activity is
        // started.
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }

    private ValueAnimator sizeAnimator;

    // Expands the card to make room for the ad once both the ad is loaded and the delay has passed.
    synchronized void animateCardIn() {
        // synchronized serializes the two triggers on this activity's monitor. Each trigger sets
        // its flag before calling, so whichever arrives second sees both flags true.
        if (timeoutReached && adLoaded) {
            final int height = contentView.getHeight();

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

            final View adViewFrame = findViewById(R.id.adview_frame);
            adViewFrame.setVisibility(View.VISIBLE);

            // Animates from the current measured height to that height plus two dimension values.
            // For example, 600 px + 200 + 40 grows to 840 px over 300 ms.
            sizeAnimator = ValueAnimator.ofInt(height, (int) (height + getResources().getDimension(2131165367) + getResources().getDimension(2131165368)));
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the new height into the layout params and reassigns them,
                    // so a new layout pass is requested.
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    contentView.setLayoutParams(layoutParams);
                }
            });
            sizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    adView.setBackgroundResource(2131230847);
                    adView.setAutoSwitchAd(0);
                    adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
                        @Override
                        public void onAdShown2() {
                            Analytics.logEvent("MainBackLauncher_PromoteContentAD_Viewed",
                                    "WhichContent", "notification");
                        }

                        @Override
                        public void onAdClicked2() {
                            Analytics.logEvent("MainBackLauncher_PromoteContentAD_Clicked",
                                    "WhichContent", "notification");
                        }
                    });
                    FrameLayout adViewFrameInside = (FrameLayout) findViewById(R.id.adview_frame_inside);
                    // Emptying the frame first keeps a single ad view in it; -1, -1 is
                    // MATCH_PARENT for both width and height.
                    adViewFrameInside.removeAllViews();
                    adViewFrameInside.addView(adView, -1, -1);
                    adView.reset();
                }
            });
            sizeAnimator.setDuration(300);
            sizeAnimator.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 1 s timer, so animateCardIn cannot run after the activity is
        // destroyed.
        delayHandler.removeCallbacksAndMessages(null);

        if (sizeAnimator != null) {
            // Listeners are removed before cancel because cancel would otherwise fire
            // onAnimationEnd and attach the ad to a destroyed activity.
            sizeAnimator.removeAllListeners();
            sizeAnimator.cancel();
        }
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so the receiver is registered only while the
        // activity is started.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    private boolean backPressedOnce;

    @Override
    public void onBackPressed() {
        // The first press only plays an animation on the content and sets the flag. The flag never
        // resets, so any later press finishes the screen.
        if (backPressedOnce) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_7f010016);
            findViewById(R.id.layout_content).startAnimation(animation);
            backPressedOnce = true;
        }
    }
}
