/*
 * Both methods read the Boolean flag zznk.zzbdi through zzkb.zzik().zzd; checkFlag discards the
 * value, while isFlagEnabled hands it back to the caller.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.KeepAnnotation;
import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

/**
 * Reads a boolean feature flag.
 */
@KeepAnnotation
public final class FeatureFlags {
  public static void checkFlag() {
    zzna<Boolean> zzbdi = zznk.zzbdi;
    boolean unused = zzkb.zzik().zzd(zzbdi).booleanValue();
  }

  public static boolean isFlagEnabled() {
    zzna<Boolean> zzbdi = zznk.zzbdi;
    return zzkb.zzik().zzd(zzbdi).booleanValue();
  }
}
