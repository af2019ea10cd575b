/*
 * Orders zzgy items by zzajg ascending and breaks ties by value; for example, zzajg 3 with value
 * 1.5 sorts before zzajg 3 with value 2.0.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzgy;

import java.util.Comparator;

public final class IndexedValueComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        zzgy first = (zzgy) o1;
        zzgy second = (zzgy) o2;
        int i = first.zzajg - second.zzajg;
        return i == 0 ? Double.compare(first.value, second.value) : i;
    }
}
