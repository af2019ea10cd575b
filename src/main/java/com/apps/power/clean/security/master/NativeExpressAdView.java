/*
 * Wraps a loaded native ad item as an express ad. It binds title, body, icon, image, action and
 * choice views from a caller-supplied holder into a container view, which then fills them with the
 * item's content. Clicks on the ad item are forwarded to the express ad's click handling. The
 * public size and bitmap fields must be set before bindView to affect image loading. The handler,
 * dismiss runnable, bubble view and click count are shared with BubbleDismissListener, and release
 * cancels any queued dismiss.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class NativeExpressAdView extends ExpressAd {

    /**
     * Becomes true once release has run.
     */
    public boolean isDestroyed;
    public final AdItem adSession;
    public AdItemContainerView adContainer;
    /**
     * Target pixel sizes for the icon and primary images. Each pair is applied only when both
     * values are positive, so zero leaves the views' own sizing.
     */
    public int iconHeight = 0;
    public int iconWidth = 0;
    public int primaryHeight = 0;
    public int primaryWidth = 0;
    /**
     * Applied to the icon and primary views only when non-null.
     */
    public Bitmap.Config bitmapConfig;
    public FlashBubbleTextView bubbleView;
    public Runnable dismissRunnable;
    /**
     * Repeats so far, counted by BubbleDismissListener against FlashSettings.maxCount.
     */
    int clickCount;
    /**
     * Posts dismissRunnable. It is nulled on release, which stops further reposting.
     */
    public Handler handler;

    public NativeExpressAdView(AdItem adItem, PlacementConfig placementConfig) {
        // Reuses the item's config when the placement ids match. Otherwise it builds a new config
        // from the same data with this placement's id and options.
        super(adItem.getConfig().placementId.equals(placementConfig.placementId) ? adItem.getConfig() : new AdConfig(adItem
                .getConfig().data, placementConfig.placementId, placementConfig.options));
        this.adSession = adItem;
        // Replaces the shared ad item's click listener, so item clicks reach this view's
        // onAdClick.
        adSession.clickListener = new AdItem.ClickListener() {
            @Override
            public final void onClick() {
                NativeExpressAdView.this.onAdClick();
            }
        };
    }

    /**
     * This ad is rendered through bindView rather than a created view, so no view is produced
     * here.
     */
    @Override
    public final View createView(Context context) {
        return null;
    }

    public final void bindView(AdItemContainerView adContainerView, View container, ViewHolder viewHolder,
                               AdItem adItem, String adChoicesIconType) {
        // A MATCH_PARENT height on the supplied content makes the ad container fill in both
        // directions. Missing params or any other height give wrap-content height.
        if (container.getLayoutParams() != null && container.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            adContainerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            adContainerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adContainerView.setContentView(container);
        View view = viewHolder.titleView;
        if (view instanceof TextView) {
            adContainerView.setAdTitleView((TextView) view);
        }
        // descriptionView takes precedence. When it is a TextView, bodyView and subTitleView are
        // ignored. Its role depends on the subtitle: an empty or whitespace-only subtitle binds it
        // as the body, otherwise it is bound as the subtitle.
        View view2 = viewHolder.descriptionView;
        if (view2 instanceof TextView) {
            if (TextUtils.isEmpty(adItem.getSubtitle()) || TextUtils.isEmpty(adItem.getSubtitle().trim())) {
                adContainerView.setAdBodyView((TextView) view2);
            } else {
                adContainerView.setAdSubTitleView((TextView) view2);
            }
        } else {
            View view3 = viewHolder.bodyView;
            if (view3 instanceof TextView) {
                adContainerView.setAdBodyView((TextView) view3);
            }
            // Uses the same subtitle rule as the description view, so a layout with both body and
            // subtitle views can bind two body views when the subtitle is blank.
            View view4 = viewHolder.subTitleView;
            if (view4 instanceof TextView) {
                if (TextUtils.isEmpty(adItem.getSubtitle()) || TextUtils.isEmpty(adItem.getSubtitle().trim())) {
                    adContainerView.setAdBodyView((TextView) view4);
                } else {
                    adContainerView.setAdSubTitleView((TextView) view4);
                }
            }
        }
        View view5 = viewHolder.actionView;
        if (view5 != null) {
            adContainerView.setAdActionView(view5);
        }
        View view6 = viewHolder.choiceView;
        if (view6 instanceof ViewGroup) {
            adContainerView.setAdChoiceView((ViewGroup) view6);
        }
        View view7 = viewHolder.iconView;
        // Without an icon URL, the icon view is hidden. With one, only an AcbNativeAdIconView is
        // bound; other view types are left as they are.
        if (TextUtils.isEmpty(adItem.getIconUrl())) {
            if (view7 != null) {
                view7.setVisibility(View.GONE);
            }
        } else if (view7 instanceof AcbNativeAdIconView) {
            // Size and bitmap config are set on the icon view before it is registered, so they are
            // in place when fillAd loads the image.
            if (iconHeight > 0 && iconWidth > 0) {
                ((AcbNativeAdIconView) view7).setTargetSizePX(iconWidth, iconHeight);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdIconView) view7).setBitmapConfig(bitmapConfig);
            }
            adContainerView.setAdIconView((AcbNativeAdIconView) view7);
        }
        View view8 = viewHolder.primaryView;
        if (view8 instanceof AcbNativeAdPrimaryView) {

            if (primaryWidth > 0 && primaryHeight > 0) {
                ((AcbNativeAdPrimaryView) view8).setTargetSizePX(primaryWidth, primaryHeight);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdPrimaryView) view8).setBitmapConfig(bitmapConfig);
            }
            // Only for the vendor named facebooknative, matched ignoring case, the primary image
            // is fit-centered instead of using the view's default scale type.
            if (adItem.getConfig().vendor.name.equalsIgnoreCase("facebooknative")) {
                ((AcbNativeAdPrimaryView) view8).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            adContainerView.setAdPrimaryView((AcbNativeAdPrimaryView) view8);

        }
        // Read back from the container after binding. bubbleView is assigned only when the action
        // view is a FlashBubbleTextView; otherwise any earlier value is kept.
        View adActionView = adContainerView.getAdActionView();
        if (adActionView instanceof FlashBubbleTextView){
            bubbleView = (FlashBubbleTextView) adContainerView.getAdActionView();
        }
        // Filling comes last, after every sub-view has been registered with the container.
        adContainerView.fillAd(adItem, adChoicesIconType);
    }

    @Override
    public final void release() {
        super.release();
        isDestroyed = true;
        // Removing the callback stops a queued dismiss. Nulling the handler stops
        // BubbleDismissListener from posting again.
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
            handler = null;
        }
    }

    @Override
    public final void reset() {
        // Releases the ad item before the base reset runs.
        if (adSession != null) {
            adSession.release();
        }
        super.reset();
    }

    /**
     * Views from the caller's layout. Any of them may be null or of an unexpected type, in which
     * case bindView skips that role.
     */
    public static final class ViewHolder {

        public View choiceView;
        public View iconView;
        public View primaryView;
        public View titleView;
        public View bodyView;
        public View subTitleView;
        public View descriptionView;
        public View actionView;
    }
}
