/*
 * Declares the Binder interface for mediation rewarded-video callbacks. Most methods take an
 * IObjectWrapper, some add an int or a zzaig event object, and zzc also has a Bundle-only form.
 * Each may throw RemoteException when the call crosses processes.
 * MediationRewardedVideoAdListenerStub maps incoming transactions onto these methods.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaig;

public interface MediationRewardedVideoAdListener extends IInterface {
    void zza(IObjectWrapper objectWrapper, zzaig eventInfo) throws RemoteException;

    void zzc(Bundle bundle) throws RemoteException;

    void zzc(IObjectWrapper objectWrapper, int i) throws RemoteException;

    void zzd(IObjectWrapper objectWrapper, int i) throws RemoteException;

    void zzq(IObjectWrapper objectWrapper) throws RemoteException;

    void zzr(IObjectWrapper objectWrapper) throws RemoteException;

    void zzs(IObjectWrapper objectWrapper) throws RemoteException;

    void zzt(IObjectWrapper objectWrapper) throws RemoteException;

    void zzu(IObjectWrapper objectWrapper) throws RemoteException;

    void zzv(IObjectWrapper objectWrapper) throws RemoteException;

    void zzw(IObjectWrapper objectWrapper) throws RemoteException;

    void zzx(IObjectWrapper objectWrapper) throws RemoteException;
}
