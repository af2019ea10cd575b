package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows one reminder banner at the top of the screen, over other apps. A new banner replaces the
 * old one; a banner closes itself after 10 seconds.
 */
public final class BannerManager {
    private static final long AUTO_DISMISS_DELAY = 10000;
    private static volatile BannerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bannerView;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    public final void show(View view) {
        dismiss();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        try {
            windowManager().addView(view, params);
            bannerView = view;
            handler.postDelayed(dismissRunnable, AUTO_DISMISS_DELAY);
        } catch (Exception e) {
            // No overlay permission: the banner is not shown.
            e.printStackTrace();
        }
    }

    public final void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (bannerView != null) {
            try {
                windowManager().removeView(bannerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bannerView = null;
        }
    }

    private static WindowManager windowManager() {
        return (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
