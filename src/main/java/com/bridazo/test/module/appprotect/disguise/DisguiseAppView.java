package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cover shown over a locked app while disguise lock is on: a fake "app has stopped" message.
 * Only sliding the bar under it takes the user on to the real lock screen.
 */
public class DisguiseAppView extends LinearLayout {
    public final AtomicBoolean isShowing = new AtomicBoolean();
    public TextView messageTextView;
    public TextView actionTextView;
    public String appName = "";
    private SlideBarView slideBarView;

    public DisguiseAppView(Context context) {
        this(context, null);
    }

    public DisguiseAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        messageTextView = new TextView(context);
        messageTextView.setTextColor(Color.WHITE);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(messageTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionTextView = new TextView(context);
        actionTextView.setTextColor(Color.WHITE);
        actionTextView.setGravity(Gravity.END);
        actionTextView.setPadding(0, padding, 0, padding);
        addView(actionTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slideBarView = new SlideBarView(context);
        addView(slideBarView, new LayoutParams(LayoutParams.MATCH_PARENT, padding * 2));
        setAppName("");
    }

    public void setSlideSuccessfullyListener(SlideBarView.SlideListener listener) {
        slideBarView.setSlideListener(listener);
    }

    public void setAppName(String name) {
        appName = name == null ? "" : name;
        messageTextView.setText(getResources().getString(R.string.applock_disguise_app_stopped, appName));
        actionTextView.setText(getResources().getString(R.string.ok));
    }

    public void setAppLabel(String label) {
        setAppName(label);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isShowing.set(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing.set(false);
    }
}
