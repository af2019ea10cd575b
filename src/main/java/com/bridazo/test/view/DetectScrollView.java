/*
 * ScrollView that reports each change of its vertical scroll offset to one optional listener,
 * after the normal scroll handling has run.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetectScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public DetectScrollView(Context context) {
        super(context);
    }

    public DetectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal offsets are dropped. With no listener set, scrolling behaves as in a plain
        // ScrollView.
        if (listener != null) {
            listener.onVerticalScroll(t);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        void onVerticalScroll(int scrollY);
    }
}
