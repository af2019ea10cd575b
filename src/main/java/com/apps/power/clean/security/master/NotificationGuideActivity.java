/*
 * Guides the user through granting notification-listener access with a chained intro animation,
 * then sends them on to OrganizerBlockActivity once access exists. onCreate wires the steps. A
 * delayed start runs the icons and the group's first animation. When that ends the shield plays,
 * then the header, then the group's second animation and the icons' final one. Last, the footer
 * slides in and the button starts flashing. Tapping the button either opens the organizer at once
 * or opens the system listener settings and polls through the handler. The poll relaunches this
 * activity with EXTRA_IS_AUTHORIZATION_SUCCESS, and onNewIntent and onResume both redirect to the
 * organizer.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.module.notificationorganizer.views.AnimatedHorizontalIcons;
import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationGroup;
import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationHeader;
import com.bridazo.test.module.notificationorganizer.views.AnimatedShield;
import com.bridazo.test.view.FlashButton;

public class NotificationGuideActivity extends ToolbarActivity {
    /**
     * Message codes for the handler: one runs a permission check, the other ends the polling.
     */
    private static final int MSG_CHECK_FINISH = 100;
    private static final int MSG_REMOVE_ALL = 101;
    AnimatedHorizontalIcons iconsView;
    AnimatedShield shieldView;
    AnimatedNotificationGroup groupView;
    AnimatedNotificationHeader headerView;
    View footerView;
    ImageView previewImage;
    LinearLayout contentLayout;
    FlashButton flashButton;
    View rootView;
    View cardView;
    /**
     * Set only when the settings screen is opened, so that onDestroy undoes the settings-package
     * exemption only if it was made.
     */
    boolean authorized;
    /**
     * Rechecks listener access once a second while MSG_CHECK_FINISH keeps re-posting itself.
     * MSG_REMOVE_ALL, queued 120 s after the tap, deletes the pending check and so ends the poll.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_CHECK_FINISH:
                    if (!NotificationListenerUtils.isNotificationListenerEnabled(NotificationGuideActivity.this)) {
                        // Re-posting only on failure keeps a single check pending at a time; the
                        // break leaves the switch.
                        sendEmptyMessageDelayed(MSG_CHECK_FINISH, 1000L);
                        break;
                    } else {

                        // Relaunches this activity with the success extra instead of opening the
                        // organizer directly; onNewIntent turns that extra into the organizer
                        // launch.
                        Intent intent = new Intent(NotificationGuideActivity.this, NotificationGuideActivity.class);
                        intent.addFlags(872415232);
                        intent.putExtra(EXTRA_IS_AUTHORIZATION_SUCCESS, true);
                        startActivity(intent);

                        // Removes the overlay hint shown at click time.
                        OverlayManager.getInstance().dismiss();

                        EventTracker.logEvent("NotiOrganizer_Enabled");
                        // No new check is posted on this branch, so the poll stops here.
                        EventTracker.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "SideBar"});
                    }
                    break;
                case MSG_REMOVE_ALL:
                    removeMessages(MSG_CHECK_FINISH);
                    break;
            }
        }
    };

    /**
     * Intent extra keys read in onCreate and onNewIntent; only the success key is public, because
     * the handler and callers build intents with it.
     */
    private static final String EXTRA_KEY_TOOLBAR_TITLE_TEXT = "EXTRA_KEY_TOOLBAR_TITLE_TEXT";
    public static final String EXTRA_IS_AUTHORIZATION_SUCCESS = "EXTRA_IS_AUTHORIZATION_SUCCESS";
    private static final String EXTRA_ORIGIN_NAME = "EXTRA_ORIGIN_NAME";
    private static final String EXTRA_ENTRANCE_TYPE = "EXTRA_ENTRANCE_TYPE";

    /**
     * Filled from the intent on each button tap; nothing in this class reads it back.
     */
    String originName;

    /**
     * Assigned only in applyToolbarColor, and onCreate calls it right after setContentView, so
     * that override must already have run.
     */
    private Toolbar toolbar;

    @Override
    public int getThemeResId() {
        return R.style.notification_organizer_ToolbarActivityTheme;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bridazo.test.R.layout.oneos_activity_animated_guide);
        // Clearing the window background leaves only the layout's own background to be drawn.
        getWindow().setBackgroundDrawable(null);

        toolbar.setTitleTextColor(ColorCompat.getColor(this, com.bridazo.test.R.color.toolbar_inverse_title_color));

        // A missing or empty title extra falls back to the default organizer title string.
        String title = getIntent().getStringExtra(EXTRA_KEY_TOOLBAR_TITLE_TEXT);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle(getString(com.bridazo.test.R.string.notification_organizer_title));
        }

        // If the vector cannot be created, the toolbar keeps its default navigation icon.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_bar_back, null);
        if (drawable != null) {
            drawable.setColorFilter(ColorCompat.getColor(this, R.color.toolbar_inverse_title_color), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
        }

        setSupportActionBar(toolbar);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }


        // Final so the click listener can read it; null or empty selects the plain guide event
        // names instead of the done-page ones.
        final String entranceType = getIntent().getStringExtra(EXTRA_ENTRANCE_TYPE);

        rootView = findViewById(com.bridazo.test.R.id.root);
        cardView = findViewById(com.bridazo.test.R.id.card_view);
        DisplayMetrics m = getResources().getDisplayMetrics();
        // At 240 dpi or below the card is shrunk to 90%. The later shrink works from this value,
        // so 0.9 becomes 0.855.
        if (m.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            cardView.setScaleX(0.9f);
            cardView.setScaleY(0.9f);
        }
        previewImage = ((ImageView) findViewById(com.bridazo.test.R.id.image_preview));
        contentLayout = ((LinearLayout) findViewById(com.bridazo.test.R.id.content_layout));
        iconsView = (AnimatedHorizontalIcons) findViewById(com.bridazo.test.R.id.icons);
        shieldView = (AnimatedShield) findViewById(com.bridazo.test.R.id.guard);
        groupView = (AnimatedNotificationGroup) findViewById(com.bridazo.test.R.id.notification_group);
        headerView = (AnimatedNotificationHeader) findViewById(com.bridazo.test.R.id.notification_header);
        footerView = findViewById(com.bridazo.test.R.id.footer);
        flashButton = ((FlashButton) findViewById(com.bridazo.test.R.id.btn_authorization));
        flashButton.setRepeatCount(10);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pref is set before the permission check, so onResume's redirect condition is
                // met as soon as access is granted.
                OrganizerPrefs.setEnabled(true);
                new StringBuilder("ORIGIN_NAME ").append(getIntent().getStringExtra(EXTRA_ORIGIN_NAME));
                originName = getIntent().getStringExtra(EXTRA_ORIGIN_NAME);
                // Access is already granted, so the guide is skipped and closed.
                if (NotificationListenerUtils.isNotificationListenerEnabled(NotificationGuideActivity.this)) {
                    startActivity(new Intent(NotificationGuideActivity.this, OrganizerBlockActivity.class));
                    EventTracker.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "SideBar"});
                    finish();
                } else {

                    // The settings package is exempted through AppLockSettings, and authorized
                    // records this for onDestroy.
                    AppLockSettings.exempt("com.android.settings");
                    authorized = true;
                    AppSessionTracker.markExternalLaunch();

                    // The settings action can fail to resolve. The exception is dropped, and the
                    // overlay and polling still go ahead.
                    try {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                    NotificationHelper.showOrganizerNotification();

                    // Poll every second for the listener permission, stop polling after two minutes
                    handler.removeMessages(MSG_CHECK_FINISH);
                    // Clearing both codes first means repeated taps neither stack polls nor let an
                    // earlier 120 s cutoff end a newer poll early.
                    handler.removeMessages(MSG_REMOVE_ALL);
                    handler.sendEmptyMessageDelayed(MSG_CHECK_FINISH, 1000);
                    handler.sendEmptyMessageDelayed(MSG_REMOVE_ALL, 1000 * 120);

                }

                // Picks the click event by entrance: without one, a plain guide event; otherwise
                // the done-page event tagged with the entrance.
                if (TextUtils.isEmpty(entranceType)) {
                    EventTracker.logEvent("Noti_Guide_Activate_Clicked");
                } else {
                    EventTracker.logEvent("DoneFullPage_Clicked"
                            , new String[]{"Entrance", entranceType, "Content", "AnimNotification"});
                }

            }
        });

        // Done-page start and view events are logged only when an entrance type was passed.
        if (!TextUtils.isEmpty(entranceType)) {
            EventTracker.logEvent("DonePage_Started", true, new String[]{"Entrance", entranceType, "Content", "AnimNotification"});
            AutopilotEventLogger.logAppEvent("donepage_started");
            EventTracker.logEvent("DonePage_Viewed",
                    new String[]{"Entrance", entranceType, "Content", "AnimNotification"});
            AutopilotEventLogger.logAppEvent("donepage_viewed");
        }

        // Sizes the overlay content to the preview image once its size is known, removing itself
        // so it runs on the first layout only. With w=1000 and h=800, the content is 940×600 at
        // (25,80) and the shield is 300×240.
        previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API 16 renamed the removal method; older versions need the deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    previewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int w = previewImage.getWidth();
                int h = previewImage.getHeight();

                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams((int) (w * 0.94F), (int) (h * 0.75F));
                contentLayout.setX(w * 0.025F);
                contentLayout.setY(h * 0.10F);
                contentLayout.setLayoutParams(contentLayoutParams);

                RelativeLayout.LayoutParams shieldLayoutParams = (RelativeLayout.LayoutParams) shieldView.getLayoutParams();
                shieldLayoutParams.width = (int) (w * 0.3F);
                shieldLayoutParams.height = (int) (h * 0.3F);
                shieldView.setLayoutParams(shieldLayoutParams);
            }
        });


        // Header finished: the group's second stage starts, and the icons finish 200 ms later.
        headerView.setOnHeaderAnimationFinishListener(new AnimatedNotificationHeader.OnHeaderAnimationFinishListener() {
            @Override
            public void onHeaderAnimationFinish() {
                groupView.startSecondAnimation();
                iconsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconsView.startFinalAnimation();
                    }
                }, 200);
            }
        });

        groupView.setOnAnimationFinishListener(new AnimatedNotificationGroup.OnAnimationFinishListener() {
            @Override
            public void onFirstAnimationFinish() {
                // Leaves a 300 ms pause between the group's first stage and the shield.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shieldView.startAnimation();
                    }
                }, 300);
            }

            @Override
            public void onSecondAnimationFinish() {
                // The footer starts just below the root and rises until flush with the bottom.
                // With a root of 1920 and a footer of 200, y goes 1920→1720 while alpha goes
                // 0.3→1.
                int h = rootView.getHeight();
                int targetY = h - footerView.getHeight();
                footerView.setY(h);
                PropertyValuesHolder footerPVHY = PropertyValuesHolder.ofFloat("y", h, targetY);
                PropertyValuesHolder footerPVHAlpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
                ObjectAnimator footerAnimator = ObjectAnimator.ofPropertyValuesHolder(footerView, footerPVHY, footerPVHAlpha);
                footerAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Shown only once the animation starts, by which time it has already been
                        // moved below the visible area.
                        footerView.setVisibility(View.VISIBLE);
                    }
                });


                // The card rises by the dimension and scales from its current scale to 95% of it,
                // so the earlier 0.9 density shrink is kept.
                int translationY = -(int) getResources().getDimension(com.bridazo.test.R.dimen.oneos_ng_translationY);
                float sx, sy;
                sx = cardView.getScaleX();
                sy = cardView.getScaleY();
                PropertyValuesHolder contentPVHY = PropertyValuesHolder.ofFloat("translationY", 0f, translationY * 1);
                PropertyValuesHolder contentPVHScaleX = PropertyValuesHolder.ofFloat("scaleX", sx * 1f, sx * 0.95f);
                PropertyValuesHolder contentPVHScaleY = PropertyValuesHolder.ofFloat("scaleY", sy * 1f, sy * 0.95f);
                ObjectAnimator contentAnimator = ObjectAnimator.ofPropertyValuesHolder(cardView, contentPVHY, contentPVHScaleX, contentPVHScaleY);

                // Both animators run for 300 ms together, and the button flash starts only after
                // both end.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(footerAnimator, contentAnimator);
                set.setDuration(300);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flashButton.startFlash();
                    }
                });
                set.start();
            }
        });


        // Shield finished: the header is shown and the group animates into it.
        shieldView.setOnAnimationFinishListener(new AnimatedShield.OnAnimationFinishListener() {
            @Override
            public void onAnimationFinish() {
                headerView.setVisibility(View.VISIBLE);
                groupView.startHeaderAnimation(headerView);
            }
        });


        // Starts the whole chain 200 ms after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(iconsView.getAnimators());
                animatorSet.start();
                groupView.startFirstAnimation();
                EventTracker.logEvent("NotiOrganizer_GuideAnim_Start");
            }
        }, 200);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authorized) {
            authorized = false;
            AppLockSettings.unexempt("com.android.settings");
        }
        if (flashButton != null) {
            // Stops the button's flash loop.
            flashButton.running = false;
        }
        // Drops pending poll messages so no relaunch is posted after the activity is gone.
        handler.removeMessages(MSG_REMOVE_ALL);
        handler.removeMessages(MSG_CHECK_FINISH);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }
        // Only the relaunch sent by the poll carries this extra as true.
        if (intent.getBooleanExtra(EXTRA_IS_AUTHORIZATION_SUCCESS, false)) {
            Intent i = new Intent(this, OrganizerBlockActivity.class);
            i.addFlags(872415232);
            startActivity(i);
        }
    }

    @Override
    protected void applyToolbarColor() {
        // Runs before onCreate's toolbar setup and provides the toolbar reference. On KitKat and
        // above the status bar is made transparent, and the toolbar is moved down by its height so
        // the two don't overlap.
        toolbar = (Toolbar) findViewById(com.bridazo.test.R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            toolbar.setTranslationY(StatusBarHelper.getStatusBarHeight(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's home arrow closes the guide.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from settings: with access granted and the pref on, the guide is
        // replaced by the organizer.
        if (NotificationListenerUtils.isNotificationListenerEnabled(this) && OrganizerPrefs.isEnabled()) {
            Intent intent = new Intent(this, OrganizerBlockActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
            finish();
        }
    }
}
