/*
 * A full-width overlay shown across the top of the screen through WindowManager, which the user
 * can drag vertically and close. The constructor inflates the layout into this view and prepares
 * layoutParams. The close button, the back key and dismissReceiver all lead to dismiss, which
 * saves the dragged position to preferences, unregisters the receiver and removes the view from
 * the window. showing guards dismiss, so only an overlay marked as shown is removed.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class IncomingCallView extends FrameLayout {
    WindowManager windowManager;

    View rootView;

    WindowManager.LayoutParams layoutParams;

    volatile boolean showing;

    /**
     * The last dragged y, measured from below the status bar; it is saved on dismiss.
     */
    int coordinateY;

    /**
     * The touch y inside the view at ACTION_DOWN, kept so the view holds its offset under the
     * finger while moving.
     */
    private int touchStartY;

    BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    public IncomingCallView(final Context context) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.rootView = LayoutInflater.from(context).inflate(R.layout.hk, this);
        ((AppCompatImageView) findViewById(R.id.kf)).setBackgroundDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ns, null));
        this.rootView.findViewById(R.id.sc).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                dismiss();
            }
        });
        (this.layoutParams = new WindowManager.LayoutParams()).type = (Build.VERSION.SDK_INT >= 26) ? 2038 : 2002;
        this.layoutParams.flags = 32;
        this.layoutParams.width = -1;
        this.layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.c1);
        this.layoutParams.gravity = 48;
        this.layoutParams.format = -3;
    }

    public final void dismiss() {
        // Repeated calls do nothing once showing is false. If any step throws, the trace is
        // printed and showing stays true, since it is cleared last.
        if (showing) {
            try {
                PreferenceStore.getInstance(getContext(), "optimizer_incoming_call_view").put("PREF_KEY_INCOMING_CALL_VIEW_COORDINATE_Y", coordinateY);
                getContext().unregisterReceiver(dismissReceiver);
                windowManager.removeView(this);
                showing = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        final boolean handled = true;
        // Only this key code dismisses the overlay and consumes the event; every other key goes
        // through normal dispatch.
        if (keyEvent.getKeyCode() == 4) {
            dismiss();
            return handled;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Drag the overlay vertically, measured below the status bar
                coordinateY = (int) motionEvent.getRawY() - this.touchStartY - StatusBarHelper.getStatusBarHeight(getContext());
                this.layoutParams.y = this.coordinateY;
                try {
                    windowManager.updateViewLayout(this, this.layoutParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

}
