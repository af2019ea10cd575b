/*
 * Gives an Account to binder callers that pass a Google Play services uid check, and reads it back
 * through the IAccountAccessor interface. getAccount remembers the last approved calling uid, so
 * repeat calls from that uid skip the check. Equality depends only on the wrapped account.
 */
package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

public final class AccountAccessor extends IAccountAccessor.AccountAccessorStub {
	private Context context;
	private int callingUid;
	private Account account;

	public AccountAccessor(Context context, Account account) {
		this.context = context;
		this.account = account;
	}

	public static Account getAccountSafely(IAccountAccessor accessor) {
		if (accessor != null) {
			// Clearing the calling identity makes the remote call run as this process; the finally
			// block restores it even when getAccount throws.
			long clearCallingIdentity = Binder.clearCallingIdentity();
			try {
				Account account = accessor.getAccount();
				return account;
			} catch (RemoteException e) {
				// A RemoteException yields null, the same result as a null accessor.
				return null;
			} finally {
				Binder.restoreCallingIdentity(clearCallingIdentity);
			}
		} else {
			return null;
		}
	}

	@Override
	public final Account getAccount() {
		int callingUid = Binder.getCallingUid();
		if (callingUid == this.callingUid) {
			return this.account;
		}
		if (!PlayServicesUtil.isGooglePlayServicesUid(this.context, callingUid)) {
			throw new SecurityException("Caller is not GooglePlayServices");
		}
		this.callingUid = callingUid;
		return this.account;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccountAccessor)) {
			return false;
		}
		Account other = ((AccountAccessor) obj).account;
		return this.account == null ? other == null : this.account.equals(other);
	}
}
