/*
 * Shows one detected threat as a panel. setSecurityInfo fills in the app name, the threat name,
 * the icon and up to three detail rows, wires the three buttons and registers a receiver for the
 * home key. Each way out (a button, the back key's up event or a home-key broadcast) first calls
 * release(), which sends onDismiss to the listener and drops the receiver, and then reports the
 * specific cause. The listener may be null: exits still tidy up but report nothing.
 * setSecurityInfo uses every view it looks up without a null check, so the layout's child views
 * must already exist.
 */
package com.bridazo.test.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.AppIconUtils;
import com.apps.power.clean.security.master.R;
import com.tormerio.device.clean.security.HSSecurityInfo;

public class VirusFoundView extends RelativeLayout {

    /**
     * Gets the dismissal callback and the cause callbacks. It may be null, and every use is
     * guarded.
     */
    private VirusFoundListener listener;
    /**
     * Non-null only while registered with getContext(). release() and onDetachedFromWindow()
     * unregister it and set it to null, so whichever of them runs second does nothing.
     * setSecurityInfo registers it again only while it is null.
     */
    private BroadcastReceiver receiver;

    public VirusFoundView(final Context context) {
        super(context);
    }

    public VirusFoundView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VirusFoundView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs before every cause callback, so the listener always sees onDismiss before onCloseClick,
     * onPrimaryClick and the rest. Nulling the receiver after unregistering stops a later release
     * or detach from unregistering it a second time, which Context.unregisterReceiver rejects with
     * an exception.
     */
    private void release() {
        if (listener != null) {
            listener.onDismiss();
        }
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Restyles the same view that setSecurityInfo wires to onSecondaryClick. c is a color int and
     * is applied as it is.
     */
    public final void setActionText(final String s, final int c) {
        final TextView textView = findViewById(R.id.notification_action_title);
        textView.setTextColor(c);
        textView.setText(s);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Any back key event, whatever its action, is consumed here and never reaches the
        // children. Only the up event dismisses the view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The down event is consumed above but does nothing here, so one press of the back key
            // dismisses only once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                release();
                if (listener != null) {
                    listener.onBackKey();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Can be called again: texts and visibilities are overwritten and click listeners replaced,
     * but no second receiver is registered while one is held. info must not be null.
     */
    public void setSecurityInfo(final HSSecurityInfo info) {
        final TextView title = findViewById(R.id.title);
        title.setText(info.getAppName());

        final TextView subtitle = findViewById(R.id.subtitle);
        subtitle.setText(info.getVirusName());

        final String pkg = info.getPackageName();

        ImageView locationIcon = findViewById(R.id.title_icon);
        // The icon is looked up by package name, not by the app name shown in the title.
        locationIcon.setImageDrawable(AppIconUtils.getAppIcon(pkg));

        String time = null;
        String filePath = null;
        String cacheSize = null;
        // info.description is read by position: time, file path, cache size. For example, a list of two
        // entries fills time and path and leaves cacheSize null.
        if (info.description != null) {
            time = info.description.size() > 0 ? info.description.get(0) : null;
            filePath = info.description.size() >= 2 ? info.description.get(1) : null;
            cacheSize = info.description.size() >= 3 ? info.description.get(2) : null;
        }
        final ViewGroup detailsContainer = findViewById(R.id.details_container);
        // TextUtils.isEmpty treats null and "" alike, so a list of three empty strings hides the
        // whole container, just as a null list does.
        if (TextUtils.isEmpty(time) && TextUtils.isEmpty(filePath) && TextUtils.isEmpty(cacheSize)) {
            detailsContainer.setVisibility(View.GONE);
        } else {
            detailsContainer.setVisibility(View.VISIBLE);
            // Each row and its divider are shown or hidden together. Both branches set visibility
            // explicitly, so a view can't keep the state left by an earlier call.
            if (!TextUtils.isEmpty(time)) {
                final TextView timeView = findViewById(R.id.details_1);
                timeView.setText(time);
                timeView.setVisibility(View.VISIBLE);
                findViewById(R.id.details_row1_divider).setVisibility(View.VISIBLE);
            } else {
                final View line1 = findViewById(R.id.details_1);
                line1.setVisibility(View.GONE);
                final View line1Divider = findViewById(R.id.details_row1_divider);
                line1Divider.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(filePath)) {
                final TextView pathView = findViewById(R.id.details_2);
                pathView.setText(filePath);
                pathView.setVisibility(View.VISIBLE);
                findViewById(R.id.details_row2_divider).setVisibility(View.VISIBLE);
            } else {
                final View line2 = findViewById(R.id.details_2);
                line2.setVisibility(View.GONE);

                final View line2Divider = findViewById(R.id.details_row2_divider);
                line2Divider.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cacheSize)) {
                final TextView cacheView = findViewById(R.id.details_3);
                cacheView.setText(cacheSize);
                cacheView.setVisibility(View.VISIBLE);
                findViewById(R.id.details_row3_divider).setVisibility(View.VISIBLE);
            } else {
                final View line3 = findViewById(R.id.details_3);
                line3.setVisibility(View.GONE);

                final View line3Divider = findViewById(R.id.details_row3_divider);
                line3Divider.setVisibility(View.GONE);

            }
        }
        // This first action view reports onSecondaryClick and the second one reports
        // onPrimaryClick. Both, like the close button, dismiss through release() first.
        final TextView uninstall = findViewById(R.id.notification_action_title);

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                release();
                if (listener != null) {
                    listener.onSecondaryClick();
                }
            }
        });
        final TextView viewDetail = findViewById(R.id.notification_action_title2);
        viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                release();
                if (listener != null) {
                    listener.onPrimaryClick();
                }
            }
        });
        final View closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                release();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        // Dismiss the view when the home key closes system dialogs
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                        String reason = intent.getStringExtra("reason");
                        // Broadcasts with any other reason, or with no reason, leave the view in
                        // place.
                        if (reason != null && reason.equals("homekey")) {
                            release();
                            if (listener != null) {
                                listener.onHomeKey();
                            }
                        }
                    }
                }
            };
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Registered against getContext(), and unregistered in release() or when detached
            // from the window.
            getContext().registerReceiver(receiver, filter);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters without calling the listener, so removing the view from its window gives no
        // onDismiss, unlike release().
        super.onDetachedFromWindow();
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Can be set before or after setSecurityInfo, because every handler reads the field when its
     * event happens.
     */
    public void setViewListener(final VirusFoundListener listener1) {
        listener = listener1;
    }

    public interface VirusFoundListener {
        void onDismiss();

        void onCloseClick();

        void onPrimaryClick();

        void onSecondaryClick();

        void onBackKey();

        void onHomeKey();
    }
}
