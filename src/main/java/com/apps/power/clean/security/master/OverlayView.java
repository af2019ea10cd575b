/*
 * Full-width guide panel whose content depends on a mode code. After the first layout it loops a
 * 1500 ms animation that slides two images sideways and pulses a third. The mode decides whether
 * the switch row is shown and which title appears. It registers a broadcast receiver on the
 * application context and closes itself through OverlayManager on Home, Back or Menu.
 * OverlayManager reads the three animator fields and the receiver during dismiss, so they are
 * package-visible; the animators stay null until the first layout, and dismiss checks for that.
 */
package com.apps.power.clean.security.master;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class OverlayView extends RelativeLayout {
    /**
     * Modes 1001 to 1003 and 1008 set the switch row's visibility; 1004 to 1007 are the toast
     * modes, which also hide the row and replace the title.
     */
    public static final int OVERLAY_MODE_USAGE_ACCESS = 1001;
    public static final int OVERLAY_MODE_NORMAL = 1002;
    public static final int OVERLAY_MODE_ACCESSIBILITY = 1003;
    public static final int OVERLAY_MODE_OVERLAY = 1008;

    public static final int OVERLAY_MODE_TO_KEEP_RUNNING_GUIDE_TOAST = 1004;
    public static final int OVERLAY_MODE_SHOW_USAGE_ACCESS_GUIDE_TOAST = 1005;
    public static final int OVERLAY_MODE_SHOW_ACCESSIBILITY_GUIDE_TOAST = 1006;
    public static final int OVERLAY_MODE_SHOW_PERMISSION_GUIDE_TOAST = 1007;

    ImageView leftIcon;
    ImageView centerIcon;
    ImageView rightIcon;
    ObjectAnimator barAnimator;
    ObjectAnimator leftAnimator;
    ObjectAnimator pulseAnimator;

    private WindowManager.LayoutParams layoutParams;

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra; only the "homekey" value dismisses the
     * overlay, and other reasons are ignored.
     */
    BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
                    OverlayManager.getInstance().dismiss();
                }
            }
        }
    };

    public OverlayView(Context context, int mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.overlay_view, this);
        leftIcon = findViewById(R.id.overlay_left_icon);
        // The field names differ from the IDs: centerIcon holds overlay_right_icon and rightIcon
        // holds overlay_glow_view.
        centerIcon = findViewById(R.id.overlay_right_icon);
        rightIcon = findViewById(R.id.overlay_glow_view);

        // Runs once after the first layout so centerIcon has a width, then removes itself.
        leftIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int leftStartX = 0;
                int rightStartX = centerIcon.getWidth() / 2;
                // deltaX is the width minus its floored half, which is the larger half for odd
                // widths: a width of 101 gives rightStartX 50 and deltaX 51.
                int deltaX = centerIcon.getWidth() - rightStartX;

                // RESTART makes both slides jump back to 0 on each repeat rather than sliding
                // back.
                barAnimator = ObjectAnimator.ofFloat(rightIcon, "translationX", (float) (leftStartX), (float) (deltaX));
                barAnimator.setRepeatMode(ValueAnimator.RESTART);
                barAnimator.setRepeatCount(ValueAnimator.INFINITE);

                leftAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", (float) (leftStartX), (float) (deltaX));
                leftAnimator.setRepeatMode(ValueAnimator.RESTART);
                leftAnimator.setRepeatCount(ValueAnimator.INFINITE);

                // The three values split each cycle in two: alpha holds at 0.2 for the first half,
                // then rises to 1.0 in the second.
                pulseAnimator = ObjectAnimator.ofFloat(centerIcon, "alpha", 0.2f, 0.2f, 1.0f);
                pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);

                AnimatorSet barAnimatorSet = new AnimatorSet();
                barAnimatorSet.playTogether(barAnimator, leftAnimator, pulseAnimator);
                // The set's 1500 ms applies to each child; with infinite repeats the loop runs
                // until OverlayManager.dismiss cancels the animators.
                barAnimatorSet.setDuration(1500);
                barAnimatorSet.start();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    leftIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    leftIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        ((TextView) findViewById(R.id.overlay_guide_title)).setText(R.string.overlay_turn_on_accessibility);
        // A mode not listed leaves the switch row at its layout default and keeps the
        // accessibility title set just above.
        switch (mode) {
            case OVERLAY_MODE_NORMAL:
                findViewById(R.id.overlay_switch_layout).setVisibility(VISIBLE);
                break;
            case OVERLAY_MODE_USAGE_ACCESS:
                findViewById(R.id.overlay_switch_layout).setVisibility(VISIBLE);
                break;
            case OVERLAY_MODE_ACCESSIBILITY:
                findViewById(R.id.overlay_switch_layout).setVisibility(GONE);
                break;
            case OVERLAY_MODE_OVERLAY:
                findViewById(R.id.overlay_switch_layout).setVisibility(VISIBLE);
                break;
            case OVERLAY_MODE_TO_KEEP_RUNNING_GUIDE_TOAST:
                findViewById(R.id.overlay_switch_layout).setVisibility(GONE);
                ((TextView) findViewById(R.id.overlay_guide_title)).setText(context.getString(R.string.overlay_toast_permission_title, context.getString(R.string.common_keep_running)));
                break;
            case OVERLAY_MODE_SHOW_USAGE_ACCESS_GUIDE_TOAST:
                findViewById(R.id.overlay_switch_layout).setVisibility(GONE);
                ((TextView) findViewById(R.id.overlay_guide_title)).setText(context.getString(R.string.overlay_toast_permission_title, context.getString(R.string.common_usage_access)));
                break;
            case OVERLAY_MODE_SHOW_ACCESSIBILITY_GUIDE_TOAST:
            case OVERLAY_MODE_SHOW_PERMISSION_GUIDE_TOAST:
                findViewById(R.id.overlay_switch_layout).setVisibility(GONE);
                ((TextView) findViewById(R.id.overlay_guide_title)).setText(context.getString(R.string.overlay_toast_permission_title, context.getString(R.string.common_permission)));
                break;
        }

        // Registered on the application context, not the view's context; OverlayManager.dismiss
        // does the matching unregister.
        AppContext.getContext().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of a key reach this switch, so dismiss can run twice; the
        // second call finds nothing left to remove.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                OverlayManager.getInstance().dismiss();
                break;
        }
        // The event is still passed on after dismissing.
        return super.dispatchKeyEvent(event);
    }

    public void setDescription(String description) {
        ((TextView) findViewById(R.id.overlay_guide_desc)).setText(description);
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
        setLayoutParams(layoutParams);
    }

}
