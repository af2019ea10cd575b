/*
 * Builds a result card that reports how many notifications the organizer has blocked, shows icons
 * of the apps it lists as most frequent, and opens OrganizerBlockActivity when tapped.
 * bindViewHolder lazily registers one ContentObserver on the blocked-notification URI, and that
 * observer refreshes this card's adapter position whenever the data changes. The observer stays
 * registered until recycle unregisters it. isValid keeps the card out unless the feature is
 * available and at least one notification was blocked.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;
import java.util.Locale;

public final class OrganizerDetailCard implements CardItem {
    private ContentObserver contentObserver;
    private boolean impressionLogged;
    private CharSequence summaryText;
    private CharSequence titleText;

    @Override
    public final int getViewType() {
        return ImageStripHolder.getLayoutId();
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new ImageStripHolder(ImageStripHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, final CardListAdapter adapter, CardViewHolder viewHolder) {
        if (viewHolder instanceof ImageStripHolder) {
            // One observer per card instance is reused across rebinds; recycle sets it back to
            // null, so a later bind registers a fresh one.
            if (contentObserver == null) {
                contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        super.onChange(selfChange, uri);
                        CardListAdapter cardListAdapter = adapter;
                        // The card may have been removed from the list since registration, in
                        // which case indexOf gives -1 and no refresh is sent.
                        int indexOfItem = cardListAdapter.items.indexOf(OrganizerDetailCard.this);
                        if (indexOfItem >= 0 && indexOfItem < adapter.items.size()) {
                            adapter.notifyItemChanged(indexOfItem);
                        }
                    }
                };
                // With notifyForDescendants set to true, changes to URIs below the
                // blocked-notification URI also trigger the observer.
                AppContext.getContext().getContentResolver().registerContentObserver(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()), true, contentObserver);
            }

            // set summaryText
            String guideText = AppContext.getContext().getString(R.string.notification_get_started);
            SpannableString spannableString = new SpannableString(guideText);
            int colorTheme2 = ColorCompat.getColor(AppContext.getContext(), R.color.theme_second_color);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorTheme2);
            // The whole guide text is coloured with the theme's second colour.
            spannableString.setSpan(foregroundColorSpan, 0, guideText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            summaryText = spannableString;

            // set titleText
            int count = OrganizerPrefs.getBlockedNotificationCount();
            // Locale.ENGLISH gives ASCII digits, so the string length is the number of characters
            // the count takes in the title, e.g. 12 gives "12" with length 2.
            String countStr = String.format(Locale.ENGLISH, "%d", count);

            String text = AppContext.getContext().getResources().getQuantityString(R.plurals.pt_notification_organizer_card_title, count, countStr);
            String notificationCategory = AppContext.getContext().getResources().getQuantityString(R.plurals.pt_notification_organizer_card_title, count);
            // The unformatted plural template gives where the placeholder starts, and the text
            // before it matches the formatted title, so the count starts there as well. For the
            // template "%s blocked" and a count of 12, the span runs from 0 to 2. indexOf returns
            // -1 when the template has no plain "%s".
            int startIndex = notificationCategory.indexOf("%s");
            int endIndex = startIndex + countStr.length();
            SpannableString spannableStringWithCount = new SpannableString(text);
            int colorTheme = -553648128;
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(colorTheme);
            // The whole title gets a base colour first, and the count span is then laid over that
            // range.
            spannableStringWithCount.setSpan(foregroundColorSpan1, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The count is coloured only when it lies within the text.
            if (startIndex >= 0 && endIndex <= text.length()) {
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(-571531489);
                spannableStringWithCount.setSpan(foregroundColorSpan2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleText = spannableStringWithCount;

            ImageStripHolder imageStripHolder = (ImageStripHolder) viewHolder;
            imageStripHolder.iconView.setImageResource(R.drawable.ic_notifications);
            imageStripHolder.titleView.setText(titleText);
            imageStripHolder.bodyView.setText(summaryText);
            imageStripHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.default_text_color_white));
            GradientDrawable colorBackground = (GradientDrawable) imageStripHolder.container.getBackground();
            colorBackground.setColor(ColorCompat.getColor(context, R.color.default_text_color_white));

            List<String> topIcons = OrganizerPrefs.getTopFrequentApps();
            int iconCount;
            // If all top apps fit, each gets a slot and the spare slots are hidden. Otherwise the
            // last slot becomes a "more" icon: with 5 slots, 3 apps show 3 icons and hide 2, while
            // 7 apps show 4 icons plus "more".
            if (topIcons.size() <= imageStripHolder.imageViews.size()) {
                iconCount = topIcons.size();
                for (int i = topIcons.size(); i < imageStripHolder.imageViews.size(); i++) {
                    imageStripHolder.imageViews.get(i).setVisibility(View.GONE);
                }
            } else {
                iconCount = imageStripHolder.imageViews.size() - 1;
                imageStripHolder.imageViews.get(imageStripHolder.imageViews.size() - 1).setImageResource(R.drawable.ic_more_horiz_black_24dp);
                imageStripHolder.imageViews.get(imageStripHolder.imageViews.size() - 1).setVisibility(View.VISIBLE);
            }
            for (int i = 0; iconCount > i; i++) {
                ImageLoader.with(context).load(topIcons.get(i)).into(imageStripHolder.imageViews.get(i));
                imageStripHolder.imageViews.get(i).setVisibility(View.VISIBLE);
            }

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the card is hosted in a ToolbarActivity, that activity's intent is
                    // tagged with the "CardList" origin before navigating away.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    Intent intent = new Intent(context, OrganizerBlockActivity.class);
                    intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "OrganizerDetail");
                    // CLEAR_TOP with SINGLE_TOP reuses an existing OrganizerBlockActivity rather
                    // than stacking another, and NEW_TASK allows starting it from a context that
                    // is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    EventTracker.logEvent("DoneCards_Clicked",
                            new String[]{"CardName", "OrganizerDetail"});
                }
            };

            // The card and its body share one listener, so a tap on either opens the same screen.
            imageStripHolder.cardView.setOnClickListener(clickListener);
            imageStripHolder.bodyView.setOnClickListener(clickListener);

            // The impression is logged once per card instance, not on every rebind.
            if (!impressionLogged) {
                impressionLogged = true;
                EventTracker.logEvent("DonePage_Card_Viewed",
                        new String[]{"CardName", getName()});
            }
        }
    }

    @Override
    public final boolean isValid() {
        // The card is shown only when the feature is available and the blocked count is above
        // zero.
        if (!NotificationHelper.isFeatureAvailable() || OrganizerPrefs.getBlockedNotificationCount() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void recycle() {
        if (contentObserver != null) {
            AppContext.getContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    @Override
    public String getName() {
        return "OrganizerDetail";
    }
}
