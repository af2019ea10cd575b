/*
 * Defines a two-call binder interface, getWrapper and getSize, under the descriptor string given
 * to both the stub and the proxy constructors. The stub serves incoming transactions and the proxy
 * makes outgoing ones. A caller gets an instance from asInterface, which returns the local object
 * when the binder lives in this process and otherwise wraps the binder in a proxy. Transaction
 * code 1 carries getWrapper and code 2 carries getSize. The stub and the proxy must agree on these
 * codes and on the order in which values are written and read.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;

public interface CertData extends IInterface
{
    public static abstract class CertDataStub extends zzb
        implements CertData
    {

        public CertDataStub(){
            super("com.google.android.gms.common.internal.ICertData");
        }

        /**
         * Returns null for a null binder. queryLocalInterface yields a matching local object only
         * for a binder in the same process, so remote binders take the proxy branch.
         */
        public static CertData asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
            if(iinterface instanceof CertData)
                return (CertData)iinterface;
            else
                return new CertDataProxy(ibinder);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            case 1:
                AdRequestParcelable wrapper = getWrapper();
                // The no-exception header goes into the reply before the result, following the
                // standard Parcel protocol in which the receiving side reads the exception status
                // first.
                reply.writeNoException();
                zzc.zza(reply, wrapper);
                break;

            case 2:
                int size = getSize();
                reply.writeNoException();
                reply.writeInt(size);
                break;

            // Unknown codes return false so that the binder layer can treat the call as unhandled.
            default:
                return false;
            }
            return true;
        }

        public static final class CertDataProxy extends zza
                implements CertData
        {

            @Override
            public final AdRequestParcelable getWrapper()
                    throws RemoteException
            {
                Parcel parcel = transactAndReadException(1, obtainAndWriteInterfaceToken());
                AdRequestParcelable wrapper = AdRequestParcelable.Stub.asInterface(parcel.readStrongBinder());
                // The reply is recycled only after the binder has been read from it, since
                // recycling it first would discard that data.
                parcel.recycle();
                return wrapper;
            }

            @Override
            public final int getSize()
                    throws RemoteException
            {
                Parcel parcel = transactAndReadException(2, obtainAndWriteInterfaceToken());
                int size = parcel.readInt();
                parcel.recycle();
                return size;
            }

            CertDataProxy(IBinder ibinder)
            {
                super(ibinder, "com.google.android.gms.common.internal.ICertData");
            }
        }

    }

    public abstract AdRequestParcelable getWrapper() throws RemoteException;

    public abstract int getSize() throws RemoteException;

}
