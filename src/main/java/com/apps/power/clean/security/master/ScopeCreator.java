/*
 * Rebuilds a Scope from a parcel. Field 1 is read as an int and field 2 as a string, and any other
 * id is skipped. ensureAtEnd checks that reading stopped at the header's end position.
 */
package com.apps.power.clean.security.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int a = SafeParcelReader.readHeader(parcel);
		int i = 0;
		String str = null;
		while (parcel.dataPosition() < a) {
			int readInt = parcel.readInt();
			switch (0xffff & readInt) {
				case 1:
					i = SafeParcelReader.readInt(parcel, readInt);
					break;
				case 2:
					str = SafeParcelReader.readString(parcel, readInt);
					break;
				default:
					SafeParcelReader.skipField(parcel, readInt);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, a);
		// A missing field leaves 0 or null.
		return new Scope(i, str);
	}

	@Override
	public final Object[] newArray(int i) {
		return new Scope[i];
	}
}
