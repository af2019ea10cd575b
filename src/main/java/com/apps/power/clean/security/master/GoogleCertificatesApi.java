/*
 * Defines a five-method binder interface for certificate checks. Two calls return a wrapper
 * object, and three return a boolean for either a package name or a GoogleCertificatesQuery paired
 * with a wrapper. The stub maps transaction codes 1 to 5 onto getWrapper, getSelfWrapper,
 * isPackageAllowed, isGoogleSignedPackage and isGoogleSigned, and the proxy sends the same codes.
 * The interface declares the methods in a different order from their codes, so the code numbers,
 * not the declaration order, tie the two sides together.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.GoogleCertificatesQuery;
import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public abstract interface GoogleCertificatesApi extends IInterface
{
  public abstract AdRequestParcelable getWrapper()
    throws RemoteException;

  public abstract AdRequestParcelable getSelfWrapper()
    throws RemoteException;

  public abstract boolean isGoogleSignedPackage(String packageName, AdRequestParcelable wrapper)
    throws RemoteException;

  public abstract boolean isGoogleSigned(GoogleCertificatesQuery query, AdRequestParcelable wrapper)
    throws RemoteException;

  public abstract boolean isPackageAllowed(String packageName, AdRequestParcelable wrapper)
    throws RemoteException;

  public static abstract class GoogleCertificatesApiStub extends zzb
    implements GoogleCertificatesApi
  {
    public static GoogleCertificatesApi asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process yields its local object directly. Any other binder is wrapped
      // in a proxy that marshals each call.
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
      if ((localInterface instanceof GoogleCertificatesApi))
        return (GoogleCertificatesApi)localInterface;
      return new GoogleCertificatesApiProxy(binder);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 1:
      {
        AdRequestParcelable wrapper = getWrapper();
        reply.writeNoException();
        zzc.zza(reply, wrapper);
        break;
      }
      case 2:
      {
        AdRequestParcelable wrapper = getSelfWrapper();
        reply.writeNoException();
        zzc.zza(reply, wrapper);
        break;
      }
      case 3:
      {
        // Reads the package name string before the wrapper's binder, which is the order the
        // proxy's isPackageAllowed writes them.
        boolean allowed = isPackageAllowed(data.readString(), AdRequestParcelable.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        zzc.zza(reply, allowed);
        break;
      }
      case 4:
      {
        // Code 4 has the same layout as code 3 but calls isGoogleSignedPackage, so swapping the
        // two codes would swap the two checks.
        boolean signed = isGoogleSignedPackage(data.readString(), AdRequestParcelable.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        zzc.zza(reply, signed);
        break;
      }
      case 5:
      {
        // Reads the query parcelable first and then the wrapper's binder, mirroring the order the
        // proxy's isGoogleSigned writes them.
        boolean signed = isGoogleSigned(zzc.zza(data, GoogleCertificatesQuery.CREATOR),
            AdRequestParcelable.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        zzc.zza(reply, signed);
        break;
      }
      default:
        // Unknown codes return false and write nothing to the reply.
        return false;
      }
      return true;
    }

    protected GoogleCertificatesApiStub()
    {
      super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    public static final class GoogleCertificatesApiProxy extends zza
      implements GoogleCertificatesApi
    {
      GoogleCertificatesApiProxy(IBinder binder)
      {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
      }

      @Override
      public final AdRequestParcelable getWrapper()
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        Parcel reply = transactAndReadException(1, request);
        AdRequestParcelable wrapper = AdRequestParcelable.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read from it.
        reply.recycle();
        return wrapper;
      }

      @Override
      public final boolean isGoogleSigned(GoogleCertificatesQuery query, AdRequestParcelable wrapper)
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        zzc.zza(request, query);
        zzc.zza(request, wrapper);
        Parcel reply = transactAndReadException(5, request);
        // The boolean is read once the exception status has been consumed, and the reply is
        // recycled before the result is returned.
        boolean result = zzc.zza(reply);
        reply.recycle();
        return result;
      }

      @Override
      public final boolean isPackageAllowed(String packageName, AdRequestParcelable wrapper)
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeString(packageName);
        zzc.zza(request, wrapper);
        // Sends code 3, which the stub routes to isPackageAllowed.
        Parcel reply = transactAndReadException(3, request);
        boolean result = zzc.zza(reply);
        reply.recycle();
        return result;
      }

      @Override
      public final AdRequestParcelable getSelfWrapper()
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        // Code 2 reaches getSelfWrapper on the stub. Sending code 1 here would return getWrapper's
        // result instead.
        Parcel reply = transactAndReadException(2, request);
        AdRequestParcelable wrapper = AdRequestParcelable.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
      }

      @Override
      public final boolean isGoogleSignedPackage(String packageName, AdRequestParcelable wrapper)
        throws RemoteException
      {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeString(packageName);
        zzc.zza(request, wrapper);
        // Sends code 4, which the stub routes to isGoogleSignedPackage rather than to
        // isPackageAllowed (code 3).
        Parcel reply = transactAndReadException(4, request);
        boolean result = zzc.zza(reply);
        reply.recycle();
        return result;
      }
    }
  }
}
