/*
 * Reads the render_test_label boolean from the AdMobAdapter extras bundle nested inside a zzjj's
 * zzaqg bundle.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.zzjj;

@KeepAnnotation
public final class RenderTestLabelChecker
{
    public static boolean hasRenderTestLabel(zzjj victim)
    {
        Bundle extras;
        if (victim.zzaqg != null)
        {
            extras = victim.zzaqg;
        }
        else
        {
            extras = new Bundle();
        }
        Bundle adMobBundle;
        if (extras.getBundle(AdMobAdapter.class.getName()) != null)
        {
            adMobBundle = extras.getBundle(AdMobAdapter.class.getName());
        }
        else
        {
            adMobBundle = new Bundle();
        }
        // A missing outer or inner bundle is replaced by an empty one, so either absence, or a
        // missing key, yields false.
        return adMobBundle.getBoolean("render_test_label", false);
    }
}
