/*
 * Content card that shows how many important notifications are waiting, with a flashing action
 * button. createView inflates the view, shows the count passed in by the creator, and registers
 * two content observers on the main looper. On any change under the locker URI, these observers
 * re-read the count from the notification provider. createView also stores the current time as the
 * last promoted time, which VitalNotificationContentCreator checks before offering this card
 * again. show() undoes this setup: it stops the flash and unregisters both observers.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class ImportantNotificationContent implements SmartLockContent {
    private View contentView;
    /**
     * Placement prefix for the Content_Viewed and Content_Clicked events, sent as placement +
     * "_ImportantNotification".
     */
    String placement;
    private int initialCount;
    private ContentObserver countObserver;
    private ContentObserver notificationObserver;
    private FlashButton actionButton;

    public ImportantNotificationContent(String placement, int initialCount) {
        this.placement = placement;
        this.initialCount = initialCount;
    }

    /**
     * Needs contentView, so it can only be called after createView. Zero sets the card's
     * visibility to 8 and leaves the texts unchanged. Otherwise the badge is capped at 99 and the
     * text shows "99+" above that. For 150 the badge reads 99, the plural form is picked for 99
     * and the text reads "99+". For 7, all three use 7.
     */
    final void updateBadge(int count) {
        if (count == 0) {
            this.contentView.setVisibility(8);
        } else {
            int shownCount = count;
            if (count > 99) {
                shownCount = 99;
            }
            ((TextView) this.contentView.findViewById(2131363093)).setText(String.valueOf(shownCount));
            String countText = String.valueOf(count);
            if (count > 99) {
                countText = "99+";
            }
            // The plural form is chosen by the capped count, while countText is the format
            // argument.
            String quantityString = AppContext.getContext().getResources().getQuantityString(2131689480, shownCount, new Object[]{countText});
            SpannableString spannableString = new SpannableString(quantityString);
            int indexOf = quantityString.indexOf(countText);
            // If the formatted number does not appear literally in the localized string, no span
            // is set. Otherwise that number is colored with -65536.
            if (indexOf >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(-65536), indexOf, indexOf + countText.length(), 17);
            }
            ((TextView) this.contentView.findViewById(2131363091)).setText(spannableString);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final View createView(final ContentCallback listener) {
        this.contentView = LayoutInflater.from(AppContext.getContext()).inflate(2131493236, null);
        updateBadge(this.initialCount);
        this.actionButton = (FlashButton) this.contentView.findViewById(2131363090);
        this.actionButton.setRepeatCount(10);
        this.actionButton.startFlash();
        // A click is reported and logged only when a callback was given. With a null callback the
        // button does nothing.
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportantNotificationContent importantNotificationContent = ImportantNotificationContent.this;
                if (listener != null) {
                    listener.onContentClicked("ImportantNotification");
                    Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", importantNotificationContent.placement + "_ImportantNotification"});
                }
            }
        });
        // Both observers watch the same URI, including descendants, and run on the main looper, so
        // updateBadge touches views on the UI thread. A null provider reply counts as zero.
        AppContext.getContext().getContentResolver().registerContentObserver(LockerUris.getContentUri(), true, this.notificationObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public final void onChange(boolean selfChange) {
                Bundle bundle = ProviderCalls.call(NotificationStore.getProviderUri(), "METHOD_GET_NOTIFICATION_COUNT", null, null);
                ImportantNotificationContent.this.updateBadge(bundle != null ? bundle.getInt("EXTRA_KEY_NOTIFICATIONS", 0) : 0);
            }
        });
        AppContext.getContext().getContentResolver().registerContentObserver(LockerUris.getContentUri(), true, this.countObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public final void onChange(boolean selfChange) {
                Bundle bundle = ProviderCalls.call(NotificationStore.getProviderUri(), "METHOD_GET_NOTIFICATION_COUNT", null, null);
                ImportantNotificationContent.this.updateBadge(bundle != null ? bundle.getInt("EXTRA_KEY_NOTIFICATIONS", 0) : 0);
            }
        });
        // Records this moment as the last promotion. VitalNotificationContentCreator waits its
        // configured interval from here before offering the card again.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_vital_notifications_content").putLong("PREF_KEY_VITAL_NOTIFICATION_LAST_PROMOTED_TIME", System.currentTimeMillis());
        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", this.placement + "_ImportantNotification"});
        return this.contentView;
    }

    @Override
    public final String getContentName() {
        return "ImportantNotification";
    }

    @Override
    public final void onShown() {
    }

    /**
     * Tear-down counterpart of createView. It stops the button by clearing its running flag and
     * unregisters both observers. Fields that are still null because createView has not run are
     * skipped.
     */
    @Override
    public final void show() {
        if (this.actionButton != null) {
            this.actionButton.running = false;
        }
        if (this.countObserver != null) {
            AppContext.getContext().getContentResolver().unregisterContentObserver(this.countObserver);
        }
        if (this.notificationObserver != null) {
            AppContext.getContext().getContentResolver().unregisterContentObserver(this.notificationObserver);
        }
    }
}
