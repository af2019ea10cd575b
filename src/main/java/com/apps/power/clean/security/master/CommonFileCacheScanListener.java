/*
 * Defines the four callbacks a scan service sends back across processes (scan completed, file
 * found, scan finished and scan error) in the usual Android Binder stub and proxy form. A Proxy
 * turns each call into a Parcel and a synchronous transact on a remote IBinder. On the receiving
 * side, Stub.onTransact checks the interface token, reads the arguments in the same order and
 * calls the matching method on the local implementation. Both sides must agree on DESCRIPTOR, the
 * transaction codes and the argument order, or calls fail or read wrong values.
 */
package com.apps.power.clean.security.master;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

public interface CommonFileCacheScanListener extends android.os.IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements CommonFileCacheScanListener

    {
        /**
         * Proxy writes this token first in each call and Stub checks it with enforceInterface, so
         * changing it on one side makes every call from the other side fail that check.
         */
        private static final java.lang.String DESCRIPTOR = "com.tormerio.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // Registering this object under DESCRIPTOR lets a lookup in the same process get the
            // object itself rather than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the Binder framework's descriptor query with this interface's token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onScanCompleted:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The reply is written only after the local method returns, and that is when
                    // the Proxy's synchronous transact returns.
                    this.onScanCompleted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFileFound:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the order Proxy writes: two ints, then a presence flag for the
                    // item. Values travel by position, so the first int written becomes _arg0
                    // here, whatever the parameter is called on either side.
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    HSCommonFileCache _arg2;
                    // A zero flag means the sender had null; any other value means a parcelled
                    // HSCommonFileCache follows.
                    if ((0 != data.readInt()))
                    {
                        _arg2 = HSCommonFileCache.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg2 = null;
                    }
                    this.onFileFound(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScanFinished:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.onScanFinished(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScanError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onScanError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here, such as other Binder system transactions, fall through to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static final class Proxy implements CommonFileCacheScanListener

        {
            /**
             * Every Proxy call is sent through this remote object; asBinder returns it here, while
             * Stub.asBinder returns the stub itself.
             */
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public final void onScanCompleted() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply, and readException
                    // then rethrows any exception the receiving side wrote into it.
                    mRemote.transact(Stub.TRANSACTION_onScanCompleted, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onFileFound(int total, int index, HSCommonFileCache info) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(total);
                    _data.writeInt(index);
                    if ((info != null))
                    {
                        // Writing 1 before the item's fields tells Stub to read one; a null item
                        // writes only 0.
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onFileFound, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onScanError(int errCode, java.lang.String errMsg) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    // Parcel writes a null errMsg and reads it back as null.
                    _data.writeString(errMsg);
                    mRemote.transact(Stub.TRANSACTION_onScanError, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onScanFinished(long totalSize) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(totalSize);
                    mRemote.transact(Stub.TRANSACTION_onScanFinished, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, so any renumbering
         * must be made on both ends together.
         */
        static final int TRANSACTION_onScanCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFileFound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onScanFinished = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onScanError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void onScanCompleted() throws android.os.RemoteException;

    public void onFileFound(int total, int index, HSCommonFileCache info) throws android.os.RemoteException;

    public void onScanFinished(long totalSize) throws android.os.RemoteException;

    public void onScanError(int errCode, java.lang.String errMsg) throws android.os.RemoteException;

}
