/*
 * Parcelable creator that rebuilds a zzhi from a parcel holding at most one ParcelFileDescriptor
 * field.
 */
package com.apps.power.clean.security.master;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzhi;

public final class DescriptorParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzhi[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader returns the end position of this object's data, which bounds the field loop.
        int end = ParcelReader.readHeader(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of each field header as the field id. Only id 2
            // is read and all others are skipped, so a missing field leaves the descriptor null.
            if (((char) readInt) != 2) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                parcelFileDescriptor = ParcelReader.readParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new zzhi(parcelFileDescriptor);
    }
}
