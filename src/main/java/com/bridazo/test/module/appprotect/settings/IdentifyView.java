/*
 * Hosts the unlock screen, which checks the user's saved pattern or PIN before a listener's
 * onSuccess or onCancel is called. onFinishInflate finds the child views and attaches
 * LockPatternFinishListener, PinFinishListener and a keyboard listener, each holding this view so
 * it can reach the fields. updateView then shows the pattern or PIN controls according to the
 * stored lock type. A layout-change listener resizes the two containers by percentage when the
 * screen orientation changes. The listeners use the shared handler to delay success and the lazily
 * created shakeAnimation to shake the titles on failure.
 */
package com.bridazo.test.module.appprotect.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.AppLockSettings;
import android.support.percent.PercentLayoutHelper;
import com.apps.power.clean.security.master.R;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import java.util.concurrent.atomic.AtomicBoolean;

public class IdentifyView extends RelativeLayout
{
    public AtomicBoolean verifying = new AtomicBoolean();
    private PINKeyboardView pinKeyboardView;
    private View topContainer;
    private View bottomContainer;
    /**
     * Last orientation the layout was adjusted for. It is -1 until the first layout, which is how
     * the listener recognizes its first call.
     */
    private int orientation = -1;
    TextView titleView;
    TextView subtitleView;
    LockPatternView lockPatternView;
    PINIndicatorView pinIndicatorView;
    /**
     * Lock type read by updateView: 101 shows the pattern and 102 shows the PIN pad.
     */
    int mode;
    /**
     * Bound to the looper of the thread that builds the view, so delayed success runnables run on
     * that thread.
     */
    Handler handler;
    /**
     * Created lazily by the finish listeners and shared by the title and the subtitle.
     */
    Animation shakeAnimation;
    IdentityListener identityListener;
    private int initOrientation;

    public IdentifyView(Context paramContext)
    {
        super(paramContext);
        this.handler = new Handler();
        setupLayoutListener();
    }

    public IdentifyView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.handler = new Handler();
        setupLayoutListener();
    }

    public IdentifyView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        this.handler = new Handler();
        setupLayoutListener();
    }

    /**
     * Runs on every layout pass but changes layout params only on the first pass in landscape, or
     * when the orientation differs from the last one recorded. The relayout that setLayoutParams
     * triggers therefore does not loop.
     */
    private void setupLayoutListener()
    {
        addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public final void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4,
                                             int paramInt5, int paramInt6, int paramInt7, int paramInt8) {
                // 2 equals Configuration.ORIENTATION_LANDSCAPE.
                int i = 2;
                if (orientation < 0) {
                    initOrientation = getResources().getConfiguration().orientation;
                    orientation = initOrientation;
                    new StringBuilder("IdentityFloatWindow() FirstInit initOrientationCode = ").append(initOrientation);
                    // On the first layout, portrait keeps the inflated percentages, so only
                    // landscape needs rewriting.
                    if (initOrientation != i) {
                        return;
                    }
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) topContainer.getLayoutParams();
                    PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
                    // The top container takes half the width. Since 0.1113 + 0.7774 + 0.1113 =
                    // 1.0, it is vertically centred.
                    info.widthPercent = 0.5f;
                    info.heightPercent = 0.7774f;
                    info.topMarginPercent = 0.1113f;
                    topContainer.setLayoutParams(layoutParams);
                    layoutParams = (PercentRelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
                    info = layoutParams.getPercentLayoutInfo();
                    info.widthPercent = 0.5f;
                    info.heightPercent = 1.0f;
                    // The bottom container takes half the width starting at 48%, so it spans from
                    // 48% to 98% of the parent.
                    info.leftMarginPercent = 0.48f;
                    bottomContainer.setLayoutParams(layoutParams);

                } else {
                    int i1 = getResources().getConfiguration().orientation;
                    // Only a real change is handled, and repeated layouts in the same orientation
                    // do nothing.
                    if (orientation != i1) {
                        orientation = i1;
                        PercentRelativeLayout.LayoutParams layoutParams = null;
                        PercentLayoutHelper.PercentLayoutInfo info = null;
                        switch (orientation) {
                            default:
                                // Orientations other than portrait and landscape are recorded but
                                // change nothing.
                                return;
                            case Configuration.ORIENTATION_PORTRAIT://竖屏
                                layoutParams = (PercentRelativeLayout.LayoutParams) topContainer.getLayoutParams();
                                info = layoutParams.getPercentLayoutInfo();
                                info.widthPercent = 1.0f;
                                // The heights 0.39 and 0.61 sum to the full height, and the
                                // landscape margins are reset to zero.
                                info.heightPercent = 0.39f;
                                info.topMarginPercent = 0.0f;
                                topContainer.setLayoutParams(layoutParams);
                                layoutParams = (PercentRelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
                                info = layoutParams.getPercentLayoutInfo();
                                info.widthPercent = 1.0f;
                                info.heightPercent = 0.61f;
                                info.leftMarginPercent = 0.0f;
                                bottomContainer.setLayoutParams(layoutParams);
                                return;
                            case Configuration.ORIENTATION_LANDSCAPE://横屏
                                // Uses the same values as the first-layout landscape case, so both
                                // paths produce one landscape layout.
                                layoutParams = (PercentRelativeLayout.LayoutParams) topContainer.getLayoutParams();
                                info = layoutParams.getPercentLayoutInfo();
                                info.widthPercent = 0.5f;
                                info.heightPercent = 0.7774f;
                                info.topMarginPercent = 0.1113f;
                                topContainer.setLayoutParams(layoutParams);

                                layoutParams = (PercentRelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
                                info = layoutParams.getPercentLayoutInfo();
                                info.widthPercent = 0.5f;
                                info.heightPercent = 1.0f;
                                info.leftMarginPercent = 0.48f;
                                bottomContainer.setLayoutParams(layoutParams);
                                return;
                        }
                    }
                }

            }
        });
    }

    /**
     * Static helper for the other listener classes to report success. It does nothing when no
     * listener is set.
     */
    static void notifyIdentitySuccess(IdentifyView view)
    {
        if (view.identityListener != null) {
            view.identityListener.onSuccess();
        }
    }

    /**
     * Must run after onFinishInflate, since it uses the views found there. For any lock type other
     * than 101 or 102, nothing changes.
     */
    public final void updateView()
    {
        this.mode = AppLockSettings.getLockType();
        switch (this.mode) {
            case 102:
                this.lockPatternView.setVisibility(4);
                this.pinKeyboardView.setVisibility(0);
                this.pinIndicatorView.setVisibility(0);
                // Clears any digits left from an earlier attempt.
                this.pinIndicatorView.clear();
                this.titleView.setText(getResources().getString(R.string.ud));
                this.subtitleView.setText(getResources().getString(R.string.uc));
                break;
            case 101:
                this.lockPatternView.setVisibility(0);
                this.pinKeyboardView.setVisibility(4);
                this.pinIndicatorView.setVisibility(4);
                // Applies the saved hidden-path setting on every call, so a changed setting takes
                // effect on the next updateView.
                this.lockPatternView.setPathHide(AppLockSettings.isPatternPathHidden());
                this.titleView.setText(getResources().getString(R.string.ta));
                this.subtitleView.setText(getResources().getString(R.string.t_));
                break;

        }
    }

    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {
        // Back (key code 4) is always consumed, even with no listener set, and its press and
        // release each call onCancel.
        if (paramKeyEvent.getKeyCode() == 4)
        {
            if (this.identityListener != null) {
                this.identityListener.onCancel();
            }
            return true;
        }
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.titleView = ((TextView) findViewById(R.id.ae_));
        this.subtitleView = ((TextView) findViewById(R.id.ae9));
        this.lockPatternView = ((LockPatternView) findViewById(R.id.adk));
        // Pattern lines are white at alpha 0xb3 out of 0xff, about 70% opacity.
        this.lockPatternView.setLineColor(Color.argb(0xb3, 0xff, 0xff, 0xff));
        this.pinIndicatorView = ((PINIndicatorView) findViewById(R.id.aj4));
        this.pinKeyboardView = ((PINKeyboardView) findViewById(R.id.aj7));
        // This control reports the same onCancel as the back key.
        findViewById(R.id.ae8).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View paramView)
            {
                if (IdentifyView.this.identityListener != null) {
                    IdentifyView.this.identityListener.onCancel();
                }
            }
        });
        // Each listener gets this view so it can read the fields and share the handler and the
        // animation.
        this.lockPatternView.setGestureFinishListener(new LockPatternFinishListener(this));
        this.pinKeyboardView.setOnKeyboardClickListener(new IdentifyKeyboardListener(this));
        this.pinIndicatorView.setOnPINFinishedListener(new PinFinishListener(this));
        // These containers must carry PercentRelativeLayout params because the layout listener
        // casts them. They are found here, before any layout runs.
        this.topContainer = findViewById(R.id.ae7);
        this.bottomContainer = findViewById(R.id.ak9);
    }

    /**
     * Replaces any earlier listener, and null turns off both callbacks.
     */
    public void setOnIdentitySuccessListener(IdentityListener identityListener)
    {
        this.identityListener = identityListener;
    }

    public interface IdentityListener {
        void onSuccess();

        void onCancel();
    }

}
