/*
 * Adds and removes full-screen views drawn over other apps through the WindowManager, sharing one
 * set of layout parameters built in the constructor. Added views are tracked in the views list, so
 * removeView only touches views this manager added.
 */
package com.apps.power.clean.security.master;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class OverlayViewManager {
    public List<View> views = new ArrayList<>();
    public WindowManager windowManager = ((WindowManager) AppContext.getContext().getSystemService("window"));
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public OverlayViewManager() {
        // The window type depends on whether the API level is at least 26. The other fields are
        // the same for every overlay this manager adds.
        this.layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2010;
        this.layoutParams.format = 1;
        this.layoutParams.flags = 262144;
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
        this.layoutParams.windowAnimations = 16973828;
        this.layoutParams.gravity = 17;
    }

    /**
     * Does nothing without overlay permission. The view joins views before the window call, so it
     * stays tracked even if addView throws. Focus is requested in a posted runnable, which runs
     * after the view is attached.
     */
    public final void addView(final View view) {
        if (OverlayPermissionUtils.canDrawOverlays()) {
            this.views.add(view);
            try {
                this.windowManager.addView(view, this.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.post(new Runnable() {
                @Override
                public final void run() {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                }
            });
        }
    }

    /**
     * Views that are not tracked are ignored. For a view added twice, only one entry is removed
     * per call. Errors from the window manager are swallowed.
     */
    public final void removeView(View view) {
        if (this.views.remove(view)) {
            try {
                this.windowManager.removeViewImmediate(view);
            } catch (Exception e) {
            }
        }
    }
}
