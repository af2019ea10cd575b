/*
 * Orders zzgp items by zzhc ascending, then by zzhb ascending, and among equals puts the larger
 * area first.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.internal.ads.zzgp;

import java.util.Comparator;

public final class RectAreaComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        zzgp first = (zzgp) o1;
        zzgp second = (zzgp) o2;
        if (first.zzhc() < second.zzhc()) {
            return -1;
        }
        if (first.zzhc() > second.zzhc()) {
            return 1;
        }
        if (first.zzhb() < second.zzhb()) {
            return -1;
        }
        if (first.zzhb() > second.zzhb()) {
            return 1;
        }
        // Area is (zzhe - zzhc) times (zzhd - zzhb). With areas of 10 against 6, the first item
        // returns -1 and sorts earlier.
        float firstArea = (first.zzhe() - first.zzhc()) * (first.zzhd() - first.zzhb());
        float secondArea = (second.zzhe() - second.zzhc()) * (second.zzhd() - second.zzhb());
        if (firstArea > secondArea) {
            return -1;
        }
        return firstArea < secondArea ? 1 : 0;
    }
}
