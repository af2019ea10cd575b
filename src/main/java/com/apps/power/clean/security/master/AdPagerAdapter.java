package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of the lock screen's header panel: page 0 is the empty header (the app icon shows through
 * it), further pages hold a promo view or a native ad.
 */
public final class AdPagerAdapter extends PagerAdapter {
    public final List<PagerItem> items = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ChangeListener changeListener;
    /** True inside the lock activity, false in the overlay window; only used for reporting. */
    public boolean inActivity;
    /** When the current ad page was first shown, -1 when none is. */
    public long adViewedStartTime = -1L;
    private final Context context;

    public AdPagerAdapter(Context context) {
        this.context = context;
        items.add(new HeaderItem());
    }

    /** Keeps only the header page; the removed ads are released. */
    public final void resetPages() {
        List<PagerItem> removed = new ArrayList<>();
        for (PagerItem item : items) {
            if (!(item instanceof HeaderItem)) {
                removed.add(item);
            }
        }
        items.removeAll(removed);
        for (PagerItem item : removed) {
            item.release();
        }
        if (items.isEmpty()) {
            items.add(new HeaderItem());
        }
    }

    public final void refresh() {
        adViewedStartTime = hasAd() ? System.currentTimeMillis() : -1L;
        notifyDataSetChanged();
    }

    public final void reset() {
        resetPages();
        refresh();
    }

    public final void release() {
        reset();
    }

    private boolean hasAd() {
        for (PagerItem item : items) {
            if (item instanceof NativeAdItem) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PagerItem item = items.get(position);
        View view = item.getView(container);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = ((PagerItem) object).view;
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((PagerItem) object).view == view;
    }

    @Override
    public final int getItemPosition(Object object) {
        int index = items.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /** Told when the pages change. */
    public interface ChangeListener {
    }

    public abstract static class PagerItem {
        View view;

        abstract View createView(ViewGroup container);

        final View getView(ViewGroup container) {
            if (view == null) {
                view = createView(container);
            }
            return view;
        }

        void release() {
        }
    }

    /** The transparent first page. */
    public final class HeaderItem extends PagerItem {
        @Override
        View createView(ViewGroup container) {
            return new FrameLayout(context);
        }
    }

    public final class ViewItem extends PagerItem {
        public ViewItem(View view) {
            this.view = view;
        }

        @Override
        View createView(ViewGroup container) {
            return view;
        }
    }

    public final class NativeAdItem extends PagerItem {
        public final NativeAdWrapper ad;

        public NativeAdItem(NativeAdWrapper ad) {
            this.ad = ad;
        }

        /** Title, text and action of the ad; the whole page is clickable. */
        @Override
        View createView(ViewGroup container) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            TextView title = new TextView(context);
            title.setText(ad.ad.getTitle());
            TextView body = new TextView(context);
            body.setText(ad.ad.getBody());
            TextView action = new TextView(context);
            action.setText(ad.ad.getCallToAction());
            layout.addView(title);
            layout.addView(body);
            layout.addView(action);
            ad.ad.registerViews(layout, Collections.<View>singletonList(layout), false, "AppLock");
            return ad.ad.createAdView(container, context, layout);
        }

        @Override
        void release() {
            ad.ad.unregister();
        }
    }
}
