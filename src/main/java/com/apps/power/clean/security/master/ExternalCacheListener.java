/*
 * Binder contract for the callbacks a cleaning service sends back: start, per-item progress,
 * error, and a final list of cleaned entries with a long value. Stub is the receiving side: it
 * reads each incoming parcel by transaction code and calls the abstract methods. Proxy is the
 * sending side and writes the same fields in the same order. Both sides must agree on the
 * descriptor string and on the codes: 1 for start, 2 for an item, 3 for the cleaned list and 4 for
 * an error.
 */
package com.apps.power.clean.security.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.List;

public interface ExternalCacheListener extends IInterface {

    void onStarted() throws RemoteException;
    void onItemCleaned(int current, int total, HSAppSysCache appSysCache) throws RemoteException;
    void onError(int i, String info) throws RemoteException;
    void onCleaned(List<HSAppSysCache> list, long result) throws RemoteException;

    /**
     * Calling attachInterface in the constructor makes queryLocalInterface with this descriptor
     * return the stub itself inside the same process.
     */
    abstract class Stub extends Binder implements ExternalCacheListener {
        public Stub() {
            this.attachInterface(this, "com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
        }

        /**
         * A null binder gives null. A same-process binder whose local interface has this type is
         * returned directly, so no parceling happens. Any other binder is wrapped in a Proxy that
         * marshals each call.
         */
        public static ExternalCacheListener asInterface(IBinder binder) {
            return binder == null ? null : binder.queryLocalInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener") instanceof ExternalCacheListener ? (ExternalCacheListener) binder.queryLocalInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener") : new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token and reads arguments in the order Proxy wrote them.
         * It then calls the method and writes a no-exception header into the reply.
         * INTERFACE_TRANSACTION answers with the descriptor, and unknown codes fall through to
         * Binder's default handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int i2) throws RemoteException {
            boolean result;
            switch(i) {
                case 1:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    this.onStarted();
                    reply.writeNoException();
                    result = true;
                    return result;
                case 2:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    // The item is preceded by an int flag: 0 means null, any other value means an
                    // HSAppSysCache parcel follows. For example, Proxy writes 1 and then the
                    // object.
                    this.onItemCleaned(parcel.readInt(), parcel.readInt(), 0 != parcel.readInt() ? HSAppSysCache.CREATOR.createFromParcel(parcel) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    // The list is read with createTypedArrayList, matching Proxy's writeTypedList,
                    // and then the long that follows it.
                    this.onCleaned(parcel.createTypedArrayList(HSAppSysCache.CREATOR), parcel.readLong());
                    reply.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    this.onError(parcel.readInt(), parcel.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    return true;
                default:
                    return super.onTransact(i, parcel, reply, i2);
            }
        }

        /**
         * Each Proxy method gets two parcels, writes the token and arguments, and makes a blocking
         * transact (flags 0 waits for the reply). readException rethrows any exception raised on
         * the remote side. Both parcels are recycled in finally, even when the call fails.
         */
        static final class Proxy implements ExternalCacheListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public final void onItemCleaned(int current, int total, HSAppSysCache appSysCache) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    data.writeInt(current);
                    data.writeInt(total);
                    // The presence flag lets a null item cross the binder; Stub's case 2 reads the
                    // flag before deciding whether to unparcel.
                    if (appSysCache != null) {
                        data.writeInt(1);
                        appSysCache.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public final void onError(int errorCode, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    data.writeInt(errorCode);
                    data.writeString(errorMessage);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public final void onCleaned(List<HSAppSysCache> cleanedList, long result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    // The list is written before the long because case 3 reads them in that order.
                    data.writeTypedList(cleanedList);
                    data.writeLong(result);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
