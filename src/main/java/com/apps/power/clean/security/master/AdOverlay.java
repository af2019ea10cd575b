package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

/**
 * A BoostCardView (the cleaning card with its ad) shown in a window over whatever is on screen,
 * for the contents offered on the app lock screen. setMessage fills in the result once the work
 * behind it is done; hide removes the window.
 */
public final class AdOverlay {
    private BoostCardView cardView;
    private WindowManager windowManager;

    public void show(String placement, CharSequence title, CharSequence message, BoostCardView.Callback callback) {
        hide();
        Context context = AppContext.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        cardView = new BoostCardView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            windowManager.addView(cardView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardView.show(placement, title, message, callback);
    }

    public void setMessage(CharSequence message) {
        if (cardView != null) {
            cardView.updateMessage(message);
        }
    }

    public void hide() {
        if (cardView != null) {
            cardView.dismiss();
            try {
                windowManager.removeView(cardView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cardView = null;
        }
    }
}
