/*
 * Binder interface with seven remote calls for sending log events and raw bytes, setting sampling
 * and source, and flushing or clearing pending data; ClearcutServiceProxy implements it for remote
 * binders.
 */
package com.apps.power.clean.security.master;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClearcutService extends IInterface {
    void clearPending() throws RemoteException;

    void flush() throws RemoteException;

    void logBytes(byte[] bytes) throws RemoteException;

    void logEvent(AdRequestParcelable adRequestParcelable, String str) throws RemoteException;

    void logEventWithTag(AdRequestParcelable adRequestParcelable, String str) throws RemoteException;

    void setLogSource(int i) throws RemoteException;

    void setSampling(int i) throws RemoteException;
}
