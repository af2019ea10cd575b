package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A loaded native ad: its texts and image urls, which an AdItemContainerView lays into the app's own
 * layout (registerViews, createAdView). Clicks reach clickListener.
 */
public abstract class AdItem extends BaseAd {
    public ClickListener clickListener;
    protected String title = "";
    protected String subtitle = "";
    protected String body = "";
    protected String callToAction = "";
    protected String iconUrl = "";
    protected String imageUrl = "";
    protected String packageName = "";

    public AdItem(AdConfig config) {
        super(config);
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * The same listener under the name that wrappers use.
     */
    public interface AdClickListener extends ClickListener {
        void onAdClicked();

        @Override
        default void onClick() {
            onAdClicked();
        }
    }

    public static List<String> getDefaultClickableViews() {
        return new ArrayList<>(Arrays.asList("image", "icon", "title", "body", "subtitle", "callToAction"));
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getDescription() {
        return packageName;
    }

    /**
     * Ads of networks that mark themselves show no extra corner badge.
     */
    public boolean shouldShowCorner() {
        return true;
    }

    /**
     * Hooks the clickable views to this ad; a click reports to the network and the listener.
     */
    public void registerViews(ViewGroup container, List<View> clickableViews, boolean silent, String tag) {
        adSource = tag == null ? adSource : tag;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicked();
                }
            });
        }
        if (!silent) {
            shown = true;
            reportImpression();
        }
    }

    /**
     * The view to add to the container: the app's content view itself, unless the network wraps it.
     */
    public View createAdView(ViewGroup container, Context context, View contentView) {
        return contentView;
    }

    public void unregister() {
    }

    protected final void onClicked() {
        java.util.Map<String, String> params = AdReport.buildParams(config);
        params.put("ad_chance", adSource);
        AdReport.logEvent("ad_click", params, 1);
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    @Override
    public boolean checkAdObject(Object other) {
        return this == other;
    }

    @Override
    public void release() {
        super.release();
        clickListener = null;
    }
}
