package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.apps.power.clean.security.master.AdPagerAdapter;
import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.Analytics;
import com.apps.power.clean.security.master.AppLockUtils;
import com.apps.power.clean.security.master.DelayedAdRemoval;
import com.apps.power.clean.security.master.NativeAdWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Header panel with a pager. Page 0 shows the app icon and overlay, which fade out as the pager
 * leaves it. setup() must run before any other method that touches the pager or adapter.
 */
public class PresentationPanelArea extends RelativeLayout {
    /**
     * Shared by every instance and computed once per process; a value of zero or below means it is
     * not computed yet.
     */
    private static int cachedPanelHeight = -1;

    private PageScrollListener pageListener;
    public AdPagerAdapter adapter;
    private ImageView backgroundImage;
    private ViewPager viewPager;
    private ViewGroup overlayView;
    private TextView appNameText;

    /**
     * Ease-out curve t^5 + 1 with t = input - 1: input 0 gives 0, 0.5 gives 0.96875, and 1 gives
     * 1, so most of the motion happens early.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public final float getInterpolation(final float input) {
            float t = input - 1f;
            return t * t * t * t * t + 1f;
        }
    };

    public PresentationPanelArea(Context context) {
        super(context);
    }

    public PresentationPanelArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PresentationPanelArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The child views must already be inflated, and getLayoutParams() must be non-null, as when
     * inflated inside a parent.
     */
    public final void setup(Context context, PageScrollListener listener, boolean enabledAds) {
        pageListener = listener;
        backgroundImage = (ImageView) findViewById(2131362934);
        overlayView = (ViewGroup) findViewById(2131362936);
        appNameText = (TextView) findViewById(2131362935);
        viewPager = (ViewPager) findViewById(2131362929);
        // Swap in a scroller with a fixed page-change duration
        try {
            // If this reflective swap throws, it is only logged and the pager keeps its default
            // scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, new FixedDurationScroller(context, scrollInterpolator));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        adapter = new AdPagerAdapter(context);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(2131165260));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int i) {
                // Icon and overlay are fully visible only while page 0 is selected.
                if (i == 0) {
                    backgroundImage.setAlpha(1.0F);
                    overlayView.setAlpha(1.0F);
                } else {
                    backgroundImage.setAlpha(0.0F);
                    overlayView.setAlpha(0.0F);
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(i);
                }
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fades with the drag off page 0: an offset of 0.25 gives alpha 0.75.
                if (position == 0) {
                    float alpha = 1.0F - positionOffset;
                    backgroundImage.setAlpha(alpha);
                    overlayView.setAlpha(alpha);
                } else {
                    backgroundImage.setAlpha(0.0F);
                    overlayView.setAlpha(0.0F);
                }
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }
        });
        adapter.changeListener = new AdPagerAdapter.ChangeListener() {
        };
        adapter.inActivity = enabledAds;
        if (cachedPanelHeight <= 0) {
            // Example: a width of 1080 px with a 32 px dimension gives (1080 - 64) / 1.48 = 686
            // px. The result stays cached even if the display width changes later.
            int paddingWidth =
                    2 * getResources().getDimensionPixelSize(2131165261);
            cachedPanelHeight = (int) ((((WindowManager) AppContext.getContext().getSystemService("window")).getDefaultDisplay()
                    .getWidth() - paddingWidth) / 1.48F);
        }
        ViewGroup.LayoutParams paramsEx = getLayoutParams();
        paramsEx.height = cachedPanelHeight;
        setLayoutParams(paramsEx);
    }

    public final void setAppInfo(Drawable appIcon, String appName) {
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(appIcon);
        }
        if (appNameText != null) {
            appNameText.setText(appName);
        }
    }

    /**
     * Inserts at index 1, after the first item, and moves to index 1 even when view is null.
     */
    public final void addViewPage(View view) {
        if (view != null) {
            adapter.resetPages();
            adapter.items.add(1, adapter.new ViewItem(view));
            adapter.refresh();
        }
        viewPager.setCurrentItem(1);
    }

    public final void animateViews(Animation anim) {
        if (backgroundImage != null) {
            backgroundImage.startAnimation(anim);
        }
        if (appNameText != null) {
            appNameText.startAnimation(anim);
        }
    }

    public final void addNativeAd(NativeAdWrapper ad) {
        if (ad != null) {
            adapter.resetPages();
            adapter.items.add(1, adapter.new NativeAdItem(ad));
            adapter.refresh();
            Analytics.logEvent("AppLock_PageUnlock_Ads_Viewed",
                    new String[]{"Format", adapter.inActivity ? "Activity" : "FloatWindow", "Source", "NativeAds"});
            Analytics.logEvent("Ad_Viewed", new String[]{"From", "AppLock"});
        }
        viewPager.setCurrentItem(1);
    }

    /**
     * Scans every item, so the result stays correct wherever the ad was inserted.
     */
    public final boolean hasNativeAd() {
        for (AdPagerAdapter.PagerItem item : adapter.items) {
            if (item instanceof AdPagerAdapter.NativeAdItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only HeaderItem entries survive.
     */
    public final void clearAds() {
        AppLockUtils.onAdsCleared();
        // Removals are gathered first because removing from adapter.items inside the for-each
        // would throw ConcurrentModificationException.
        List<AdPagerAdapter.PagerItem> removedItems = new ArrayList<>();
        List<NativeAdWrapper> removedAds = new ArrayList<>();
        for (AdPagerAdapter.PagerItem item : adapter.items) {
            if (!(item instanceof AdPagerAdapter.HeaderItem)) {
                if (item instanceof AdPagerAdapter.NativeAdItem) {
                    removedAds.add(((AdPagerAdapter.NativeAdItem) item).ad);
                }
                removedItems.add(item);
            }
        }
        adapter.items.removeAll(removedItems);
        adapter.refresh();
        // The removed ad wrappers are handed on after 5 seconds, not at the moment the pages
        // disappear.
        adapter.handler.postDelayed(new DelayedAdRemoval(adapter, removedAds), 5000L);
    }

    /**
     * Logs at most once per start time, because the -1 reset makes repeat calls do nothing until a
     * new positive start time is set.
     */
    public final void reportAdViewedTime() {
        if (adapter.adViewedStartTime > 0L) {
            Analytics.logEvent("AppLock_PageUnlockAdViewed_Time",
                    new String[]{"AdViewedTime",
                            AppLockUtils.formatDuration(System.currentTimeMillis() - adapter.adViewedStartTime)});
            adapter.adViewedStartTime = -1L;
        }
    }

    /**
     * Returns -1 before setup() has found the pager.
     */
    public int getAdsPagerCurrentItem() {
        if (viewPager == null) {
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    public void setAppNameColor(int color) {
        if (appNameText != null) {
            appNameText.setTextColor(color);
        }
    }

    /**
     * Both overloads force 1000 ms, so smooth scrolls take one second whatever duration the pager
     * asks for.
     */
    final class FixedDurationScroller extends Scroller {
        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx,
                                      int dy) {
            super.startScroll(startX, startY, dx, dy, 1000);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx,
                                      int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 1000);
        }
    }

    public static interface PageScrollListener {
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }
}
