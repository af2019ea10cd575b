/*
 * Defines a one-method callback binder interface that delivers a ResolveAccountResponse. The proxy
 * writes the response and sends transaction code 2. The stub accepts only code 2, reads the
 * response, calls onAccountResolved and then writes the no-exception header. Unlike the other
 * stubs here it has no asInterface helper, so callers build the proxy directly through its public
 * constructor.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public abstract interface ResolveAccountCallbacks extends IInterface
{
  public abstract void onAccountResolved(ResolveAccountResponse response)
    throws RemoteException;

  public static abstract class ResolveAccountCallbacksStub extends zzb
    implements ResolveAccountCallbacks
  {
    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      ResolveAccountResponse response;
      // Any code other than 2 returns false, while code 2 falls through to the handling below.
      switch (code)
      {
      default:
        return false;
      case 2:
      }
      response = zzc.zza(data, ResolveAccountResponse.CREATOR);
      onAccountResolved(response);
      // The no-exception header is written only after onAccountResolved returns normally.
      reply.writeNoException();
      return true;
    }

    public static final class ResolveAccountCallbacksProxy extends zza
      implements ResolveAccountCallbacks
    {
      public ResolveAccountCallbacksProxy(IBinder binder)
      {
        super(binder, "com.google.android.gms.common.internal.IResolveAccountCallbacks");
      }

      @Override
      public final void onAccountResolved(ResolveAccountResponse response)
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        zzc.zza(request, response);
        transactAndReadExceptionReturnVoid(2, request);
      }
    }

    protected ResolveAccountCallbacksStub()
    {
      super("com.google.android.gms.common.internal.IResolveAccountCallbacks");
    }
  }
}
