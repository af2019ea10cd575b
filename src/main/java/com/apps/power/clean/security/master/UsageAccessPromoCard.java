/*
 * Builds the usage-access promo card in two variants from the same layout. createView serves a
 * boost placement with boost strings and labels taken from the callback's name. createView2 serves
 * the uninstall alert with its own text and fixed labels. Both start a flashing enable button,
 * pass clicks to UsageAccessGranter with a placement name, and record a promotion and a view event
 * as soon as the view is built. The most recently built button is kept so show() can stop its
 * flashing.
 */
package com.apps.power.clean.security.master;

import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.Random;

public final class UsageAccessPromoCard implements BoostModule, BannerContentView {

    /**
     * Holds only the button from the latest createView or createView2 call; a second call replaces
     * it, so show() affects only the newest card.
     */
    private FlashButton button;

    @Override
    public final View createView(final PlacementCallback cardInfo) {
        // Inflated with a null parent, so the root's XML layout params are dropped and the caller
        // must attach the returned view.
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.card_boost_usage_access, null);

        ((AppCompatImageView) view.findViewById(R.id.boost_panel_icon)).setImageResource(R.drawable.ic_card_icon_usage_access);
        ((TextView) view.findViewById(R.id.boost_card_title)).setText(AppContext.getContext()
                .getString(R.string.boost_usage_access_title));
        ((TextView) view.findViewById(R.id.boost_card_description)).setText(AppContext.getContext()
                .getString(R.string.boost_usage_access_description));

        button = (FlashButton) view.findViewById(R.id.button_permit);
        button.setText(AppContext.getContext().getString(R.string.usage_access_button_enable));
        // The "sans-serif-medium" family is requested only from Lollipop on; older versions use
        // plain sans-serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            button.setTypeface(Typeface.SANS_SERIF);
        }
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageAccessGranter.requestUsageAccess(cardInfo, "FastBoost");
                EventTracker.logEvent("Content_Clicked",
                        new String[] {"Placement_Content", cardInfo.getName() + "_UsageAccess"});
            }
        });
        UsageAccessGranter.recordPromotion();
        EventTracker.logEvent("Content_Viewed",
                new String[] {"Placement_Content", cardInfo.getName() + "_UsageAccess"});
        return view;
    }

    @Override
    public final View createView2(final ContentCallback contentCallback) {
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.card_boost_usage_access, null);

        ((AppCompatImageView) view.findViewById(R.id.boost_panel_icon)).setImageResource(R.drawable.ic_card_icon_usage_access);
        ((TextView) view.findViewById(R.id.boost_card_title)).setText(AppContext.getContext()
                .getString(R.string.uninstall_alert_usage_access_content_title));
        ((TextView) view.findViewById(R.id.boost_card_description)).setText(AppContext.getContext()
                .getString(R.string.uninstall_alert_usage_access_content_content,
                        String.valueOf(new Random().nextInt(300) + 200)));

        button = (FlashButton) view.findViewById(R.id.button_permit);
        button.setText(AppContext.getContext().getString(R.string.usage_access_button_enable));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            button.setTypeface(Typeface.SANS_SERIF);
        }
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageAccessGranter.requestUsageAccess(contentCallback, "UninstallAlert");
                EventTracker.logEvent("Content_Clicked",
                        new String[] {"Placement_Content", "UninstallAlert_UsageAccess"});
            }
        });
        UsageAccessGranter.recordPromotion();
        EventTracker.logEvent("Content_Viewed",
                new String[] {"Placement_Content", "UninstallAlert_UsageAccess"});
        return view;
    }

    @Override
    public final void show() {
        if (button != null) {
            button.running = false;
        }
    }

    @Override
    public final String getContentName() {
        return "UsageAccess";
    }
}
