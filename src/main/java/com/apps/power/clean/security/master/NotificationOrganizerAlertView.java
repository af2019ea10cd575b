/*
 * Full-screen overlay that shows a notification organizer message card, slides it in, expands it
 * to hold a native ad, and slides it away. dismiss removes the view from windowManager, so the
 * view is shown there as a window using windowParams. getListener returns a layout listener that,
 * once heights are known, fades in a dim backdrop, starts the slide-in and requests an ad when the
 * license check fails. AlertShowEndListener, AlertAdLoadCallback and the button listeners
 * coordinate through package fields such as adLoader, adLoaded, slideAnimator and isAlertShowing;
 * dismiss resets these fields.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotificationOrganizerAlertView extends RelativeLayout {
    public ImageView iconView;
    View secondaryView;
    View alertContainer;
    ViewGroup adContainer;
    public TextView titleView;
    public TextView descriptionView;
    public ViewGroup adChoiceContainer;
    public ImageView starIconOne;
    public ImageView starIconTwo;
    public ImageView starIconThree;
    public TextView messageView;
    public ImageView illustrationView;
    public Button laterButton;
    public Button readButton;
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;
    /**
     * dismiss proceeds only while this is true, and the ad callback starts the expansion only
     * while it is true; nothing in this class sets it to true.
     */
    public boolean isAlertShowing;
    public HashMap<String, Integer> tagCounts = new HashMap<>();
    /**
     * Set by the ad callback once an ad is bound; AlertShowEndListener starts the expansion
     * immediately only when it is set.
     */
    boolean adLoaded;
    /**
     * Holds a loader while a request is pending; both creation sites check for null first, and the
     * load callback clears it.
     */
    AdLoader adLoader;
    List<NativeAdWrapper> adList = new ArrayList<>();
    /**
     * Created when the slide-in ends and cleared by dismiss, which is why the ad callback checks
     * it for null.
     */
    ValueAnimator slideAnimator;
    ImageView closeButton;
    private View topBackground;
    private View contentHolder;

    /**
     * Margins used in the expansion height; they are converted from dp once, when the class loads.
     */
    static final int horizontalMarginPx = AppUtils.dpToPx(64);
    static final int verticalMarginPx = AppUtils.dpToPx(42);

    public NotificationOrganizerAlertView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        windowParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows, so
        // TYPE_PHONE is used only below O.
        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.START | Gravity.TOP;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
            // LAYOUT_NO_LIMITS lets the window extend past the screen's decor insets.
            windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        LayoutInflater.from(context).inflate(R.layout.layout_notification_organizer_alert_view, this);
        topBackground = findViewById(R.id.top_condition_panel);
        contentHolder = findViewById(R.id.rl_container);
        // This view is looked up inside topBackground, not in the whole layout.
        secondaryView = topBackground.findViewById(R.id.content_circle_decorative_element);
        alertContainer = findViewById(R.id.alert_container);
        adContainer = findViewById(R.id.ad_container);
        iconView = findViewById(R.id.message_app_icon);

        closeButton = findViewById(R.id.message_circle_icon);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = findViewById(R.id.message_title);
        descriptionView = findViewById(R.id.message_description_first);

        adChoiceContainer = findViewById(R.id.adchoice_container);
        starIconOne = findViewById(R.id.star_icon_one);
        starIconTwo = findViewById(R.id.star_icon_two);
        starIconThree = findViewById(R.id.star_icon_three);
        messageView = findViewById(R.id.message_description_second);
        illustrationView = findViewById(R.id.statuspanel_illustration);
        laterButton = findViewById(R.id.cancel_button);
        readButton = findViewById(R.id.read_button);
    }

    public final void dismiss() {
        // An early return means repeated calls, such as a double tap, run the teardown only once
        // per showing.
        if (!isAlertShowing) {
            return;
        }

        isAlertShowing = false;
        tagCounts.clear();

        // Each loaded ad is released before the list is emptied, so the next showing starts with
        // no ads.
        for (NativeAdWrapper ad : adList) {
            ad.ad.release();
        }
        adList.clear();
        adLoaded = false;
        // Cancelling and clearing the pending loader lets the next showing request a fresh ad.
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }

        if (slideAnimator != null) {
            // Dropping the animator means a late ad result finds it null and does not start an
            // expansion.
            slideAnimator = null;
        }

        // Slides the card up by the view's full height over 300 ms, moving it off the top of the
        // screen.
        ObjectAnimator alertSlideDownAnimator = ObjectAnimator.ofFloat(alertContainer, "translationY", 0, -getHeight());
        alertSlideDownAnimator.setDuration(300);
        alertSlideDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // After the slide, the container returns to the content height and the ad area is
                // hidden, so the next showing starts collapsed.
                ViewGroup.LayoutParams alertSlideDownParams = alertContainer.getLayoutParams();
                alertSlideDownParams.height = contentHolder.getHeight();
                alertContainer.setLayoutParams(alertSlideDownParams);

                adContainer.setVisibility(GONE);
                secondaryView.setVisibility(GONE);

                // If removal throws, for example because the view is no longer attached, the
                // exception is ignored.
                try {
                    windowManager.removeViewImmediate(NotificationOrganizerAlertView.this);
                } catch (Exception e) {
                    // Do nothing.
                }
            }
        });
        alertSlideDownAnimator.start();
    }

    // The back key is consumed so the overlay is only closed through its own buttons.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed; every other key goes to normal
        // dispatch.
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handled = true;
        }

        if (!handled) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Each call returns a new listener, which removes itself on its first callback so the show
     * sequence runs once, after layout has measured the views.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener getListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    topBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    topBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The card stays hidden until the slide-in starts, and its height is set to the
                // content holder's so the expansion grows from the card's size.
                alertContainer.setVisibility(INVISIBLE);
                ViewGroup.LayoutParams params = alertContainer.getLayoutParams();
                params.height = contentHolder.getHeight();
                alertContainer.setLayoutParams(params);

                ValueAnimator topBackgroundAlphaAnimator = ValueAnimator.ofFloat(0, 1);
                topBackgroundAlphaAnimator.setInterpolator(new LinearInterpolator());
                topBackgroundAlphaAnimator.setDuration(333);
                topBackgroundAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        // Maps alpha 0–1 to 0–138 with rounding, for example 0.5 → 69 and 1.0 →
                        // 138, so the backdrop ends as black at 138/255 opacity.
                        int alphaInt = (int) (alpha * 138.0f + 0.5f);
                        int color = Color.argb(alphaInt, 0, 0, 0);
                        topBackground.setBackgroundColor(color);
                    }
                });

                topBackgroundAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The start offset is negative: for a 1920 px screen, y 200 and height
                        // 600, it is −(1920 − 200 + 600) = −2320, which places the card above the
                        // screen.
                        ValueAnimator alertSlideUpAnimator = ValueAnimator.ofFloat(
                                -(((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - alertContainer.getY() + alertContainer.getHeight())
                                , 0);
                        alertSlideUpAnimator.setInterpolator(new DecelerateInterpolator());
                        alertSlideUpAnimator.setDuration(667);
                        alertSlideUpAnimator.addUpdateListener(new AlertSlideUpListener(NotificationOrganizerAlertView.this));
                        alertSlideUpAnimator.addListener(new AlertShowEndListener(NotificationOrganizerAlertView.this));
                        alertSlideUpAnimator.start();

                        // The license status is refreshed before it is checked; licensed users get
                        // no ad request, so no ad ever sets adLoaded and the card keeps its
                        // collapsed height.
                        LicenseChecker.refresh();
                        if (!LicenseChecker.isLicensed()) {
                            AdManager.recordChance("NotificationOrganizerAlert");
                            if (adLoader == null) {
                                adLoader = AdManager.createAd("NotificationOrganizerAlert");
                                adLoader.setAdLoadListener(new AlertAdLoadCallback(NotificationOrganizerAlertView.this));
                            }
                        }
                    }
                });

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    alertContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    alertContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The 333 ms backdrop fade runs first; the slide-in and the ad request start only
                // when the fade ends.
                topBackgroundAlphaAnimator.start();
            }
        };
    }
}
