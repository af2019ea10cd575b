/*
 * Receives Binder transactions for the IMediationRewardedVideoAdListener descriptor and turns each
 * one into a call on the abstract listener methods, which subclasses implement. asInterface goes
 * the other way: it gives callers a MediationRewardedVideoAdListener for a binder. That is the
 * same-process object when one is registered under the descriptor, and a
 * MediationRewardedVideoAdListenerProxy otherwise. The descriptor passed to zzek must match the
 * string used in asInterface, or local lookups and incoming transactions will not line up.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.internal.ads.zzek;
import com.google.android.gms.internal.ads.zzel;

public abstract class MediationRewardedVideoAdListenerStub extends zzek implements MediationRewardedVideoAdListener {
    public MediationRewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    public static MediationRewardedVideoAdListener asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy, so callers must check the result before
        // use.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
        if (queryLocalInterface instanceof MediationRewardedVideoAdListener) {
            return (MediationRewardedVideoAdListener) queryLocalInterface;
        }
        return new MediationRewardedVideoAdListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                zzq(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 2:
                zzc(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                break;
            case 3:
                zzr(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 4:
                zzs(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 5:
                zzt(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 6:
                zzu(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 7:
                zza(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), zzel.zza(parcel, zzaig.CREATOR));
                break;
            case 8:
                zzv(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 9:
                zzd(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                break;
            case 10:
                zzw(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 11:
                zzx(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 12:
                zzc(zzel.zza(parcel, Bundle.CREATOR));
                break;
            // Unknown codes return false and write nothing to the reply parcel.
            default:
                return false;
        }
        // Every handled call, even the void ones, writes a no-exception marker so the caller reads
        // its reply as success.
        parcel2.writeNoException();
        return true;
    }
}
