/*
 * Supplies the view wrappers for ViewTransformHelper: getAnimator wraps the view in a new
 * HeaderHolderImpl and getInfo in a new WindowKey on each call.
 */
package com.apps.power.clean.security.master;

import android.view.View;

class ViewHolderFactory extends ViewTransformHelper {

    @Override
    public final IconCallback getAnimator(View paramView) {
        return new HeaderHolderImpl(paramView);
    }

    @Override
    public final ItemHolder getInfo(View paramView) {
        return new WindowKey(paramView);
    }
}
