/*
 * Defines a single-method binder interface that returns an Account. asInterface returns the local
 * object for a binder in the same process and a proxy otherwise. The proxy sends transaction code
 * 2 and reads the Account from the reply. The stub answers code 2 by calling getAccount and
 * writing the result after the no-exception header.
 */
package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public abstract interface IAccountAccessor extends IInterface
{
  public abstract Account getAccount()
    throws RemoteException;

  public static abstract class AccountAccessorStub extends zzb
    implements IAccountAccessor
  {
    public static IAccountAccessor asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
      if ((localInterface instanceof IAccountAccessor))
        return (IAccountAccessor)localInterface;
      return new AccountAccessorProxy(binder);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      Account account;
      // Only code 2 leaves the switch and reaches the code below. Every other code returns false
      // without writing a reply.
      switch (code)
      {
      default:
        return false;
      case 2:
      }
      account = getAccount();
      reply.writeNoException();
      zzc.zzb(reply, account);
      return true;
    }

    protected AccountAccessorStub()
    {
      super("com.google.android.gms.common.internal.IAccountAccessor");
    }

    public static final class AccountAccessorProxy extends zza
      implements IAccountAccessor
    {
      AccountAccessorProxy(IBinder binder)
      {
        super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
      }

      @Override
      public final Account getAccount()
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        // Code 2 is the only transaction code the stub serves for this interface.
        Parcel reply = transactAndReadException(2, request);
        Account account = zzc.zza(reply, Account.CREATOR);
        // The reply is recycled only after the Account has been read from it.
        reply.recycle();
        return account;
      }
    }
  }
}
