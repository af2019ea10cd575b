package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's side of ads and of "remove ads": native ad placements (through NativeAdManager) and
 * the remove-ads products of the IAP service. Ads are off once any remove-ads product is VERIFIED.
 */
public final class AdManager {
    public static final String LIFETIME_PRODUCT_ID = "remove_ads_lifetime";
    public static final String ANNUAL_PRODUCT_ID = "remove_ads_annual";
    public static final String QUARTERLY_PRODUCT_ID = "remove_ads_quarterly";
    public static final String MONTHLY_PRODUCT_ID = "remove_ads_monthly";
    public static final String LIFETIME_FREE_PRODUCT_ID = "remove_ads_lifetime_free";
    public static final String ANNUAL_FREE_PRODUCT_ID = "remove_ads_annual_free";
    public static final String QUARTERLY_FREE_PRODUCT_ID = "remove_ads_quarterly_free";
    public static final String MONTHLY_FREE_PRODUCT_ID = "remove_ads_monthly_free";
    static final String[] PRODUCT_IDS = {LIFETIME_PRODUCT_ID, ANNUAL_PRODUCT_ID, QUARTERLY_PRODUCT_ID,
            MONTHLY_PRODUCT_ID, LIFETIME_FREE_PRODUCT_ID, ANNUAL_FREE_PRODUCT_ID, QUARTERLY_FREE_PRODUCT_ID,
            MONTHLY_FREE_PRODUCT_ID};

    private static final AdManager instance = new AdManager();
    private static volatile Boolean adFree;
    private static boolean initialized;
    private static final Set<String> activatedPlacements = new HashSet<>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Listener> listeners = new ArrayList<>();
    private final List<ContentObserver> purchaseObservers = new ArrayList<>();

    /**
     * Told when the purchase state changes, so screens can rebuild what depends on it (the drawer
     * drops its "remove ads" item).
     */
    public interface Listener {
        void onListChanged();

        void onListReset();
    }

    public static class ListenerAdapter implements Listener {
        @Override
        public void onListChanged() {
        }

        @Override
        public void onListReset() {
        }
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Once per process: readies the IAP service and synchronizes the purchases on the main thread.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        BillingSetup.initialize(AppContext.getContext());
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                IapManager.setup(new BillingSetupListener() {
                    @Override
                    public void onResult(Object purchases, BillingError error) {
                        purchaseSync();
                    }
                });
            }
        });
    }

    // ---- remove ads ----

    /**
     * True when any remove-ads product is VERIFIED by the IAP service.
     */
    public static boolean isAdFree() {
        Boolean free = adFree;
        if (free == null) {
            purchaseSync();
            free = adFree;
        }
        return free;
    }

    /**
     * The IAP service is set up and the billing service answered its support check.
     */
    public static boolean isIapReady() {
        return IapManager.getInstance().iapContext != null && IapManager.getInstance().setupState >= 0;
    }

    /**
     * In-app items can be bought on this device.
     */
    public static boolean isRemoveAdsAvailable() {
        return IapManager.getInstance().setupState >= 2;
    }

    /**
     * Reads the purchase state of every remove-ads product again. When it changed, the purchase
     * observers and the listeners are told.
     */
    public static void purchaseSync() {
        BillingSetup.initialize(AppContext.getContext());
        boolean free = false;
        for (String productId : PRODUCT_IDS) {
            if (IapProduct.PurchaseState.VERIFIED == IapManager.getInstance().getPurchaseState(productId)) {
                free = true;
                break;
            }
        }
        Boolean old = adFree;
        adFree = free;
        if (old != null && old != free) {
            instance.notifyPurchaseChanged();
        }
    }

    public final void registerPurchaseObserver(ContentObserver observer) {
        synchronized (purchaseObservers) {
            if (!purchaseObservers.contains(observer)) {
                purchaseObservers.add(observer);
            }
        }
    }

    final void notifyPurchaseChanged() {
        synchronized (purchaseObservers) {
            for (ContentObserver observer : purchaseObservers) {
                observer.dispatchChange(false, null);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Listener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (Listener listener : copy) {
                    listener.onListChanged();
                }
            }
        });
    }

    /**
     * Buys a remove-ads product. The callback hears the outcome; the billing stand-in answers
     * unpaid, so it fails.
     */
    public static void purchase(String productId, int productType, PurchaseEnums.PurchaseCallback callback) {
        init();
        new com.apps.power.super_.clean.security.master.PurchaseFlow(productId, productType, callback) {
        }.start();
    }

    public static final class InitTask implements Runnable {
        final AdManager manager;

        public InitTask(AdManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            init();
        }
    }

    public static final class PurchaseSyncTask implements Runnable {
        final AdManager manager;

        public PurchaseSyncTask(AdManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            purchaseSync();
        }
    }

    /**
     * Receives "net.vallara.service.iap.inventory_did_update" from IapManager.
     */
    public static final class InventoryReceiver extends BroadcastReceiver {
        final AdManager manager;

        public InventoryReceiver(AdManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            purchaseSync();
            synchronized (manager.listeners) {
                for (Listener listener : new ArrayList<>(manager.listeners)) {
                    listener.onListReset();
                }
            }
        }
    }

    // ---- native ad placements ----

    public static void activatePlacement(String appPlacement) {
        synchronized (activatedPlacements) {
            activatedPlacements.add(appPlacement);
        }
        NativeAdManager.commitPlacements(Collections.singleton(appPlacement), Collections.<String>emptySet());
    }

    public static void recordChance(String appPlacement) {
        NativeAdManager.recordChance(appPlacement);
    }

    public static void recordFrontChance(String appPlacement) {
        NativeAdManager.recordFrontChance(appPlacement);
    }

    public static AdLoader createAd(String appPlacement) {
        return NativeAdManager.createAd(appPlacement);
    }

    public static List<NativeAdWrapper> fetchOne2(String appPlacement) {
        if (isAdFree()) {
            return new ArrayList<>();
        }
        return NativeAdManager.fetchOne(appPlacement);
    }

    public static void preload3(String appPlacement) {
        if (!isAdFree()) {
            NativeAdManager.preload(appPlacement);
        }
    }

    /**
     * Preloads every placement activated so far.
     */
    public static void preload() {
        if (isAdFree()) {
            return;
        }
        synchronized (activatedPlacements) {
            for (String appPlacement : activatedPlacements) {
                NativeAdManager.preload(appPlacement);
            }
        }
    }

    /**
     * True when an activated placement holds a ready (cached, unexpired) ad.
     */
    public static boolean isReady() {
        if (isAdFree()) {
            return false;
        }
        synchronized (activatedPlacements) {
            for (String appPlacement : activatedPlacements) {
                if (NativeAdManager.isActive(appPlacement) && NativeAdManager.maxCachedPrice(appPlacement) > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
