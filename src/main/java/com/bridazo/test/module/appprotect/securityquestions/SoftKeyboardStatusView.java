package com.bridazo.test.module.appprotect.securityquestions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that tells when the soft keyboard comes up or goes away, judged from its own height:
 * shrinking by more than a quarter of the screen means the keyboard is shown.
 */
public class SoftKeyboardStatusView extends LinearLayout {
    public interface SoftKeyBoardListener {
        void onSoftKeyboardShown();

        void onSoftKeyboardHidden();
    }

    private SoftKeyBoardListener softKeyBoardListener;
    private boolean keyboardShown;

    public SoftKeyboardStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SoftKeyboardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftKeyBoardListener(SoftKeyBoardListener listener) {
        softKeyBoardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || softKeyBoardListener == null) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (!keyboardShown && oldh - h > threshold) {
            keyboardShown = true;
            softKeyBoardListener.onSoftKeyboardShown();
        } else if (keyboardShown && h - oldh > threshold) {
            keyboardShown = false;
            softKeyBoardListener.onSoftKeyboardHidden();
        }
    }
}
