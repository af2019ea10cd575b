package com.apps.power.super_.clean.security.master;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * PagerAdapter with the shorter hooks its subclasses implement: destroyItem without the position
 * and getItemPosition without the page object.
 */
public abstract class PagerAdapterBase extends PagerAdapter {
    public abstract void destroyItem(ViewGroup container, Object object);

    public int getItemPosition() {
        return POSITION_UNCHANGED;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem(container, object);
    }

    @Override
    public final int getItemPosition(Object object) {
        return getItemPosition();
    }
}
