/*
 * Extends attachment detection with API 18 window ids and reports window tier 14.
 */
package com.apps.power.clean.security.master;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(18)
public class JellyBeanMr2Compat extends JellyBeanMr1Compat
{
    @Override
    public boolean isViewAttached(View view)
    {
        // A view counts as attached if the inherited check passes or it has a non-null window id.
        if (!super.isViewAttached(view) && view.getWindowId() == null)
        {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public final int getWindowTier()
    {
        int result = 14;
        return result;
    }
}
