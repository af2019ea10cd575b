/*
 * Obtains rewarded-video ad objects from a remote creator identified by the
 * RewardedVideoAdCreatorImpl class name given to the RemoteCreator base. getRemoteCreatorInterface
 * turns the creator binder into a RewardedVideoAdCreator. createRewardedVideoAd then asks that
 * creator for a new ad binder and wraps it as a RewardedVideoAd, using the same local-or-proxy
 * choice.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.KeepAnnotation;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

@KeepAnnotation
public final class RewardedVideoAdCreatorClient extends RemoteCreator {
    public RewardedVideoAdCreatorClient() {
        super("com.google.android.gms.ads.reward.RewardedVideoAdCreatorImpl");
    }

    @Override
    protected final Object getRemoteCreatorInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // An object found locally under this descriptor is used directly; any other binder is
        // wrapped in a proxy that forwards calls across the process boundary.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
        if (queryLocalInterface instanceof RewardedVideoAdCreator) {
            return (RewardedVideoAdCreator) queryLocalInterface;
        }
        return new RewardedVideoAdCreatorProxy(iBinder);
    }

    public final RewardedVideoAd createRewardedVideoAd(Context context, AdRequestInfo adRequestInfo) {
        RewardedVideoAd rewardedVideoAd;
        try {
            // The Context is wrapped as an IObjectWrapper because that is the type the creator's
            // newRewardedVideoAd accepts.
            IObjectWrapper contextWrapper = ObjectWrapper.wrap(context);
            IBinder newRewardedVideoAd = ((RewardedVideoAdCreator) getRemoteCreator(context)).newRewardedVideoAd(contextWrapper, adRequestInfo);
            if (newRewardedVideoAd == null) {
                return null;
            }
            IInterface queryLocalInterface = newRewardedVideoAd.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAd");
            if (queryLocalInterface instanceof RewardedVideoAd) {
                rewardedVideoAd = (RewardedVideoAd) queryLocalInterface;
            } else {
                rewardedVideoAd = new RewardedVideoAdProxy(newRewardedVideoAd);
            }
            return rewardedVideoAd;
        } catch (RemoteException | RemoteCreatorException e) {
            return null;
        }
    }
}
