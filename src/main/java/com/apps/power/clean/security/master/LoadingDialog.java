/*
 * Shows a fixed-size modal spinner. Cancelling by back and by outside touch are both disabled, so
 * it closes only when code dismisses it. When the spinner has an indeterminate drawable, it is
 * tinted with the accent color. The window is sized to 200 by 180 dp over a custom background.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

public final class LoadingDialog extends BaseDialog {

    /**
     * Kept to resolve the color and drawable resources in onCreate.
     */
    private Context context;

    public LoadingDialog(Context context)
    {
        super(context);

        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_widget_dialog_progress);
        setCancelable(false);
        ProgressBar view = (ProgressBar) findViewById(R.id.indeterminateBar);
        Drawable drawable = view.getIndeterminateDrawable();
        if (drawable != null)
            drawable.setColorFilter(context.getResources().getColor(R.color.accent_color), PorterDuff.Mode.SRC_ATOP);
        Window window = getWindow();
        // Sizing and background are applied only when a window is available.
        if (window != null) {
            window.setLayout(BitmapUtils.dpToPx(200), BitmapUtils.dpToPx(180));
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.loading_dialog_bg));
        }
    }
}
