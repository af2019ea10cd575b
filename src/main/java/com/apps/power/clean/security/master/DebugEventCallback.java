/*
 * Defines a callback receiving a HashSet of zzajj values in one call.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzajj;

import java.util.HashSet;

public interface DebugEventCallback
{
    void onEvents(HashSet<zzajj> events);
}
