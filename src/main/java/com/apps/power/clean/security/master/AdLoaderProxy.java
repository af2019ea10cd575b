package com.apps.power.clean.security.master;

import android.os.RemoteException;

import java.util.List;

/**
 * An interstitial loader living in another process, reached through remoteLoader. Once canceled
 * it starts no load and passes no result on.
 */
public final class AdLoaderProxy {
    boolean canceled;
    RemoteLoader remoteLoader;

    AdLoaderProxy(RemoteLoader remoteLoader) {
        this.remoteLoader = remoteLoader;
    }

    public interface RemoteLoader {
        void load(RemoteLoadListener listener) throws RemoteException;

        void cancel() throws RemoteException;
    }

    public static final class RemoteLoadListener {
        private final AdLoaderProxy proxy;
        private final InterstitialAdLoader.ProxyLoadListener listener;

        RemoteLoadListener(AdLoaderProxy proxy, InterstitialAdLoader.ProxyLoadListener listener) {
            this.proxy = proxy;
            this.listener = listener;
        }

        public void onAdReceived(List<AppInterstitialAd> ads) {
            if (!proxy.canceled) {
                listener.onAdReceived(ads);
            }
        }

        public void onAdFinished(AdError error) {
            if (!proxy.canceled) {
                listener.onAdFinished(error);
            }
        }
    }
}
