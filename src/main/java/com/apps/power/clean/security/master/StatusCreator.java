/*
 * Rebuilds a Status from a parcel with the same read, dispatch and skip loop as the other
 * creators. It reads an int under id 1, a string, a PendingIntent, and an int under id 1000.
 */
package com.apps.power.clean.security.master;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int a = SafeParcelReader.readHeader(parcel);
		int i = 0;
		String str = null;
		PendingIntent pendingIntent = null;
		int i2 = 0;
		while (parcel.dataPosition() < a) {
			int readInt = parcel.readInt();
			switch (0xffff & readInt) {
				case 1:
					i2 = SafeParcelReader.readInt(parcel, readInt);
					break;
				case 2:
					str = SafeParcelReader.readString(parcel, readInt);
					break;
				case 3:
					pendingIntent = SafeParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
					break;
				case 1000:
					i = SafeParcelReader.readInt(parcel, readInt);
					break;
				default:
					SafeParcelReader.skipField(parcel, readInt);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, a);
		// Field 1000 becomes the first constructor argument and field 1 the second, so the
		// argument order differs from the field id order. Fields that are absent stay 0 or null.
		return new Status(i, i2, str, pendingIntent);
	}

	@Override
	public final Object[] newArray(int i) {
		return new Status[i];
	}
}
