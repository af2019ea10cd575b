/*
 * Binder contract for progress callbacks from an internal cache clean: start, a long progress
 * value, and an error code with a message. Stub turns incoming transactions 1, 2 and 3 into
 * onStarted, onProgress and onError, and Proxy writes the same codes and fields. Stub has no
 * asInterface helper, so a remote binder is used by constructing Proxy directly, which is public.
 */
package com.apps.power.clean.security.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InternalCacheCleanListener extends IInterface {

    public void onStarted() throws RemoteException;
    public void onError(int type, String info) throws RemoteException;
    public void onProgress(long processed) throws RemoteException;

    public abstract class Stub extends Binder implements InternalCacheCleanListener {


        public Stub() {
            this.attachInterface(this, "com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case verifies the descriptor token before reading arguments, so a parcel
         * written for another interface is rejected. INTERFACE_TRANSACTION replies with the
         * descriptor, and any other code goes to Binder's default handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    this.onStarted();
                    reply.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    this.onProgress(parcel.readLong());
                    reply.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    // The error is read as an int and then a string, the order in which
                    // Proxy.onError writes them.
                    this.onError(parcel.readInt(), parcel.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    return true;
                default:
                    return super.onTransact(i, parcel, reply, i2);
            }
        }

        /**
         * Every call marshals its arguments, blocks until the remote side replies, rethrows any
         * remote exception through readException, and recycles both parcels in finally.
         */
        public static final class Proxy implements InternalCacheCleanListener {


            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final void onError(int errorCode, String errorMessage) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    obtain.writeInt(errorCode);
                    obtain.writeString(errorMessage);
                    // Error uses code 3 here, while ExternalCacheListener uses 4 for its error, so
                    // the two interfaces' codes cannot be mixed.
                    remote.transact(3, obtain, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
            }


            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            private IBinder remote;

            @Override
            public final void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void onProgress(long processed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    // The progress value is written as a long and read back with readLong in
                    // Stub's case 2.
                    data.writeLong(processed);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }


}
