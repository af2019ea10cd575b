package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The express ad view ("AcbExpressAdView"): a frame that loads an express ad of its ad placement,
 * shows it, and while it stays visible may switch to a better ad from the pool (preemption, see
 * AdLoadCallbackPreemptionTask). The load listener hears when an ad is ready or failed; reset() shows it.
 */
public class AdLoadCallback extends FrameLayout implements VisibilityTracker.VisibilityListener {
    private static final String TAG = "AcbExpressAdView";
    /** Pause between two tries to switch to a pooled ad while auto switch is on. */
    private static final long AUTO_SWITCH_INTERVAL = 30 * 1000;

    final String placementName;
    final String adChance;
    ExpressAdViewListener callback;
    /** The ad on screen and its view. */
    ViewState holder;
    /** A loaded ad waiting to be shown. */
    ExpressAd currentAd;
    /** The load in flight, if any. */
    ExpressAdRequest pendingAd;
    final VisibilityTracker visibility;
    /** The view animated out when the first ad comes in (none: nothing to animate out). */
    View fallbackView;
    AnimationStyle animationStyle = AnimationStyle.SwitchStyle1;
    private Listener loadListener;
    private int autoSwitchAd;
    private boolean showRequested;
    private boolean released;
    private boolean preemptionScheduled;
    private SwitchType switchType;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdLoadCallback(Context context, String placementName, String adChance) {
        super(context);
        this.placementName = placementName == null ? "" : placementName;
        this.adChance = adChance == null ? "" : adChance;
        visibility = new VisibilityTracker(this, this);
    }

    // ---- loading -------------------------------------------------------------------------

    /**
     * Starts getting an ad: taken from the pool when one is there, loaded otherwise. The listener
     * hears the outcome.
     */
    public void load(Listener listener) {
        loadListener = listener;
        if (released) {
            return;
        }
        if (currentAd != null || holder != null || fetchFromPool()) {
            notifyLoaded();
            return;
        }
        startLoad();
    }

    private boolean fetchFromPool() {
        if (TextUtils.isEmpty(placementName)) {
            return false;
        }
        AdPlacementController adapter = ExpressAdManager.getInstance().getAdapter(getContext(), placementName);
        List<BaseAd> ads = adapter == null ? null : adapter.fetchAds(1, null, placementName);
        if (ads == null || ads.isEmpty()) {
            return false;
        }
        onAdFetched(this);
        currentAd = ExpressAdRequest.toExpressAd(ads.get(0), adapter.placement);
        return currentAd != null;
    }

    private void startLoad() {
        if (pendingAd != null) {
            return;
        }
        if (TextUtils.isEmpty(placementName)) {
            notifyFailed(AdErrors.createErrorByCode(2));
            return;
        }
        final ExpressAdRequest request = ExpressAdManager.create(placementName);
        pendingAd = request;
        request.load(1, new PlacementAdRequest.LoadListener() {
            @Override
            public void onLoaded(PlacementAdRequest adLoader3, List<BaseAd> list) {
                if (pendingAd != request || released) {
                    return;
                }
                for (BaseAd ad : list) {
                    ExpressAd expressAd = ExpressAdRequest.toExpressAd(ad, request.getAdapter().placement);
                    if (expressAd != null && currentAd == null) {
                        currentAd = expressAd;
                    }
                }
            }

            @Override
            public void onFailed(PlacementAdRequest adLoader3, AdError adError) {
                if (pendingAd != request || released) {
                    return;
                }
                pendingAd = null;
                if (currentAd == null) {
                    notifyFailed(adError != null ? adError : AdErrors.createErrorByCode(2));
                    return;
                }
                notifyLoaded();
                if (showRequested) {
                    updateView();
                }
            }
        });
    }

    private void notifyLoaded() {
        Listener listener = loadListener;
        if (listener != null) {
            listener.onAdLoaded();
            listener.onAdLoadFinished(null);
        }
    }

    private void notifyFailed(AdError error) {
        Logger.debug(TAG, "load failed: " + error);
        Listener listener = loadListener;
        if (listener != null) {
            listener.onAdFailed(error);
            listener.onAdLoadFinished(error);
        }
    }

    // ---- showing -------------------------------------------------------------------------

    /**
     * Shows the loaded ad, or the next one to load, in place of what is shown now.
     */
    public void reset() {
        if (released) {
            return;
        }
        showRequested = true;
        startTracking();
        if (currentAd != null || fetchFromPool()) {
            setSwitchType(this, SwitchType.Manual);
            updateView();
        } else {
            startLoad();
        }
    }

    /**
     * 0 keeps the shown ad; any other value lets the view switch to a better pooled ad by itself.
     */
    public void setAutoSwitchAd(int autoSwitchAd) {
        this.autoSwitchAd = autoSwitchAd;
        schedulePreemption();
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
        callback = listener;
    }

    /**
     * Puts currentAd on screen; the view of the ad shown before is animated out.
     */
    void updateView() {
        if (released || currentAd == null) {
            return;
        }
        ExpressAd ad = currentAd;
        currentAd = null;
        View view;
        try {
            view = createAdView(ad);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            view = null;
        }
        if (view == null) {
            ad.release();
            return;
        }
        ViewState previous = holder;
        holder = new ViewState(ad, view);
        ad.clickListener = new AdLoadCallbackClickListener(this);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new AdLoadCallbackLayoutListener(this, animationStyle, previous, new AdLoadCallbackShownAction(this, previous)));
    }

    private View createAdView(ExpressAd ad) {
        if (!(ad instanceof NativeExpressAdView)) {
            return ad.showExpressView(getContext(), adChance);
        }
        NativeExpressAdView nativeAd = (NativeExpressAdView) ad;
        AdItemContainerView container = new AdItemContainerView(getContext());
        View content = LayoutInflater.from(getContext()).inflate(R.layout.ad_view_express, container, false);
        NativeExpressAdView.ViewHolder viewHolder = new NativeExpressAdView.ViewHolder();
        viewHolder.titleView = content.findViewById(R.id.ad_title);
        viewHolder.descriptionView = content.findViewById(R.id.description_text);
        viewHolder.iconView = content.findViewById(R.id.ad_icon);
        viewHolder.primaryView = content.findViewById(R.id.banner_ad);
        viewHolder.actionView = content.findViewById(R.id.ad_call_to_action);
        viewHolder.choiceView = content.findViewById(R.id.ad_choice_view);
        nativeAd.adContainer = container;
        nativeAd.bindView(container, content, viewHolder, nativeAd.adSession, "");
        return container;
    }

    /**
     * The new ad is on screen (after its switch animation).
     */
    void onRendered() {
        if (holder != null) {
            holder.ad.reportImpression();
        }
        schedulePreemption();
    }

    // ---- visibility and preemption -------------------------------------------------------

    private void startTracking() {
        if (visibility.isTracking) {
            return;
        }
        visibility.isTracking = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        BroadcastRegistry.register(visibility, filter);
        getViewTreeObserver().addOnPreDrawListener(visibility.preDrawListener);
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(visibility.lifecycleCallbacks);
    }

    @Override
    public void onVisibilityChanged() {
        if (visibility.isVisible()) {
            if (holder == null && currentAd != null && showRequested) {
                updateView();
            } else {
                schedulePreemption();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visibility.activity == null) {
            visibility.activity = VisibilityTracker.findActivity(this);
        }
    }

    private void schedulePreemption() {
        if (released || preemptionScheduled || autoSwitchAd == 0 || holder == null) {
            return;
        }
        preemptionScheduled = true;
        handler.postDelayed(new AdLoadCallbackPreemptionTask(this), AUTO_SWITCH_INTERVAL);
    }

    static void resetPreemption(AdLoadCallback view) {
        view.preemptionScheduled = false;
        // Keeps trying while auto switch is on; $7 may show a new ad, which schedules again.
        view.schedulePreemption();
    }

    static boolean isAttached(AdLoadCallback view) {
        return view.getWindowToken() != null;
    }

    static boolean isSwitchAllowed(AdLoadCallback view, SwitchType type) {
        return type != SwitchType.AutoSwitch || (view.autoSwitchAd != 0 && view.visibility.isVisible());
    }

    static boolean isPreemptionEnabled(AdLoadCallback view) {
        if (TextUtils.isEmpty(view.placementName)) {
            return false;
        }
        AdPlacementController adapter = ExpressAdManager.getInstance().getAdapter(view.getContext(), view.placementName);
        return adapter != null && adapter.placement != null && adapter.placement.preemptionConfig.enabled;
    }

    static void onAdFetched(AdLoadCallback view) {
        Logger.debug(TAG, "Fetched a pooled ad for " + view.placementName);
    }

    /**
     * A new ad may replace the shown one when it pays more, or when the shown one was clicked or
     * has expired.
     */
    static boolean isAdAllowed(AdLoadCallback view, float cpm) {
        ViewState shown = view.holder;
        return shown == null || shown.clicked || shown.ad.isExpired() || cpm > shown.ad.cpmInfo;
    }

    static void setSwitchType(AdLoadCallback view, SwitchType type) {
        view.switchType = type;
    }

    // ---- release -------------------------------------------------------------------------

    /**
     * Drops the shown and waiting ads and stops loading and tracking; the view shows nothing more.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (pendingAd != null) {
            pendingAd.cancel();
            pendingAd = null;
        }
        if (visibility.isTracking) {
            visibility.release();
        }
        if (holder != null) {
            holder.ad.release();
            holder = null;
        }
        if (currentAd != null) {
            currentAd.release();
            currentAd = null;
        }
        loadListener = null;
        callback = null;
        removeAllViews();
    }

    enum SwitchType {
        Manual, AutoSwitch
    }

    /**
     * An ad on screen with its view.
     */
    static final class ViewState {
        final ExpressAd ad;
        final View view;
        boolean clicked;

        ViewState(ExpressAd ad, View view) {
            this.ad = ad;
            this.view = view;
        }
    }

    /**
     * Told when an ad of the view is shown and clicked.
     */
    public interface ExpressAdViewListener {
        void onAdShown(AdLoadCallback view);

        void onAdClicked(AdLoadCallback view);
    }

    /**
     * Told whether an ad is ready.
     */
    public interface Listener {
        default void onAdLoaded() {
        }

        default void onAdFailed(AdError error) {
        }

        /** Called on both outcomes; error is null when an ad is ready. */
        default void onAdLoadFinished(AdError error) {
        }
    }
}
