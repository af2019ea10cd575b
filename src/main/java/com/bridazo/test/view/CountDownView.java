/*
 * Composite view that inflates its layout into itself and keeps references to the
 * CircleProgressView child and the count text.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CountDownView extends FrameLayout {
    private TextView countText;
    private CircleProgressView progressView;
    private CountDownListener countDownListener;

    public CountDownView(Context context) {
        super(context);
        initViews(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's views directly to this
        // FrameLayout, so the findViewById calls below can find them. The casts throw if those ids
        // hold other view types.
        View.inflate(context, 2131493254, this);
        progressView = (CircleProgressView) findViewById(2131363644);
        countText = (TextView) findViewById(2131363197);
    }

    /**
     * Only stores the listener. The interface declares no methods.
     */
    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
    }
}
