/*
 * Rebuilds a zzahk from a SafeParcelable-format parcel. readHeader gives the end offset, the low
 * 16 bits of each field header select the field, and finishHeader checks that reading stopped at
 * end.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzjj;

public final class RewardedVideoAdParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readHeader(parcel);
        String str = null;
        zzjj adRequestParcel = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Field 2 is a zzjj parcelable and field 3 a string. Unknown ids are skipped, so a
            // sender with extra fields still parses, and fields that are never sent stay null.
            switch (65535 & readInt) {
                case 2:
                    adRequestParcel = SafeParcelReader.readParcelable(parcel, readInt, zzjj.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.readString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.finishHeader(parcel, end);
        return new zzahk(adRequestParcel, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzahk[i];
    }
}
