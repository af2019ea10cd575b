/*
 * A full-screen window dialog that offers to delete an APK file, using the path and app name held
 * in apkPath and appName. Tapping the clean button deletes the file on a worker thread. Meanwhile
 * a chain of animations collapses the prompt, fills the deleting icon and slides in a message
 * naming the app. After a further delay, the PlaceHandleView given to setPlaceHandleView is
 * measured, moved into listContainer and revealed by growing its height. dismiss is the shared
 * exit: it removes the window, releases the card and unregisters closeReceiver, and does all this
 * only while sShowing is true.
 */
package com.bridazo.test.module.junkclean.installedapkfiledeletion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.Analytics;
import com.apps.power.clean.security.master.CardListener;
import com.apps.power.clean.security.master.EasingInterpolators;
import com.apps.power.clean.security.master.PlaceHandleView;
import com.apps.power.clean.security.master.ScreenUtils;
import com.apps.power.clean.security.master.ThemeHelper;
import com.bridazo.test.module.junkclean.view.FileDeletingIconView;

import java.io.File;

public class InstalledApkFileDeletionView extends RelativeLayout
{
    /**
     * Static, so every instance shares it. dismiss does nothing unless it is true.
     */
    public static boolean sShowing;
    /**
     * Path removed by the clean button. If it is null, the File constructor throws on the worker
     * thread, where the exception is only printed.
     */
    public String apkPath;
    /**
     * Must be non-null when the icon animation ends, because its length bounds the highlight span
     * there.
     */
    public String appName;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    View contentView;
    View footerView;
    private FileDeletingIconView iconView;
    ViewGroup listContainer;
    TextView messageView;
    /**
     * Card shown after deletion. When it is null, no card is revealed and the close view never
     * appears.
     */
    PlaceHandleView placeHandle;
    TextView titleView;
    /**
     * Back dismisses the window while this is true. It is turned off when the card reveal ends,
     * and back keys then go to the default dispatch.
     */
    boolean backEnabled = true;
    /**
     * Created on the thread that builds the view. It delays the card reveal.
     */
    Handler handler = new Handler();
    /**
     * Dismisses only for the home-key reason. Recent apps and other reasons leave the window up.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                final String stringExtra = intent.getStringExtra("reason");
                if (stringExtra != null && stringExtra.equals("homekey")) {
                    InstalledApkFileDeletionView.this.dismiss();
                }
            }
        }
    };

    public InstalledApkFileDeletionView(final Context context) {
        super(context);
        this.init();
    }

    public InstalledApkFileDeletionView(final Context context, final AttributeSet set) {
        super(context, set);
        this.init();
    }

    public InstalledApkFileDeletionView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.init();
    }

    private void init() {
        this.windowManager = (WindowManager)this.getContext().getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        // The window type is picked by API level, switching at 26. Width and height of -1 fill the
        // screen, and gravity 17 centres the content.
        this.layoutParams.type = ((Build.VERSION.SDK_INT >= 26) ? 2038 : 2005);
        this.layoutParams.format = 1;
        this.layoutParams.flags = 262144;
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
        this.layoutParams.gravity = 17;
    }

    final void dismiss() {
        if (this.sShowing) {
            // The view is removed synchronously before the flag is cleared.
            this.windowManager.removeViewImmediate(this);
            this.sShowing = false;
            // Releases the card: it marks it released, destroys any cached content, cancels a
            // pending load and stops its visibility watcher, each step only if that part is
            // present.
            if (this.placeHandle != null) {
                final PlaceHandleView placeHandle = this.placeHandle;
                placeHandle.released = true;
                if (placeHandle.cachedContent != null) {
                    placeHandle.cachedContent.content.destroy();
                }
                if (placeHandle.loader != null) {
                    placeHandle.loader.cancel();
                }
                if (placeHandle.visibilityWatcher != null) {
                    placeHandle.visibilityWatcher.enabled = false;
                }
            }
            // Context.unregisterReceiver throws for a receiver that is not registered, so
            // closeReceiver must have been registered while the window was showing.
            this.getContext().unregisterReceiver(this.closeReceiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Key code 4 is the back key
        if (this.backEnabled && keyEvent.getKeyCode() == 4) {
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are bound once, after inflation. Every later callback reads these fields.
        this.iconView = (FileDeletingIconView)this.findViewById(2131362383);
        this.titleView = (TextView)this.findViewById(2131362379);
        this.messageView = (TextView)this.findViewById(2131362381);
        this.contentView = this.findViewById(2131362375);
        this.footerView = this.findViewById(2131362382);
        this.listContainer = (ViewGroup)this.findViewById(2131362373);
        this.findViewById(2131362377).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Deletion runs off the UI thread and its boolean result is ignored. The
                // animations below go ahead whether or not the file was removed.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            new File(InstalledApkFileDeletionView.this.apkPath).delete();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
                InstalledApkFileDeletionView.this.findViewById(2131362384).setVisibility(8);
                // Title and content fade from 1 to 0 while the content height shrinks to 0. All
                // three share the set's 240 ms duration and easing.
                final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(InstalledApkFileDeletionView.this.titleView, "alpha", new float[] { 1.0f, 0.0f });
                final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(InstalledApkFileDeletionView.this.contentView, "alpha", new float[] { 1.0f, 0.0f });
                ofFloat2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public final void onAnimationCancel(final Animator animator) {
                    }
                    
                    @Override
                    public final void onAnimationEnd(final Animator animator) {
                        // Once the fade ends, content is set to gone so it no longer takes part in
                        // layout.
                        InstalledApkFileDeletionView.this.contentView.setVisibility(8);
                    }
                    
                    @Override
                    public final void onAnimationRepeat(final Animator animator) {
                    }
                    
                    @Override
                    public final void onAnimationStart(final Animator animator) {
                    }
                });
                // Starts from the content's current laid-out height. If the content has not been
                // laid out yet, that height is 0 and nothing visibly collapses.
                final ValueAnimator ofInt = ValueAnimator.ofInt(new int[] { InstalledApkFileDeletionView.this.contentView.getHeight(), 0 });
                ofInt.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        final ViewGroup.LayoutParams layoutParams = InstalledApkFileDeletionView.this.contentView.getLayoutParams();
                        // Writing the height each frame and setting the params back requests a new
                        // layout, so the views below move up as the content shrinks.
                        layoutParams.height = (int)valueAnimator.getAnimatedValue();
                        InstalledApkFileDeletionView.this.contentView.setLayoutParams(layoutParams);
                    }
                });
                final AnimatorSet set = new AnimatorSet();
                set.setDuration(240L);
                set.setInterpolator((TimeInterpolator)EasingInterpolators.create(0.4f, 0.0f, 0.2f, 1.0f));
                set.playTogether(new Animator[] { ofFloat, ofFloat2, ofInt });
                set.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(final Animator animator) {
                        // At the end of the set the title is removed from layout and the message
                        // is replaced with a string resource.
                        InstalledApkFileDeletionView.this.titleView.setVisibility(8);
                        InstalledApkFileDeletionView.this.messageView.setText((CharSequence)InstalledApkFileDeletionView.this.getContext().getString(2131820885));
                    }
                });
                set.start();
                // The listener must be set before the icon animation starts below, because that
                // animation's end callback reads iconView.listener and calls it.
                InstalledApkFileDeletionView.this.iconView.setListener((FileDeletingIconView.Listener)new FileDeletingIconView.Listener() {
                    @Override
                    public final void onFinished() {
                        // The highlight covers characters 0 to appName.length(), so it matches the
                        // app name only if the formatted resource begins with it. Example: for
                        // "Foo" the span runs from 0 to 3.
                        final SpannableString text = new SpannableString(InstalledApkFileDeletionView.this.getResources().getString(2131821214, new Object[] { InstalledApkFileDeletionView.this.appName }));
                        text.setSpan((Object)new ForegroundColorSpan(ThemeHelper.getHighlightColor()), 0, InstalledApkFileDeletionView.this.appName.length(), 17);
                        InstalledApkFileDeletionView.this.messageView.setText((CharSequence)text);
                        // Slides the message in from 10 dp to the right over 360 ms. It becomes
                        // visible when the slide starts.
                        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(InstalledApkFileDeletionView.this.messageView, "translationX", new float[] { ScreenUtils.dpToPx(10), 0.0f });
                        ofFloat.setDuration(360L);
                        ofFloat.setInterpolator((TimeInterpolator)new LinearInterpolator());
                        ofFloat.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationStart(final Animator animator) {
                                InstalledApkFileDeletionView.this.messageView.setVisibility(0);
                            }
                        });
                        ofFloat.start();
                        // Waits 360 ms, the same length as the slide, before revealing the card.
                        InstalledApkFileDeletionView.this.handler.postDelayed((Runnable)new Runnable() {
                            @Override
                            public final void run() {
                                if (InstalledApkFileDeletionView.this.placeHandle != null) {
                                    final CardListener cardListener = new CardListener() {
                                        @Override
                                        public final void onContentClicked(final String s) {
                                            // A click on card content closes the window and logs
                                            // the card type it receives.
                                            InstalledApkFileDeletionView.this.dismiss();
                                            Analytics.logEvent("InstalledApkDeletion_Card_Clicked", new String[] { "CardType", s });
                                        }
                                    };
                                    InstalledApkFileDeletionView.this.placeHandle.setCallBack(cardListener);
                                    // Lay out the card off-screen first to measure its height
                                    final ViewGroup group = (ViewGroup)InstalledApkFileDeletionView.this.findViewById(2131362374);
                                    // A view can have only one parent, so the card is detached
                                    // from wherever it sits before each addView.
                                    final ViewParent parent = InstalledApkFileDeletionView.this.placeHandle.getParent();
                                    if (parent != null && parent instanceof ViewGroup) {
                                        ((ViewGroup)parent).removeView((View)InstalledApkFileDeletionView.this.placeHandle);
                                    }
                                    group.addView((View)InstalledApkFileDeletionView.this.placeHandle);
                                    final PlaceHandleView placeHandle = InstalledApkFileDeletionView.this.placeHandle;
                                    // The started flag means content is requested at most once.
                                    // Cached content is shown if it is ready; otherwise a load
                                    // begins.
                                    if (!placeHandle.started) {
                                        placeHandle.started = true;
                                        if (placeHandle.contentReady) {
                                            placeHandle.showContent(placeHandle.cachedContent);
                                        }
                                        else {
                                            placeHandle.loadContent();
                                        }
                                    }
                                    // Posting runs the measurement after the next layout pass,
                                    // when the group holds the card's laid-out height.
                                    group.post((Runnable)new Runnable() {
                                        @Override
                                        public final void run() {
                                            // The height is captured before the group is cleared.
                                            // It becomes the target height of the reveal.
                                            final int height = group.getHeight();
                                            group.removeAllViews();
                                            final ViewParent parent = InstalledApkFileDeletionView.this.placeHandle.getParent();
                                            if (parent != null && parent instanceof ViewGroup) {
                                                ((ViewGroup)parent).removeView((View)InstalledApkFileDeletionView.this.placeHandle);
                                            }
                                            // listContainer is cleared so that the card is its
                                            // only child.
                                            InstalledApkFileDeletionView.this.listContainer.removeAllViews();
                                            InstalledApkFileDeletionView.this.listContainer.addView((View)InstalledApkFileDeletionView.this.placeHandle);
                                            // Posted so the reveal starts only after the card has
                                            // been added to listContainer.
                                            InstalledApkFileDeletionView.this.listContainer.post((Runnable)new Runnable() {
                                                @Override
                                                public final void run() {
                                                    // Grows listContainer from 0 to the measured height
                                                    // over 280 ms. Example: a card measured at 300 px
                                                    // goes from 0 to 300.
                                                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[] { 0, height });
                                                    valueAnimator.setDuration(280L);
                                                    valueAnimator.setInterpolator((TimeInterpolator)new LinearInterpolator());
                                                    valueAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new ValueAnimator.AnimatorUpdateListener() {
                                                        @Override
                                                        public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                                                            final ViewGroup.LayoutParams layoutParams = InstalledApkFileDeletionView.this.listContainer.getLayoutParams();
                                                            layoutParams.height = (int)valueAnimator.getAnimatedValue();
                                                            InstalledApkFileDeletionView.this.listContainer.setLayoutParams(layoutParams);
                                                        }
                                                    });
                                                    valueAnimator.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
                                                        @Override
                                                        public final void onAnimationEnd(final Animator animator) {
                                                            // After the reveal, back no longer dismisses. The
                                                            // close view shown here becomes an exit, alongside
                                                            // the home key and a card click.
                                                            InstalledApkFileDeletionView.this.backEnabled = false;
                                                            final View viewById = InstalledApkFileDeletionView.this.findViewById(2131362221);
                                                            viewById.setVisibility(0);
                                                            viewById.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                                                                @Override
                                                                public final void onClick(final View view) {
                                                                    InstalledApkFileDeletionView.this.dismiss();
                                                                }
                                                            });
                                                        }
                                                        
                                                        @Override
                                                        public final void onAnimationStart(final Animator animator) {
                                                            // Container and footer become visible as growth
                                                            // begins from a height of 0.
                                                            InstalledApkFileDeletionView.this.listContainer.setVisibility(0);
                                                            InstalledApkFileDeletionView.this.footerView.setVisibility(0);
                                                        }
                                                    });
                                                    valueAnimator.start();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }, 360L);
                    }
                });
                final FileDeletingIconView iconView = InstalledApkFileDeletionView.this.iconView;
                // Fills the icon's progress from 0 to 0.46 over 200 ms and redraws it each frame.
                // At the end it calls the listener set above, which starts the confirmation step.
                final ValueAnimator ofFloat3 = ValueAnimator.ofFloat(new float[] { 0.0f, 0.46f });
                ofFloat3.setDuration(200L);
                ofFloat3.setInterpolator((TimeInterpolator)EasingInterpolators.create(0.0f, 0.0f, 0.2f, 1.0f));
                ofFloat3.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        iconView.progress = (float)valueAnimator.getAnimatedValue();
                        iconView.invalidate();
                    }
                });
                ofFloat3.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(final Animator animator) {
                        if (iconView.listener != null) {
                            iconView.listener.onFinished();
                        }
                    }
                });
                ofFloat3.start();
                // Logged on each click of the clean button.
                Analytics.logEvent("App_Install_Windows_Clean_Clicked");
            }
        });
        // This button dismisses the window without deleting anything.
        this.findViewById(2131362376).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                InstalledApkFileDeletionView.this.dismiss();
            }
        });
    }

    /**
     * A card appears only if this is called before the clean button's delayed step runs. The view
     * is later moved into listContainer and released by dismiss.
     */
    public void setPlaceHandleView(final PlaceHandleView placeHandle) {
        this.placeHandle = placeHandle;
    }
}
