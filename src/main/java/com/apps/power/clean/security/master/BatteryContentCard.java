/*
 * Builds the battery card for the smart-lock content slot. createView logs a view event and stamps
 * the display time that BatteryContentFactory.checkValid2 later reads to space out showings. It
 * then inflates a card whose title shows the BatteryInfo level reading as a temperature in the
 * user's unit. The card's button registers a BatteryDynamicContent, notifies observers of the
 * stored uri when one was given, and reports the click as "Battery".
 */
package com.apps.power.clean.security.master;

import android.graphics.Color;
import android.net.Uri;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.batterysaver.recommendrule.BatteryDynamicContent;

public final class BatteryContentCard implements SmartLockContent {

    /**
     * Content uri passed in by BatteryContentFactory; it may be null, and then the click skips the
     * change notification.
     */
    String uri;

    public BatteryContentCard(String uri) {
        this.uri = uri;
    }

    @Override
    public final void show() {
    }

    @Override
    public final View createView(final ContentCallback cardListener) {
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "SmartLock_Battery"});
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_battery_content").putLong("PREF_KEY_BATTERY_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.content_grid_card_battery, null);

        ImageView cardImageView = (ImageView) view.findViewById(R.id.card_image);
        cardImageView.setImageDrawable(VectorDrawableCompat.create(AppContext.getContext().getResources(), R.drawable.content_card_battery_icon, null));

        TextView cardTitleView = (TextView) view.findViewById(R.id.card_title);
        // A negative reading is replaced by 40, the same fallback
        // BatteryContentFactory.checkValid2 uses, so the card shows the value the check accepted.
        int series = (int) BatteryInfo.getInstance().level;
        if (series < 0) {
            series = 40;
        }

        String message;
        // The unit setting picks the suffix; in Fahrenheit the value is converted and cast to int,
        // so 40 becomes (int)(40 * 1.8 + 32) = 104.
        if (AutoBoosterUtils.isTemperatureCelsiusUnit(AppContext.getContext())) {
            message = String.valueOf(series) + AppContext.getContext().getString(R.string.degree_c);
        } else {
            // Convert celsius to Fahrenheit, for example 32 degree Fahrenheit is 0 degree Celsius.
            message = String.valueOf((int) (series * 1.8f + 32)) + AppContext.getContext().getString(R.string.degree_f);
        }
        SpannableString spannable = new SpannableString(message);
        // The span runs from 0 to the text length, so every character is colored;
        // INCLUSIVE_EXCLUSIVE also colors text later inserted at the start.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f44336")), 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cardTitleView.setText(spannable);

        TextView cardContentView = (TextView) view.findViewById(R.id.card_content);
        cardContentView.setText(AppContext.getContext().getString(R.string.smart_lock_check_battery));

        Button cardActionView = (Button) view.findViewById(R.id.card_action);
        cardActionView.setText(AppContext.getContext().getString(R.string.content_card_battery_button));
        cardActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "SmartLock_Battery"});
                // On click the steps run in this order: log the click, register the dynamic
                // content, notify observers of the uri, then hand control to the caller's listener
                // last.
                ContentManager.registerDynamicContent(new BatteryDynamicContent((byte) 0));
                if (uri != null) {
                    AppContext.getContext().getContentResolver().notifyChange(Uri.parse(uri), null);
                }
                cardListener.onContentClicked("Battery");
            }
        });
        return view;
    }

    @Override
    public final String getContentName() {
        return "Battery";
    }

    @Override
    public final void onShown() {

    }
}
