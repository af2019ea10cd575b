/*
 * Supplies one ImageView page per image path to a pager, creating each page in instantiateItem and
 * removing it in destroyItem. The page view itself is the key object the pager tracks, which is
 * why isViewFromObject compares by identity. The path list is kept by reference, and its size
 * drives both getCount and getPhotoCount, so a caller that removes a path must then notify the
 * adapter so the pager rebuilds its pages.
 */
package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapterBase {
    /**
     * Package-visible and stored without copying, so edits made through this field by other
     * classes change what the pager shows.
     */
    List<String> paths;
    private Context context;
    private ImageView.ScaleType scaleType;

    ImagePagerAdapter(Context context, List<String> paths, ImageView.ScaleType scaleType) {
        this.paths = paths;
        this.context = context;
        this.scaleType = scaleType;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView view = null;
        // An out-of-range position adds nothing to the container and returns null.
        if (position >= 0 && position < paths.size()) {
            final String path = paths.get(position);
            view = new ImageView(container.getContext());
            if (scaleType != null) {
                view.setScaleType(scaleType);
            }
            // A null or empty path still yields a blank page that occupies its slot.
            if (!TextUtils.isEmpty(path)) {
                com.apps.power.clean.security.master.ImageLoader.with(context).load(path).into(view);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
        }
        // This view is the key object the pager later passes back to destroyItem and
        // isViewFromObject.
        return view;
    }

    final String getPath(int position) {
        return paths.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public final int getCount() {
        return paths.size();
    }

    @Override
    public final int getItemPosition() {
        // -2 marks every page as changed
        return -2;
    }

    final int getPhotoCount() {
        return paths.size();
    }
}
