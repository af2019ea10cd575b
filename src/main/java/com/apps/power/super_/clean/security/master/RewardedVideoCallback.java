/*
 * Callback interface where zzac takes an int and zzpc takes nothing.
 */
package com.apps.power.super_.clean.security.master;

public interface RewardedVideoCallback {
    void zzac(int i);

    void zzpc();
}
