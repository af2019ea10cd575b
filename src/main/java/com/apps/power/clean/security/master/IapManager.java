/*
 * Runs in-app purchases from start to end: it opens the purchase screen, checks receipts, consumes
 * items and keeps a cache of owned items in step with a persistent store. One shared instance
 * holds the state that these steps share: the purchase waiting on the purchase activity,
 * verifyingItems keyed by sku while a receipt check runs, the in-memory InventoryCache and the
 * persisted PurchaseState records in purchaseStore. A purchase whose state is NONE goes to
 * startPurchaseActivity. onPurchaseFinished then saves the result as SHOULD_VERIFY and hands it to
 * verifyTransaction. Verification runs a ReceiptVerifier and, for some items, a ConsumeFlow, and
 * ends in onVerifyFinished, which updates the store and completes the pending purchase.
 * queryInventory loads owned items once, reconciles them with the store and answers every caller
 * that queued while the load ran.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.apps.power.clean.security.master.PurchaseEnums.PurchaseState;
import com.apps.power.clean.security.master.PurchaseEnums.ProductType;
import com.apps.power.clean.security.master.IapPurchase.ItemState;
import com.apps.power.super_.clean.security.master.ConsumeFlow;
import com.apps.power.super_.clean.security.master.PaymentStore;
import com.apps.power.super_.clean.security.master.ReceiptVerifier;
import com.apps.power.super_.clean.security.master.ReceiptVerifier.ReceiptResult;
import com.apps.power.super_.clean.security.master.ResultListener;
import com.apps.power.super_.clean.security.master.ServiceLogger;
import com.apps.power.super_.clean.security.master.BillingException;
import com.apps.power.super_.clean.security.master.BillingUtils;
import net.vallara.internal.service.iap.PurchaseActivity;
import org.json.JSONObject;

public final class IapManager {
    /**
     * Created eagerly. The constructor is private, so getInstance is the only way to reach this
     * object.
     */
    private static final IapManager instance = new IapManager();
    /**
     * Must be assigned from outside before any purchase or inventory query, because getContext
     * throws while it is null.
     */
    public IapContext iapContext;
    /**
     * Persists a purchase and its PurchaseState per sku. It is used without null checks, so it
     * must be set before the first state lookup.
     */
    public PaymentStore purchaseStore;
    /**
     * The single purchase handed to the purchase activity. startPurchaseActivity sets it, and
     * onPurchaseFinished takes and clears it.
     */
    PendingPurchase pendingPurchase;

    /**
     * Stores the pending purchase before the activity starts, so getPendingItem can expose its
     * product and onPurchaseFinished can complete it. A second call before the first purchase
     * finishes replaces the stored one.
     */
    static void startPurchaseActivity(final IapManager manager, final PendingPurchase pendingPurchase) {
        manager.pendingPurchase = pendingPurchase;
        Context context = manager.getContext().context;
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.addFlags(814022656);
        context.startActivity(intent);
    }

    /**
     * Last step of every verification. With an error from the verifier or consume step, the store
     * is left alone and the purchase fails. A valid receipt for a non-consumable or subscription
     * is stamped with result.on and marked VERIFIED. Any consumable, and any invalid receipt, is
     * dropped from both the cache and the store. Example: a valid consumable is deleted, error
     * stays null and pending completes. payment and result are read only when error is null, which
     * is why requestPurchase can pass nulls together with an error.
     */
    private void onVerifyFinished(final PendingPurchase pending, final IapPurchase payment, final ReceiptResult result,
                                  BillingError error) {
        final String sku = pending.product.sku;
        if (error == null) {
            if (result.valid && pending.product.productType != ProductType.CONSUMABLE) {
                payment.setPurchaseTime(result.on);
                purchaseStore.savePurchase(payment, PurchaseState.VERIFIED);
                logger.log("verifyDidFinish", "sku:", sku, "update state verified");
            } else {
                inventory.removeItem(sku);
                purchaseStore.deletePurchase(sku);
                logger.log("verifyDidFinish", "sku:", sku, "delete payment");
            }
            // An invalid receipt has already cleared the local record above. Here it turns into an
            // invalid_receipt error that carries the server's extra data under "response".
            if (!result.valid) {
                error = new BillingError("invalid_receipt", null);
                error.putExtra("response", result.extra);
            }
        }
        logger.log("verifyDidFinish", "sku:", sku, "purchaseError?", error);
        // Removed before completion, so getPurchaseState stops reporting VERIFYING for this sku
        // before any completion callback runs.
        verifyingItems.remove(sku);
        if (error == null) {
            // Only NON_CONSUMABLE items run a second verifier, with startVerify(true), to fetch
            // ItemDetails. Subscriptions and consumables complete at once below.
            if (pending.product.productType == ProductType.NON_CONSUMABLE) {
                Context context = AppContextProvider.getContext();
                // Ignores its error argument. Missing details only skip caching, and pending still
                // completes with true.
                final ResultListener entitlementCallback = new ResultListener() {
                    public final void onResult(Object data, BillingError anError) {
                        ItemDetails entitlement = (ItemDetails) data;
                        if(entitlement != null) {
                            inventory.putDetails(sku, entitlement);
                            purchaseStore.saveDetail(sku, entitlement);
                        }
                        pending.complete(true);
                    }
                };
                new ReceiptVerifier(context, payment, new ResultListener() {
                    public final void onResult(Object data, BillingError anError) {
                        ReceiptResult result = (ReceiptResult) data;
                        if (result != null) {
                            // Details come from the "data" object in the response extra. A missing
                            // or non-object value yields a bad_response_received error, which
                            // entitlementCallback ignores.
                            JSONObject dataObject = result.extra.optJSONObject("data");
                            if(dataObject != null) {
                                entitlementCallback.onResult(new ItemDetails(dataObject), null);
                            } else {
                                entitlementCallback.onResult(null, new BillingError("bad_response_received", "\'data\' is not object."));
                            }
                        } else {
                            entitlementCallback.onResult(null, anError);
                        }
                    }

                }).startVerify(true);
                return;
            }
            pending.complete(true);
            return;
        }
        pending.completeWithError(error, false);
    }

    /**
     * Verifies an owned purchase that has no check yet. It uses the stored purchase unless
     * forceQuery is set or none is stored, and in that case it looks the item up through
     * queryInventory. Example: the activity reports item_already_owned with no payment.
     * onPurchaseFinished then calls this with forceQuery=true, the inventory shows the sku, it is
     * saved as SHOULD_VERIFY and verified.
     */
    void requestPurchase(final PendingPurchase pending, boolean forceQuery) {
        final String sku = pending.product.sku;
        // Registered before the async work starts, so getPurchaseState reports VERIFYING and
        // PurchaseStateCallback rejects a second request for the same sku.
        verifyingItems.put(sku, pending);
        IapPurchase payment = forceQuery ? null : purchaseStore.getPurchase(sku);
        if (payment == null) {
            logger.log("verify() requesting payment, transaction=", pending.toString());
            queryInventory(new ResultListener() {
                public final void onResult(Object data, BillingError anError) {
                    if (anError != null) {
                        onVerifyFinished(pending, null, null, anError);
                        return;
                    }
                    IapPurchase ownedItem = inventory.getItem(sku);
                    // The sku is not among the queried items, so verification ends with
                    // item_not_owned and no payment.
                    if (ownedItem == null) {
                        onVerifyFinished(pending, null, null, new BillingError("item_not_owned", null, (byte) 0));
                        return;
                    }
                    // Persisted as SHOULD_VERIFY before checking. If the check never finishes, a
                    // later state lookup still routes this sku back through requestPurchase.
                    purchaseStore.savePurchase(ownedItem, PurchaseState.SHOULD_VERIFY);
                    verifyTransaction(pending, ownedItem);
                }

            });
            return;
        }
        verifyTransaction(pending, payment);
    }

    /**
     * Sends the receipt check to one of three paths. A verifier error finishes with that error. A
     * valid non-consumable or subscription finishes straight away. Every other case, meaning any
     * consumable or any invalid receipt, is consumed first. Example: an invalid subscription
     * receipt is consumed, then onVerifyFinished deletes it and raises invalid_receipt.
     */
    private void verifyTransaction(final PendingPurchase pending, final IapPurchase purchase) {
        final String sku = pending.product.sku;
        verifyingItems.put(sku, pending);
        logger.log("verify() start, transaction=", pending.toString());
        Context context = AppContextProvider.getContext();
        new ReceiptVerifier(context, purchase, new ResultListener() {
            public final void onResult(Object data, BillingError anError) {
                final ReceiptResult result = (ReceiptResult) data;
                if(anError != null) {
                    onVerifyFinished(pending, purchase, result, anError);
                } else if (pending.product.productType != ProductType.CONSUMABLE && result.valid) {
                    onVerifyFinished(pending, purchase, result, null);
                } else {
                    // The consume step's error replaces the verify outcome. On success it passes
                    // null, and onVerifyFinished still sees the original result.
                    new ConsumeFlow(purchase).start(new ResultListener() {
                        public final void onResult(Object consumed, BillingError anError) {
                            onVerifyFinished(pending, purchase, result, anError);
                        }

                    });
                }
            }

        }).startVerify(false);
    }

    /**
     * sku → purchase under verification. Entries are removed only in onVerifyFinished.
     */
    final HashMap<String, PendingPurchase> verifyingItems = new HashMap();
    /**
     * Held weakly so this long-lived singleton does not keep a finished activity in memory.
     */
    private WeakReference<PurchaseActivity> activityRef;
    private Map<String, BillingError> lastErrors = new HashMap();
    public final InventoryCache inventory = new InventoryCache();
    public ServiceLogger logger;
    /**
     * Stays -1 until SupportCheckCallback writes the support level it found.
     */
    public int setupState = -1;

    /**
     * new Handler() binds callbacks to the calling thread's Looper, so this must be called from a
     * thread that has one. The setup work itself is posted to the billing looper.
     */
    public static void setup(final BillingSetupListener mBillingSetupListener) {
        final BillingSetup billingSetup = new BillingSetup(AppContextProvider.getContext(), mBillingSetupListener);
        billingSetup.callbackHandler = new Handler();
        new Handler(BillingUtils.getLooper()).post(new BillingSetupTask(billingSetup));
    }

    private IapManager() {
    }

    public static IapManager getInstance() {
        return IapManager.instance;
    }

    /**
     * Checks in a fixed order. An empty sku gives NONE. An open purchase activity for this sku
     * gives PURCHASING, and a running verification gives VERIFYING. Before the inventory has
     * loaded, the stored state is returned as it is. After loading, an item that is missing or not
     * PURCHASED gives NONE. Otherwise the stored state is returned, and an owned item with no
     * record counts as SHOULD_VERIFY.
     */
    public final PurchaseState getPurchaseState(final String adcProductId) {
        if (TextUtils.isEmpty(adcProductId)) {
            return PurchaseState.NONE;
        } else {
            PurchaseActivity activity = getActivity();
            if (activity != null && adcProductId.equals(activity.product == null ? null : activity.product.sku)) {
                return PurchaseState.PURCHASING;
            } else {
                if (verifyingItems.containsKey(adcProductId)) {
                    return PurchaseState.VERIFYING;
                } else {
                    if (!inventory.loaded) {
                        PurchaseState state = purchaseStore.getState(adcProductId);
                        return state == null ? PurchaseState.NONE : state;
                    }
                    IapPurchase item = inventory.getItem(adcProductId);
                    if (item == null) {
                        return PurchaseState.NONE;
                    }
                    if (item.getState() != ItemState.PURCHASED) {
                        return PurchaseState.NONE;
                    }
                    PurchaseState purchase_state = purchaseStore.getState(adcProductId);
                    // A VERIFIED subscription whose details timestamp is earlier than
                    // TimeUtils.currentTime() is reported as NONE. Without details it keeps
                    // VERIFIED.
                    if (purchase_state == PurchaseState.VERIFIED && item.isSubscription()) {
                        ItemDetails details = inventory.getDetails(adcProductId);
                        if (details != null && details.getTimestamp() < TimeUtils.currentTime()) {
                            return PurchaseState.NONE;
                        }
                    }
                    if (purchase_state == null) {
                        purchase_state = PurchaseState.SHOULD_VERIFY;
                    }
                    return purchase_state;
                }
            }
        }
    }

    /**
     * Once loaded, the call returns a copy of the cached items at once. Otherwise it queues a
     * reconciling callback and starts one InventoryQuery only when queryTask is null, so
     * concurrent callers share a single query through inventory.listeners. loaded becomes true
     * only when the query had no error, so after a failure the next call queries again.
     */
    public final void queryInventory(final ResultListener<ArrayList<IapPurchase>> listener) {
        if (inventory.loaded) {
            if (listener != null) {
                listener.onResult(inventory.getItems(), null);
            }
        } else {
            final Context context = AppContextProvider.getContext();
            // Reconciles the fresh inventory with the store. Items that are not PURCHASED are
            // removed from both, and consumed unless they are subscriptions. PURCHASED items with
            // no state, or with NONE, become SHOULD_VERIFY. Known subscriptions get their details
            // persisted. The listener receives the item list, or null when the query failed.
            ResultListener newCallback = new ResultListener() {
                public final void onResult(Object data, BillingError anError) {
                    InventoryCache cache = (InventoryCache) data;
                    if(cache != null) {
                        Iterator itemIterator = cache.getItems().iterator();
                        while (true) {
                            if (!itemIterator.hasNext()) {
                                break;
                            }
                            IapPurchase item = (IapPurchase) itemIterator.next();
                            final String skuname = item.sku;
                            if (item.getState() != ItemState.PURCHASED) {
                                inventory.removeItem(skuname);
                                purchaseStore.deletePurchase(skuname);
                                if (!item.isSubscription()) {
                                    new ConsumeFlow(item).start(null);
                                }
                            } else {
                                PurchaseState state = purchaseStore.getState(skuname);
                                if (state == null || state == PurchaseState.NONE) {
                                    purchaseStore.savePurchase(item, PurchaseState.SHOULD_VERIFY);
                                } else if (item.isSubscription()) {
                                    ItemDetails details = inventory.getDetails(skuname);
                                    if (details != null) {
                                        purchaseStore.saveDetail(skuname, details);
                                    }
                                }
                            }
                        }
                        // Any stored purchase that no longer appears in the queried inventory is
                        // deleted, so the store holds only owned skus.
                        Iterator paymentIterator = purchaseStore.getAllPurchases().iterator();
                        while (true) {
                            if (!paymentIterator.hasNext()) {
                                break;
                            }
                            String skuitem = ((IapPurchase) paymentIterator.next()).sku;
                            if(inventory.getItem(skuitem) == null) {
                                purchaseStore.deletePurchase(skuitem);
                            }
                        }
                        // Broadcast only after a successful reconcile. On failure the listener is
                        // told but nothing is sent.
                        Intent intent = new Intent("net.vallara.service.iap.inventory_did_update");
                        BroadcastSender.getInstance(AppContextProvider.getContext()).send(intent);
                    }
                    if(listener != null) {
                        ArrayList<IapPurchase> itemsList = cache == null ? null : cache.getItems();
                        listener.onResult(itemsList, anError);
                    }
                }

            };
            if (inventory.loaded) {
                newCallback.onResult(inventory, null);
            } else {
                inventory.listeners.add(newCallback);
                // At most one query runs at a time. Later callers just wait in listeners.
                if (inventory.queryTask == null) {
                    // On success the item map is replaced under its own lock. A ReceiptVerifier is
                    // then created for each subscription to fetch its ItemDetails. Listeners are
                    // answered once the last verifier finishes, or at once when there are none or
                    // the query failed.
                    final InventoryQuery query = new InventoryQuery(context, new ResultListener() {
                        public final void onResult(Object data, final BillingError anError) {
                            ArrayList purchases = (ArrayList) data;
                            new ServiceLogger(InventoryCache.class.getSimpleName()).log(new String[]{"inventory did query:" + purchases, "error:" + anError});
                            if(purchases != null) {
                                synchronized(inventory.items) {
                                    inventory.items.clear();
                                    Iterator purchaseIterator = purchases.iterator();
                                    while (true) {
                                        if (!purchaseIterator.hasNext()) {
                                            break;
                                        }
                                        IapPurchase item = (IapPurchase) purchaseIterator.next();
                                        inventory.items.put(item.sku, item);
                                    }
                                }
                                Iterator subscriptionIterator = purchases.iterator();
                                while (true) {
                                    if (!subscriptionIterator.hasNext()) {
                                        break;
                                    }
                                    IapPurchase purchase = (IapPurchase) subscriptionIterator.next();
                                    if (purchase.isSubscription()) {
                                        final String itemSku = purchase.sku;
                                        ReceiptVerifier verifier = new ReceiptVerifier(context, purchase, new ResultListener() {
                                            public final void onResult(Object verifyData, BillingError verifyError) {
                                                ReceiptResult result = (ReceiptResult) verifyData;
                                                if(result != null) {
                                                    JSONObject dataObject = result.extra.optJSONObject("data");
                                                    ItemDetails details = dataObject == null ? null : new ItemDetails(dataObject);
                                                    if(details != null) {
                                                        inventory.putDetails(itemSku, details);
                                                    }
                                                }
                                                // Each verifier removes itself, and the one that
                                                // empties the map finishes the load. The outcome
                                                // passed on is the query's anError, not verifyError,
                                                // so failed detail checks do not stop loaded from
                                                // being set.
                                                inventory.pendingVerifiers.remove(itemSku);
                                                if(inventory.pendingVerifiers.isEmpty()) {
                                                    inventory.queryTask = null;
                                                    if(anError == null) {
                                                        inventory.loaded = true;
                                                    }
                                                    if(!inventory.listeners.isEmpty()) {
                                                        for (ResultListener<InventoryCache> queued : inventory.listeners) {
                                                            queued.onResult(inventory, anError);
                                                        }
                                                        inventory.listeners.clear();
                                                    }
                                                }
                                            }
                                        });
                                        // Every verifier is registered before any starts, so the
                                        // map cannot empty after the first one returns while
                                        // others are still unregistered.
                                        inventory.pendingVerifiers.put(itemSku, verifier);
                                    }
                                }
                            }
                            if(inventory.pendingVerifiers.isEmpty()) {
                                inventory.queryTask = null;
                                if(anError == null) {
                                    inventory.loaded = true;
                                }
                                if(!inventory.listeners.isEmpty()) {
                                    for (ResultListener<InventoryCache> queued : inventory.listeners) {
                                        queued.onResult(inventory, anError);
                                    }
                                    inventory.listeners.clear();
                                }
                           } else {
                                // Started only after the loop above has filled pendingVerifiers.
                                for (ReceiptVerifier verifier : inventory.pendingVerifiers.values()) {
                                    verifier.startVerify(true);
                                }
                            }
                        }

                    });
                    // Assigned before connecting, so a call to queryInventory made while the
                    // connection is pending sees the query in flight and does not start another.
                    inventory.queryTask = query;
                    // Blocking service calls run on the billing looper. mainHandler belongs to the
                    // calling thread, and dispatch delivers results there.
                    query.workerHandler = new Handler(BillingUtils.getLooper());
                    query.mainHandler = new Handler();
                    getContext().connect(new ResultListener() {
                        public final void onResult(Object data, BillingError anError) {
                            final BillingService service = (BillingService) data;
                            if (service != null) {
                                query.workerHandler.post(new Runnable() {
                                    public final void run() {
                                        ArrayList<IapPurchase> items = new ArrayList<IapPurchase>();
                                        // Queries "inapp" first, then "subs". A BillingException
                                        // for either type dispatches only the error, and items
                                        // already gathered are dropped.
                                        String[] types = new String[]{"inapp","subs"};
                                        for(int i = 0; i < types.length; ++i) {
                                            String type = types[i];
                                            try {
                                                items.addAll(query.queryOwnedItems(type,service));
                                            } catch(BillingException e) {
                                                query.logger.log("Exception:",e.error);
                                                query.dispatch(null, e.error);
                                                return;
                                            }
                                        }
                                        query.logger.log("query succeeded:",String.valueOf(items
                                                .size()));
                                        query.dispatch(items, null);
                                    }
                                });
                            } else {
                                // A missing service with no error reported still fails, with
                                // service_unavailable, so waiting listeners are always answered.
                                if (anError == null) {
                                    anError = new BillingError("service_unavailable", "Billing Service Unavailable", (byte) 0);
                                }
                                query.dispatch(null, anError);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Called when the purchase activity ends. The activity reference is cleared so
     * getPurchaseState stops returning PURCHASING. With no pending purchase the result is ignored.
     * item_already_owned counts as success. On success the purchase is saved as SHOULD_VERIFY and
     * cached, complete(false) is called, and verification then starts. That verification later
     * completes the same purchase again through onVerifyFinished.
     */
    public final void onPurchaseFinished(final IapPurchase payment, BillingError billingError) {
        setActivity(null);
        if (pendingPurchase != null) {
            PendingPurchase pending = pendingPurchase;
            // Cleared before any callback runs, so getPendingItem returns null from here on.
            pendingPurchase = null;
            if (billingError != null && billingError.getCode().equals("item_already_owned")) {
                billingError = null;
            }
            if (billingError != null) {
                pending.completeWithError(billingError, true);
            } else {
                if (payment != null) {
                    purchaseStore.savePurchase(payment, PurchaseState.SHOULD_VERIFY);
                    inventory.addItem(payment);
                }
                pending.complete(false);
                // Without a payment object, for example after item_already_owned, the owned item
                // is found through a fresh inventory query.
                if (payment == null) {
                    requestPurchase(pending, true);
                } else {
                    verifyTransaction(pending, payment);
                }
            }
        }
    }

    public final void setActivity(final PurchaseActivity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * Every purchase launch and inventory query goes through here, so they fail with this
     * RuntimeException until iapContext is set.
     */
    public final IapContext getContext() {
        if (iapContext == null) {
            throw new RuntimeException("Please call initialize of IAP first.");
        }
        IapContext iapContext1 = iapContext;
        return iapContext1;
    }

    public final PurchaseActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public final IapProduct getPendingItem() {
        return pendingPurchase == null ? null : pendingPurchase.product;
    }
}
