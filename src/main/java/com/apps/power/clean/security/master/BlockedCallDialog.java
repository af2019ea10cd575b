/*
 * Shows a dialog about a blocked call, with the caller's name or number, an optional contact photo
 * and close controls. Taps are forwarded to an OnBlockedCallActionListener. The caller sets
 * layoutMode and listener through the public fields. onCreate reads layoutMode while the dialog
 * builds its views, so it must be set before then. listener is checked only at tap time, so it may
 * be set later.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class BlockedCallDialog extends AlertDialogBase {
    private String title;
    private String primaryText;
    private String subtitle;
    private int count;
    private BaseActivity2 activity;
    private String iconUrl;
    private ImageView iconView;
    /**
     * 1 hides the content container and the menu, 2 hides the close group and the menu, and any
     * other value fills the primary text and count line.
     */
    public int layoutMode;
    public OnBlockedCallActionListener listener;

    public BlockedCallDialog(BaseActivity2 activity, String title, String subtitle, String iconUrl) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.primaryText = null;
        this.count = 0;
        this.iconUrl = iconUrl;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mandarin_vending_machine_2);
        final ViewGroup container = (ViewGroup) findViewById(R.id.movie_container);
        TextView primaryTextView = (TextView) findViewById(R.id.movie_name);
        TextView companyTextView = (TextView) findViewById(R.id.movie_company_name);
        final ViewGroup menuViewGroup = (ViewGroup) findViewById(R.id.dialog_menu_container);
        final ViewGroup closeViewGroup = (ViewGroup) findViewById(R.id.dialog_close);
        switch (layoutMode) {
            case 1:
                container.setVisibility(View.GONE);
                menuViewGroup.setVisibility(View.GONE);
                break;
            case 2:
                closeViewGroup.setVisibility(View.GONE);
                menuViewGroup.setVisibility(View.GONE);
                break;
            default:
                primaryTextView.setText(primaryText);
                companyTextView.setText(activity.getString(R.string.movie_app_price, count));
                menuViewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {

                    }
                });
                break;
        }

        iconView = (ImageView) findViewById(R.id.fotor_avatar_in_card);

        // The photo is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(iconUrl)) {
            CallAssistantUtils.loadContactPhoto(iconView, iconUrl);
        }

        TextView nameTextView = (TextView) findViewById(R.id.movie_name_in_card);
        TextView titleTextView = (TextView) findViewById(R.id.movie_title_in_card);
        // Without a title, the subtitle moves to the name line and the blocked-call line is
        // hidden. With a title, the subtitle is formatted into the call_assistant_call_blocked
        // string.
        if (TextUtils.isEmpty(title)) {
            nameTextView.setText(subtitle);
            titleTextView.setVisibility(View.GONE);
        } else {
            nameTextView.setText(title);
            titleTextView.setText(activity.getString(R.string.call_assistant_call_blocked,
                                                     subtitle));

            // The count line stays visible only for counts above 1: a count of 3 shows the
            // formatted price string, while 1 hides the line, overriding what the layout switch
            // set.
            if (count > 1) {
                companyTextView.setText(activity.getString(R.string.movie_app_price,
                                                           count));
            } else {
                companyTextView.setVisibility(View.GONE);
            }
        }

        ImageView closeImageView = (ImageView) findViewById(R.id.close);
        // The close icon reports onCloseClicked, while the separate close group below reports
        // onActionClicked.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });

        closeViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onActionClicked();
                }
            }
        });

        ViewGroup dialogVg = (ViewGroup) findViewById(R.id.dialog_content_small);
        // Taps on the small content area report onDetailsClicked.
        dialogVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onDetailsClicked();
                }
            }
        });
    }

    /**
     * Receives the three kinds of tap; each callback fires from a view click, and only when a
     * listener is set.
     */
    public interface OnBlockedCallActionListener {
        void onCloseClicked();

        void onActionClicked();

        void onDetailsClicked();
    }
}
