package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

/**
 * A version of {@link ApiLevelUtil} that has functionality that only works on API 19.
 */
@TargetApi(19)
public class KitKatCompat extends JellyBeanMr2Compat
{
    @Override
    public final boolean isViewAttached(View view)
    {
        return view.isAttachedToWindow();
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams()
    {
        // -1 is MATCH_PARENT for both width and height, where the base uses WRAP_CONTENT.
        return new ViewGroup.LayoutParams(-1, -1);
    }
}
