/*
 * Reports enabled only when the inherited level-2 check passes and the zznk.zzazr flag reads true;
 * the flag is not read when the level check fails.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

@KeepAnnotation
public final class FeatureFlagGate extends FeatureGateBase
{
    public static boolean isEnabled()
    {
        return isLevelEnabled(2) && zzkb.zzik().zzd(zznk.zzazr);
    }
}
