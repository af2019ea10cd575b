/*
 * Shows one native ad as a list row on the call-blocking screen. The first bind starts a load
 * through NativeAdManager. A successful load keeps every returned ad in ads, makes the first one
 * shownAd and binds it into the holder's container. Later binds only rebind shownAd into a
 * container that has no children. Clicking the shown ad starts another load for the same holder.
 * adLoader doubles as an in-flight flag, so only one load runs at a time.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class BlackListAdItem extends AbstractListItem {
    /**
     * Grows by the whole result list on each successful load; nothing here removes entries.
     */
    public List<NativeAdWrapper> ads = new ArrayList<>();
    public AdLoader adLoader;
    /**
     * True until the first bind, which is the only bind that starts a load.
     */
    private boolean firstBind = true;
    /**
     * First ad of the latest successful load; bindViewHolder rebinds it when a holder comes back
     * with an empty container.
     */
    private NativeAdWrapper shownAd;
    @Override
    public final int getLayoutRes() {
        return R.layout.listitem_cleaner_ad;
    }

    /**
     * Shared by every bind; each time the binder reports an ad as bound it logs three view events,
     * and clicks are ignored here.
     */
    NativeAdBinder.AdCallback adListener = new NativeAdBinder.AdCallback() {
        @Override
        public final void onAdBound() {
            EventTracker.logEvent("CallAssistant_MainPage_Ads_Viewed", new String[]{"AdType", "Native"});
            EventTracker.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "CallAssistantBlackList"});
            EventTracker.logEvent("CallAss_ad_Viewed");
        }
        @Override
        public final void onAdClicked() {
        }
    };

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AdViewHolder(inflater.inflate(R.layout.listitem_cleaner_ad, parent, false), adapter);
    }

    /**
     * Loads one ad and binds it into the holder that was passed in, which the success callback
     * captures.
     */
    void loadAd(final AdViewHolder holder) {
        // A non-null adLoader means a load is in progress. It is cleared when the load finishes,
        // whether it fails or succeeds.
        if(adLoader != null){
            return;
        }
        NativeAdManager.recordChance("CallAssistantBlackList");
        adLoader = NativeAdManager.createAd("CallAssistantBlackList");
        adLoader.load(new AdLoader.AdLoadListener() {
            @Override
            public void onAdFailed(AdErrorMessage error) {
                adLoader = null;
            }

            @Override
            public void onAdLoaded(List<NativeAdWrapper> adList) {
                // A null or empty result also clears adLoader, so a later loadAd call on this item
                // can start a new load.
                adLoader = null;
                if (adList != null && !adList.isEmpty()) {
                    EventTracker.logEvent("App_ManyInOne_Status", new String[] {"Content", "CallAssistantBlackList", "Action", "Load", "Result", "Success"});
                    // Only the first ad of the result is shown, given a click listener and bound;
                    // the rest are only kept in ads.
                    shownAd = adList.get(0);
                    ads.addAll(adList);
                    adList.get(0).setClickListener(new NativeAdWrapper.ClickListener() {
                        @Override
                        public void onClick() {
                            // A click on the shown ad starts a fresh load, which binds its first
                            // ad into the same holder on success.
                            loadAd(holder);
                            EventTracker.logEvent("CallAssistant_MainPage_Ads_Clicked", new String[]{"AdType", "Native"});
                        }
                    });
                    NativeAdBinder.bindNativeAd(adList.get(0), holder.adContainer, adListener);
                }
            }
        });
    }

    @Override
    public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
        AdViewHolder h = (AdViewHolder) holder;
        if (firstBind) {
            loadAd(h);
            firstBind = false;
            EventTracker.logEvent("App_ManyInOne_PlacementViewed", new String[]{"Content", "CallAssistantBlackList"});
        } else if (shownAd != null && h.adContainer.getChildCount() == 0) {
            NativeAdBinder.bindNativeAd(shownAd, h.adContainer, adListener);
        }
    }

    /**
     * Identity equality: two ad items are never equal unless they are the same object.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o;
    }

    final class AdViewHolder extends ExpandableViewHolder {
        ViewGroup adContainer;

        public AdViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The container that NativeAdBinder fills with the ad view.
            adContainer = view.findViewById(R.id.item);
        }

        @Override
        public final void addAnimators(List<Animator> animators) {
            AnimatorUtils.addItemAnimators(animators, itemView, adapter.getRecyclerView());
        }

        @Override
        public final float getCardElevation() {
            // Four density-independent pixels converted to pixels for this device.
            return AppUtils.dpToPx(4);
        }

        @Override
        protected final void onItemExpanded(int position) {
            super.onItemExpanded(position);
        }

        @Override
        protected final void onItemCollapsed(int position) {
            super.onItemCollapsed(position);
        }

        @Override
        public final void onClick(View v) {
            super.onClick(v);

        }
    }
}
