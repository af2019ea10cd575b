/*
 * Rebuilds a zzaiq from a SafeParcelable parcel with eight fields, ids 2 to 9: two strings, four
 * booleans and two string lists. All eight are passed to the constructor in id order.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaiq;

import java.util.ArrayList;

public final class RewardedVideoOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readHeader(parcel);
        // These are the values used when a field is absent: strings and lists stay null and
        // booleans stay false.
        String str = null;
        String str2 = null;
        boolean z = false;
        boolean z2 = false;
        ArrayList<String> arrayList = null;
        boolean z3 = false;
        boolean z4 = false;
        ArrayList<String> arrayList2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Ids are matched on the low 16 bits of each header. Ids 4, 5, 7 and 8 are booleans,
            // while 6 and 9 are string lists. Reordering the cases or the constructor arguments
            // would silently swap values of the same type.
            switch (65535 & readInt) {
                case 2:
                    str = SafeParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    z = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    z2 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    arrayList = SafeParcelReader.readStringList(parcel, readInt);
                    break;
                case 7:
                    z3 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 8:
                    z4 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 9:
                    arrayList2 = SafeParcelReader.readStringList(parcel, readInt);
                    break;
                // Unknown ids are skipped, so parcels carrying extra fields still decode.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // finishHeader verifies that the read position ended exactly at end.
        SafeParcelReader.finishHeader(parcel, end);
        return new zzaiq(str, str2, z, z2, arrayList, z3, z4, arrayList2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaiq[i];
    }
}
