/*
 * Rebuilds an AuthAccountRequest from a parcel one field at a time. readHeader gives the end
 * position, and each loop pass reads one field header and dispatches on its id. Unknown ids are
 * skipped, and ensureAtEnd checks that reading stopped where the header said.
 */
package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.AuthAccountRequest;

public final class AuthAccountRequestCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int a = SafeParcelReader.readHeader(parcel);
		int i = 0;
		IBinder iBinder = null;
		Scope[] scopeArr = null;
		Integer num = null;
		Integer num2 = null;
		Account account = null;
		while (parcel.dataPosition() < a) {
			int readInt = parcel.readInt();
			// Only the low 16 bits pick the field, so a header of 0x00040006 dispatches to case 6.
			switch (0xffff & readInt) {
				case 1:
					i = SafeParcelReader.readInt(parcel, readInt);
					break;
				case 2:
					iBinder = SafeParcelReader.readBinder(parcel, readInt);
					break;
				case 3:
					scopeArr = SafeParcelReader.readTypedArray(parcel, readInt, Scope.CREATOR);
					break;
				case 4:
					num = SafeParcelReader.readIntegerObject(parcel, readInt);
					break;
				case 5:
					num2 = SafeParcelReader.readIntegerObject(parcel, readInt);
					break;
				case 6:
					account = SafeParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
					break;
				default:
					SafeParcelReader.skipField(parcel, readInt);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, a);
		// Fields missing from the parcel keep their defaults of 0 or null.
		return new AuthAccountRequest(i, iBinder, scopeArr, num, num2, account);
	}

	@Override
	public final Object[] newArray(int i) {
		return new AuthAccountRequest[i];
	}
}
