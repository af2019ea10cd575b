package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad: digits 1 to 9, 0 and a delete key. A digit key reports its digit, the delete key
 * reports -1.
 */
public class PINKeyboardView extends LinearLayout {
    public interface OnKeyboardClickListener {
        void onKeyboardClick(int key);
    }

    private static final int KEY_DELETE = -1;
    private static final int KEY_NONE = -2;
    private static final int[][] KEYS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {KEY_NONE, 0, KEY_DELETE}};

    private OnKeyboardClickListener keyboardClickListener;
    private boolean touchable = true;

    public PINKeyboardView(Context context) {
        this(context, null);
    }

    public PINKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final int key : row) {
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.WHITE);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                if (key >= 0) {
                    keyView.setText(String.valueOf(key));
                } else if (key == KEY_DELETE) {
                    keyView.setText("\u232b");
                }
                if (key != KEY_NONE) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (touchable && keyboardClickListener != null) {
                                keyboardClickListener.onKeyboardClick(key);
                            }
                        }
                    });
                }
                rowLayout.addView(keyView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        keyboardClickListener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
