/*
 * Client-side proxy that turns each ClearcutService call into a binder transaction on the
 * IClearcut descriptor. Every method obtains a parcel already holding the interface token, writes
 * its arguments in a fixed order, and sends it with its own transaction code, reading back only a
 * possible exception. The receiving side decodes by code and by argument order, so changing either
 * breaks the call.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;

public final class ClearcutServiceProxy extends zzej implements ClearcutService {
    ClearcutServiceProxy(IBinder binder) {
        // Must match the descriptor that ClearcutServiceStub checks in asInterface.
        super(binder, "com.google.android.gms.ads.clearcut.IClearcut");
    }

    @Override
    public final void clearPending() throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        // Sends a null int array as the only argument.
        obtainAndWriteInterfaceToken.writeIntArray(null);
        transactAndReadExceptionReturnVoid(4, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void flush() throws RemoteException {
        // Transaction code 3 carries nothing beyond the interface token.
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void logBytes(byte[] bytes) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeByteArray(bytes);
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void logEvent(AdRequestParcelable adRequestParcelable, String str) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzel.zza(obtainAndWriteInterfaceToken, adRequestParcelable);
        obtainAndWriteInterfaceToken.writeString(str);
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void logEventWithTag(AdRequestParcelable adRequestParcelable, String str) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        // Writes the parcelable with the zzel helper before the string, the same layout logEvent
        // uses.
        zzel.zza(obtainAndWriteInterfaceToken, adRequestParcelable);
        obtainAndWriteInterfaceToken.writeString(str);
        // This null string is written on every call, so this payload differs from logEvent's by
        // one extra field as well as by its code.
        obtainAndWriteInterfaceToken.writeString(null);
        transactAndReadExceptionReturnVoid(8, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setLogSource(int i) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeInt(i);
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void setSampling(int i) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeInt(i);
        transactAndReadExceptionReturnVoid(7, obtainAndWriteInterfaceToken);
    }
}
