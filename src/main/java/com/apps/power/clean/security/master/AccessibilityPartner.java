package com.apps.power.clean.security.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of HSAccPartnerService: lets another process register node filters with the
 * accessibility service of this process, replay an event type, ask whether the service runs, and
 * perform a global action.
 */
public interface AccessibilityPartner extends IInterface {
    int registerFilter(NodeFilter filter) throws RemoteException;

    void handleEvent(int eventType) throws RemoteException;

    boolean isAccessibilityAvailable() throws RemoteException;

    boolean performGlobalAction(int globalAction) throws RemoteException;

    abstract class Stub extends Binder implements AccessibilityPartner {
        static final String DESCRIPTOR = "com.apps.power.clean.security.master.AccessibilityPartner";
        static final int TRANSACTION_REGISTER_FILTER = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_HANDLE_EVENT = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_IS_AVAILABLE = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_GLOBAL_ACTION = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AccessibilityPartner asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AccessibilityPartner) {
                return (AccessibilityPartner) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_REGISTER_FILTER:
                    data.enforceInterface(DESCRIPTOR);
                    NodeFilter filter = data.readInt() != 0 ? NodeFilter.CREATOR.createFromParcel(data) : null;
                    int id = registerFilter(filter);
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                case TRANSACTION_HANDLE_EVENT:
                    data.enforceInterface(DESCRIPTOR);
                    handleEvent(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_IS_AVAILABLE:
                    data.enforceInterface(DESCRIPTOR);
                    boolean available = isAccessibilityAvailable();
                    reply.writeNoException();
                    reply.writeInt(available ? 1 : 0);
                    return true;
                case TRANSACTION_GLOBAL_ACTION:
                    data.enforceInterface(DESCRIPTOR);
                    boolean done = performGlobalAction(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(done ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements AccessibilityPartner {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int registerFilter(NodeFilter filter) throws RemoteException {
                Parcel data = start();
                if (filter != null) {
                    data.writeInt(1);
                    filter.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                Parcel reply = call(TRANSACTION_REGISTER_FILTER, data);
                int id = reply.readInt();
                reply.recycle();
                return id;
            }

            @Override
            public void handleEvent(int eventType) throws RemoteException {
                Parcel data = start();
                data.writeInt(eventType);
                call(TRANSACTION_HANDLE_EVENT, data).recycle();
            }

            @Override
            public boolean isAccessibilityAvailable() throws RemoteException {
                Parcel reply = call(TRANSACTION_IS_AVAILABLE, start());
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean performGlobalAction(int globalAction) throws RemoteException {
                Parcel data = start();
                data.writeInt(globalAction);
                Parcel reply = call(TRANSACTION_GLOBAL_ACTION, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }
        }
    }
}
