/*
 * Callback interface where zza takes a string and an int, and zzcb takes a string.
 */
package com.apps.power.super_.clean.security.master;

public interface RewardedVideoResultCallback {
    void zza(String str, int i);

    void zzcb(String str);
}
