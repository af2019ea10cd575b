/*
 * Rebuilds a zzaig from a SafeParcelable parcel, reading field 2 as a string and field 3 as an
 * int. Absent fields keep their defaults of null and 0.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaig;

public final class RewardedVideoEventInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readHeader(parcel);
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of each header select the field, so the size bits do not affect
            // the match. Unknown ids are skipped so the parcel position stays aligned with the
            // next header.
            switch (65535 & readInt) {
                case 2:
                    str = SafeParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.finishHeader(parcel, end);
        return new zzaig(str, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaig[i];
    }
}
