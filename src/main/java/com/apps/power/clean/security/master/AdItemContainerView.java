/*
 * Binds a loaded native ad (AdItem) into a layout supplied by the app. The app first calls
 * setContentView with a layout that has no parent, and uses the slot setters (title, icon, primary
 * image and so on) to point at views inside it. fillAd then runs on the main thread: it
 * unregisters any previous ad, works out from the ad's vendor config which slots are clickable,
 * and rebuilds this frame's children from an optional corner badge and the view returned by
 * AdItem.createAdView. Last, it registers the clickable views with the ad. The slot fields,
 * currentAd and cornerView persist between fills, so the same container can be refilled with
 * another ad.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class AdItemContainerView extends FrameLayout {

    /**
     * The app's ad layout. It is passed to AdItem.createAdView on every fill, and it becomes a
     * clickable view itself when the clickable list contains "content".
     */
    protected View contentView;
    /**
     * Slot views are only held here. fillAd turns the ones that are non-null and enabled by config
     * into clickableViews, and a null slot is simply skipped.
     */
    protected AcbNativeAdPrimaryView primaryView;
    protected AcbNativeAdIconView iconView;
    protected View titleView;
    protected View subTitleView;
    protected View bodyView;
    /**
     * Checked on every fill. When it is false no corner badge is added, whatever the vendor's
     * corner config says.
     */
    public boolean showCorner = true;
    /**
     * Created on the first fill that shows a badge and reused afterwards. removeAllViews detaches
     * it, so each fill that shows the badge adds it again.
     */
    protected ImageView cornerView;
    protected View actionView;
    protected ViewGroup arrowView;
    protected ViewGroup choiceView;
    /**
     * The ad bound by the last successful fillAd. When a new ad replaces it, unregister is called
     * on it first.
     */
    protected AdItem currentAd;
    /**
     * Rebuilt from scratch on every fill and handed to AdItem.registerViews.
     */
    protected List<View> clickableViews;

    /**
     * 为true时，debug模式下填充已释放的广告会抛出异常
     */
    boolean checkRelease = true;

    public AdItemContainerView(Context paramContext) {
        super(paramContext);
    }

    /**
     * A view that already has a parent is rejected with a debug log, and the previous content view
     * stays. Null is accepted, and makes the next fillAd stop with an ad_show_failed report.
     */
    public final void setContentView(View contentView) {
        // 已有父view的内容view不能使用
        if (contentView != null && contentView.getParent() != null) {
            AdLog.debug("one Container can just one content, and content view shouldn't with parent");
            return;
        }
        this.contentView = contentView;
    }

    /**
     * fill ad, param must has contentview
     */
    public void fillAd(final AdItem adItem, final String tag) {
        AdSdkContext.instanceHolder.get();
        // All view work is handed to AdSdkContext.runOnMainThread, because Android views may only
        // be changed from the main thread. The tag is passed through unchanged to registerViews.
        AdSdkContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The trace is ended in the finally block, so it is closed on the normal path, on
                // the early return for a missing content view, and when the released-ad exception
                // is thrown.
                String traceId = PerformanceTraces.startTrace("fillNativeAd");
                boolean silent = false;
                try {
                    // Filling goes ahead unless all three of these hold: debug logging is on, the
                    // ad has been released, and checkRelease is true. In that case control skips
                    // to the RuntimeException below, which carries the ad's release cause. Outside
                    // debug mode a released ad is filled like any other.
                    if ((!AdLog.isDebugEnabled() || !adItem.released || !AdItemContainerView.this.checkRelease)) {

                        // Without a content view there is nothing to bind into, so the fill stops
                        // after reporting ad_show_failed with the vendor params and a reason.
                        // currentAd is left unchanged.
                        if (AdItemContainerView.this.contentView == null) {
                            AdLog.debug("fill ad need content view");
                            if (!silent) {
                                Map<String, String> params = AdReport.buildParams(adItem.getVendorConfig());
                                params.put("reason", "appContentView is empty");
                                AdReport.logEvent("ad_show_failed", params, 1);
                            }
                            return;
                        }

                        // The content view may have gained a parent since setContentView, for
                        // example from an earlier fill, and an Android view can have only one
                        // parent. So it is detached before it is handed to createAdView.
                        if (AdItemContainerView.this.contentView.getParent() != null
                                && AdItemContainerView.this.contentView.getParent() instanceof ViewGroup)
                            ((ViewGroup) AdItemContainerView.this.contentView.getParent()).removeView(AdItemContainerView.this.contentView);

                        // The previous ad is unregistered and every click listener and clickable
                        // flag in the content tree is cleared, so clicks on the reused layout
                        // cannot reach the old ad.
                        if (AdItemContainerView.this.currentAd != null) {
                            AdItemContainerView.this.currentAd.unregister();
                            disableClicks(AdItemContainerView.this.contentView);
                        }
                        AdItemContainerView.this.currentAd = adItem;

                        List<String> clickableStringList = new ArrayList<String>();
                        // Three cases follow. A non-empty "clickableViews" map with "all" missing
                        // or false keeps each of the six slot names whose own flag is missing or
                        // true, and never includes "content". With "all" true, all six names plus
                        // "content" are used. With no map or an empty one, AdItem's default list
                        // is used. Example: {"clickableViews":{"icon":false,"body":false}} gives
                        // image, title, subtitle and callToAction.
                        Map clickableViewsMap = ConfigReader.getMap(AdItemContainerView.this.currentAd.getVendorConfig().data, "clickableViews");

                        // 如果有“clickableViews”字段
                        if (null != clickableViewsMap && clickableViewsMap.size() > 0) {
                            // 如果all不为true，则按每个控件的配置决定是否可点击
                            if (!ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, false, new String[]{"clickableViews", "all"})) {
                                // 有每个需要的控件的“值"，如果为true填写对应的控件到key中；否则不填写到key中
                                // clickableViews数据为最终的true控件
                                if (ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, true, new String[]{"clickableViews", "image"})) {
                                    clickableStringList.add("image");
                                }

                                if (ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, true, new String[]{"clickableViews", "icon"})) {
                                    clickableStringList.add("icon");
                                }

                                if (ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, true, new String[]{"clickableViews", "title"})) {
                                    clickableStringList.add("title");
                                }

                                if (ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, true, new String[]{"clickableViews", "body"})) {
                                    clickableStringList.add("body");
                                }

                                if (ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, true, new String[]{"clickableViews", "subtitle"})) {
                                    clickableStringList.add("subtitle");
                                }

                                if (ConfigReader.getBoolean(AdItemContainerView.this.currentAd.getVendorConfig().data, true, new String[]{"clickableViews", "callToAction"})) {
                                    clickableStringList.add("callToAction");
                                }

                            }
                            // 若果all为true，即所有控件都可以点击
                            else {
                                // clickableViews数据为所有AdContainerView中的所有控件
                                clickableStringList.add("image");
                                clickableStringList.add("icon");
                                clickableStringList.add("title");
                                clickableStringList.add("body");
                                clickableStringList.add("subtitle");
                                clickableStringList.add("callToAction");
                                clickableStringList.add("content");
                            }

                        }
                        // 如果没有”clickableViews"字段，使用默认的可点击控件列表
                        else {
                            clickableStringList = AdItem.getDefaultClickableViews();
                        }

                        // "old" refers to this same container, so the clickableViews filled below
                        // is this view's own field.
                        AdItemContainerView old = AdItemContainerView.this;

                        // 通过所有需要点击的view布局列表，将所有可以点击的view布局收集到clickableViews中
                        old.clickableViews = new ArrayList<View>();
                        // Each name maps to one slot field. A name whose slot is null, or a name
                        // not listed here, adds nothing. The result keeps the order of
                        // clickableStringList.
                        for (String clickableString : clickableStringList) {
                            if ("content".equals(clickableString)) {
                                if (AdItemContainerView.this.contentView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.contentView);
                                }
                            } else if ("image".equals(clickableString)) {
                                if (AdItemContainerView.this.primaryView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.primaryView);
                                }
                            } else if ("title".equals(clickableString)) {
                                if (AdItemContainerView.this.titleView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.titleView);
                                }
                            } else if ("subtitle".equals(clickableString)) {
                                if (AdItemContainerView.this.subTitleView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.subTitleView);
                                }
                            } else if ("body".equals(clickableString)) {
                                if (AdItemContainerView.this.bodyView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.bodyView);
                                }
                            } else if ("icon".equals(clickableString)) {
                                if (AdItemContainerView.this.iconView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.iconView);
                                }
                            } else if ("callToAction".equals(clickableString)) {
                                if (AdItemContainerView.this.actionView != null) {
                                    old.clickableViews.add(AdItemContainerView.this.actionView);
                                }
                            }
                        }

                        // All children are removed before the badge and the ad view are added, so
                        // a refill never stacks a second ad view over the first.
                        AdItemContainerView.this.removeAllViews();
                        FrameLayout.LayoutParams dparams;
                        // With a corner config whose mode is not POLICY, the badge shows only for
                        // ALLSHOW, and any other mode shows none. With no corner config, or with
                        // mode POLICY, the ad's own shouldShowCorner decides.
                        if (showCorner) {
                            if (AdItemContainerView.this.currentAd.getVendorConfig().displayConfig.cornerConfig != null
                                    && AdItemContainerView.this.currentAd.getVendorConfig().displayConfig.cornerConfig.showMode != AdShowMode.Type.POLICY) {
                                if (AdItemContainerView.this.currentAd.getVendorConfig().displayConfig.cornerConfig.showMode == AdShowMode.Type.ALLSHOW) {
                                    if (cornerView == null) {
                                        cornerView = new ImageView(getContext());
                                        cornerView.setImageResource(R.drawable.lib_adcorner_lefttop);
                                    }
                                    // The badge is added at wrap-content size and then pinned to
                                    // the top-left corner through its FrameLayout params.
                                    addView(cornerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                    dparams = (LayoutParams) cornerView.getLayoutParams();
                                    dparams.gravity = Gravity.TOP | Gravity.LEFT;
                                    cornerView.setLayoutParams(dparams);
                                }
                            } else if (AdItemContainerView.this.currentAd.shouldShowCorner()) {

                                if (cornerView == null) {
                                    cornerView = new ImageView(getContext());
                                    cornerView.setImageResource(R.drawable.lib_adcorner_lefttop);
                                }
                                addView(cornerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                dparams = (LayoutParams) cornerView.getLayoutParams();
                                dparams.gravity = Gravity.TOP | Gravity.LEFT;
                                cornerView.setLayoutParams(dparams);

                            }
                        }

                        // The clickable views are registered before the ad view is built and
                        // added. The ad view takes the width and height of the content view's
                        // layout params, or wrap-content when it has none.
                        AdItemContainerView.this.currentAd.registerViews(AdItemContainerView.this, old.clickableViews, silent, tag);
                        ViewGroup.LayoutParams lparam = AdItemContainerView.this.contentView.getLayoutParams();
                        AdItemContainerView.this.addView(
                                AdItemContainerView.this.currentAd.createAdView(AdItemContainerView.this, AdItemContainerView.this.getContext(), AdItemContainerView.this.contentView),
                                lparam == null ? LayoutParams.WRAP_CONTENT : lparam.width,
                                lparam == null ? LayoutParams.WRAP_CONTENT : lparam.height);

                        // The badge was added before the ad view, so it is raised here to stay
                        // drawn above it.
                        if (AdItemContainerView.this.cornerView != null)
                            AdItemContainerView.this.cornerView.bringToFront();
                        return;
                    }

                    // Reached only in debug mode, for a released ad, while checkRelease is set.
                    // The message starts with the adapter name.
                    throw new RuntimeException(adItem.getAdapterConfig().name + " has released", adItem.releaseCause);
                } finally {
                    PerformanceTraces.endTrace(traceId);
                }
            }
        });
    }

    /**
     * disable子view的点击
     */
    public final void disableClicks(View pView) {
        // Walks the tree depth-first, clearing the click listener and clickable flag of the view
        // and of every descendant. A null view is ignored.
        if (pView != null) {
            pView.setOnClickListener(null);
            pView.setClickable(false);
            if (pView instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                    disableClicks(((ViewGroup) pView).getChildAt(i));
                }
            }
        }
    }

    /**
     * get ad's action view.
     */
    public View getAdActionView() {
        return actionView;
    }

    /**
     * Gets ad arrow view.
     */
    public ViewGroup getAdArrowView() {
        return arrowView;
    }

    /**
     * Gets ad body view.
     */
    public View getAdBodyView() {
        return bodyView;
    }

    /**
     * Gets ad choice view.
     */
    public ViewGroup getAdChoiceView() {
        return choiceView;
    }

    /**
     * Gets ad corner view.
     */
    public View getAdCornerView() {
        return cornerView;
    }

    /**
     * Gets ad icon view.
     */
    public AcbNativeAdIconView getAdIconView() {
        return iconView;
    }

    /**
     * Gets ad primary view.
     */
    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return primaryView;
    }

    /**
     * Gets ad sub title view.
     */
    public View getAdSubTitleView() {
        return subTitleView;
    }

    /**
     * Gets ad title view.
     */
    public View getAdTitleView() {
        return titleView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The setters only store the reference, so a changed slot takes effect at the next fillAd,
     * when clickableViews is rebuilt.
     */
    public void setAdActionView(View pView) {
        actionView = pView;
    }

    public void setAdArrowView(ViewGroup rotateView) {
        arrowView = rotateView;
    }

    public void setAdBodyView(TextView textView) {
        bodyView = textView;
    }

    public void setAdChoiceView(ViewGroup choiceView) {
        this.choiceView = choiceView;
    }

    public void setAdIconView(AcbNativeAdIconView iconView) {
        this.iconView = iconView;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView primaryView) {
        this.primaryView = primaryView;
    }

    public void setAdSubTitleView(TextView textView) {
        subTitleView = textView;
    }

    public void setAdTitleView(TextView textView) {
        titleView = textView;
    }

}
