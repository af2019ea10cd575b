/*
 * Presents a list card that invites the user to turn on the notification organizer, and runs the
 * authorization flow when it is tapped. The constructor builds three colored texts once.
 * bindViewHolder places them on a SecurityCardViewHolder and wires one listener to both the card
 * and its footer. If notification-listener access is already granted, a tap opens
 * OrganizerBlockActivity or removes the card. Otherwise it shows an overlay and starts
 * checkSettingsRunnable, which polls on the main-thread handler and finishes the flow itself. The
 * click listener, the runnable and recycle share retryCount, stopped and handler.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class OrganizerCard implements CardItem {
    private CharSequence hintText;
    Handler handler;
    private CharSequence detailText;
    private CharSequence titleText;
    /**
     * Makes the view event fire once per card instance, however often the card is rebound.
     */
    private boolean viewTracked;

    @Override
    public int getViewType() {
        return SecurityCardViewHolder.getLayoutId();
    }

    @Override
    public CardViewHolder createViewHolder(Context context) {
        return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
    }

    /**
     * Set by recycle; after that the runnable no longer reposts itself, though a run already
     * posted still fires once.
     */
    boolean stopped;
    int retryCount;

    // Polls every 2 seconds, up to 60 times, until notification access has been granted.
    Runnable checkSettingsRunnable = new Runnable() {
        // Read once when the card is built, not when polling starts, so a tap's setEnabled(true)
        // does not change it.
        private boolean wasEnabled = OrganizerPrefs.isEnabled();

        @Override
        public void run() {
            retryCount += 1;

            // On success the overlay is dismissed, the settings package is passed to
            // AppLockSettings.exempt again and authorization is reported. The block activity opens
            // only if the organizer was off when the card was built.
            if (NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext())) {
                OverlayManager.getInstance().dismiss();
                AppLockSettings.exempt("com.android.settings");
                OrganizerSettingsHelper.onAuthorizationGranted();
                if (!wasEnabled) {
                    Intent intent = new Intent(AppContext.getContext(), OrganizerBlockActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "CardList");
                    AppContext.getContext().startActivity(intent);
                }
                Analytics.logEvent("NotiOrganizer_ActivateSuccessfully",
                        "Entrance", "CardList");
            } else {
                if (!stopped) {
                    if (retryCount < 60) {
                        // Example: a tap sets retryCount to 0, and run 1 comes 2 s later and
                        // reposts. Run 60, at about 120 s, fails the 60 < 60 test, stops and
                        // exempts the settings package again.
                        handler.postDelayed(this, 2000);
                    } else {
                        AppLockSettings.exempt("com.android.settings");
                    }
                }
            }
        }
    };


    public OrganizerCard() {
        // Bound to the main looper, so polling runs on the UI thread whichever thread builds the
        // card.
        handler = new Handler(Looper.getMainLooper());
        String titleString = AppContext.getContext().getString(2131821007);
        SpannableString titleText = new SpannableString(titleString);
        titleText.setSpan(new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), 2131100046)), 0, titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String hintString = AppContext.getContext().getString(2131820703);
        SpannableString hintText = new SpannableString(hintString);
        hintText.setSpan(new ForegroundColorSpan(0xDF000000), 0, hintString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String detailString = AppContext.getContext().getString(2131821478) + " " + AppContext.getContext().getString(2131820863);
        SpannableString detailText = new SpannableString(detailString);
        detailText.setSpan(new ForegroundColorSpan(0xDF000000), 0, detailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.hintText = hintText;
        this.detailText = detailText;
        this.titleText = titleText;
    }

    @Override
    public void bindViewHolder(final Context context, final CardListAdapter adapter, CardViewHolder viewHolder) {
        if (viewHolder instanceof SecurityCardViewHolder) {
            SecurityCardViewHolder contentHolder = (SecurityCardViewHolder) viewHolder;
            contentHolder.iconView.setImageResource(2131231231);
            // hintText fills the title view, detailText the body and titleText the footer.
            contentHolder.titleView.setText(hintText);
            contentHolder.bodyView.setText(detailText);
            contentHolder.footerView.setText(titleText);
            contentHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, 2131100232));
            ((GradientDrawable) contentHolder.container.getBackground()).setColor(ColorCompat.getColor(context, 2131100232));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof BaseActivity2) {
                        Intent intent = ((BaseActivity2) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    Analytics.logEvent("DoneCards_Clicked", "CardName", "Organizer");
                    // Captured before the preference is forced to true, so the branches below can
                    // tell a first activation from a repeat one.
                    boolean wasEnabled = OrganizerPrefs.isEnabled();

                    OrganizerPrefs.setEnabled(true);
                    if (NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext())) {
                        if (wasEnabled) {
                            // The organizer was already active before this tap, so the card has
                            // nothing left to offer and removes itself.
                            adapter.removeCard(OrganizerCard.this);
                        } else {
                            Intent intent = new Intent(AppContext.getContext(), OrganizerBlockActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "CardList");
                            AppContext.getContext().startActivity(intent);
                        }
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully",
                                "Entrance", "CardList");
                    } else {
                        // Clearing all pending messages keeps repeated taps from starting parallel
                        // polling chains on the same handler.
                        retryCount = 0;
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(checkSettingsRunnable, 2000L);
                        // The settings package is unexempted while the user grants access; the
                        // runnable exempts it again on success or after its last retry.
                        AppLockSettings.unexempt("com.android.settings");
                        OrganizerSettingsHelper.onAuthorizationStarted();
                        Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed",
                                "Entrance", "CardList");
                        String taxt = AppContext.getContext().getString(2131821347, AppContext.getContext().getString(2131820652));
                        OverlayManager.getInstance().showOverlay(AppContext.getContext(), taxt, 1002);
                    }
                }
            };
            contentHolder.cardView.setOnClickListener(clickListener);
            contentHolder.footerView.setOnClickListener(clickListener);
            if (!viewTracked) {
                viewTracked = true;
                Analytics.logEvent("DonePage_Card_Viewed", "CardName", "Organizer");
            }
        }
    }

    @Override
    public void recycle() {
        stopped = true;
    }

    @Override
    public String getName() {
        return "Organizer";
    }

    @Override
    public boolean isValid() {
        // JELLY_BEAN_MR2 is API 18. The card stays valid while listener access is missing or the
        // preference is off, and drops out once both hold.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && (!NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext())
                || !OrganizerPrefs.isEnabled());
    }
}
