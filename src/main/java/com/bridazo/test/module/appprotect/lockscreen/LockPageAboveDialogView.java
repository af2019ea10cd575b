/*
 * A layout-backed message panel drawn over the lock page. setContent fills a title, a message and
 * two buttons from the inflated children and routes button clicks to a ButtonListener. show and
 * hide only flip the isShowing flag for callers to check; they do not change this view's
 * visibility.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockPageAboveDialogView extends RelativeLayout {

    /**
     * Created in every constructor, so it is never null.
     */
    public AtomicBoolean isShowing;

    public interface ButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public LockPageAboveDialogView(Context context) {
        super(context);
        isShowing = new AtomicBoolean();
    }

    public LockPageAboveDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isShowing = new AtomicBoolean();
    }

    public LockPageAboveDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isShowing = new AtomicBoolean();
    }

    public final void show() {
        isShowing.set(true);
    }

    /**
     * Must be called after the children are inflated. Null or empty text hides the matching view:
     * the title and message use GONE so they collapse, while the buttons use INVISIBLE so they
     * keep their space. A button hidden this way keeps any listener set by an earlier call, and a
     * null listener turns clicks into no-ops.
     */
    public final void setContent(String title, String message, String positiveText, String negativeText, final ButtonListener
            listener) {
        TextView titleText = (TextView) findViewById(R.id.white_wall_title);
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        }
        TextView messageText = (TextView) findViewById(R.id.white_wall_description);
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(GONE);
        } else {
            messageText.setText(message);
            messageText.setVisibility(VISIBLE);
        }
        TextView positiveBtn = (TextView) findViewById(R.id.white_wall_got_it_btn);
        if (TextUtils.isEmpty(positiveText)) {
            positiveBtn.setVisibility(INVISIBLE);
        } else {
            positiveBtn.setText(positiveText);
            positiveBtn.setVisibility(VISIBLE);
            positiveBtn.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
        }
        TextView negativeBtn = (TextView) findViewById(R.id.white_wall_cancel_btn);
        if (TextUtils.isEmpty(negativeText)) {
            negativeBtn.setVisibility(INVISIBLE);
        } else {
            negativeBtn.setText(negativeText);
            negativeBtn.setVisibility(VISIBLE);
            negativeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View paramView) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
        }
    }

    public final void hide() {
        isShowing.set(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
