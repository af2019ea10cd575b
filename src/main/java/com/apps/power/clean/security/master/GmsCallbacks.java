/*
 * Defines a three-method callback binder interface. Each method carries a status code plus either
 * a Bundle, a binder and a Bundle, or a binder and a ConnectionInfo. The stub unpacks incoming
 * transactions and calls the matching method, and the proxy packs the same values and sends them.
 * Code 1 is notifyBinder, 2 is notifyBundle and 3 is notifyConnectionInfo. Each side writes and
 * reads the arguments in the same order, so changing one side alone breaks the call.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ConnectionInfo;
import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public abstract interface GmsCallbacks extends IInterface
{
  public abstract void notifyBundle(int statusCode, Bundle bundle)
    throws RemoteException;

  public abstract void notifyBinder(int statusCode, IBinder binder, Bundle bundle)
    throws RemoteException;

  public abstract void notifyConnectionInfo(int statusCode, IBinder binder, ConnectionInfo connectionInfo)
    throws RemoteException;

  public static abstract class GmsCallbacksStub extends zzb
    implements GmsCallbacks
  {
    public GmsCallbacksStub()
    {
      super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    /**
     * Returns null for a null binder, the local object for a binder in the same process, and a
     * proxy for any other binder.
     */
    public static GmsCallbacks asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsCallbacks");
      if ((localInterface instanceof GmsCallbacks))
        return (GmsCallbacks)localInterface;
      return new GmsCallbacksProxy(binder);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 1:
        // Reads the arguments in the order the proxy writes them: the status int, then the binder,
        // then the parcelable. Reading them in another order would misparse the data.
        notifyBinder(data.readInt(), data.readStrongBinder(), zzc.zza(data, Bundle.CREATOR));
        break;
      case 2:
        notifyBundle(data.readInt(), zzc.zza(data, Bundle.CREATOR));
        break;
      case 3:
        notifyConnectionInfo(data.readInt(), data.readStrongBinder(), zzc.zza(data, ConnectionInfo.CREATOR));
        break;
      default:
        return false;
      }
      // The no-exception header is written only after the callback returns normally.
      reply.writeNoException();
      return true;
    }

    public static final class GmsCallbacksProxy extends zza
      implements GmsCallbacks
    {
      GmsCallbacksProxy(IBinder binder)
      {
        super(binder, "com.google.android.gms.common.internal.IGmsCallbacks");
      }

      @Override
      public final void notifyBundle(int statusCode, Bundle bundle)
        throws RemoteException
      {
        // Nothing beyond the exception status comes back, and the code 2 sent here is the one the
        // stub routes to notifyBundle.
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeInt(statusCode);
        zzc.zza(request, bundle);
        transactAndReadExceptionReturnVoid(2, request);
      }

      @Override
      public final void notifyBinder(int statusCode, IBinder binder, Bundle bundle)
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeInt(statusCode);
        // The binder is written before the bundle, matching the order in which the stub reads case
        // 1.
        request.writeStrongBinder(binder);
        zzc.zza(request, bundle);
        transactAndReadExceptionReturnVoid(1, request);
      }

      @Override
      public final void notifyConnectionInfo(int statusCode, IBinder binder, ConnectionInfo connectionInfo)
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeInt(statusCode);
        request.writeStrongBinder(binder);
        zzc.zza(request, connectionInfo);
        transactAndReadExceptionReturnVoid(3, request);
      }
    }
  }
}
