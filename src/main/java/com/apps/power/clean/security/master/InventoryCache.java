/*
 * Keeps owned purchases by sku, plus ItemDetails per sku, in memory for IapManager. Its
 * package-private fields coordinate loading: queryTask is non-null while a query runs, loaded is
 * set after a query without error, pendingVerifiers tracks subscription detail checks, and
 * listeners wait for the load to end.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.ResultListener;
import com.apps.power.super_.clean.security.master.ReceiptVerifier;

import java.util.ArrayList;
import java.util.HashMap;

public final class InventoryCache {
    InventoryQuery queryTask;
    boolean loaded = false;
    final HashMap<String, IapPurchase> items = new HashMap<String, IapPurchase>();
    private final HashMap<String, ItemDetails> details = new HashMap<String, ItemDetails>();
    final HashMap<String, ReceiptVerifier> pendingVerifiers = new HashMap<String, ReceiptVerifier>();
    final ArrayList<ResultListener<InventoryCache>> listeners = new ArrayList<ResultListener<InventoryCache>>();

    InventoryCache() {
        super();
    }

    final IapPurchase getItem(final String adcProductId) {
        return this.items.get(adcProductId);
    }

    /**
     * Returns a new list, so callers can iterate while the map changes. The order follows HashMap
     * iteration, not purchase order.
     */
    final ArrayList<IapPurchase> getItems() {
        return new ArrayList<IapPurchase>(this.items.values());
    }

    public final void addItem(final IapPurchase item) {
        this.items.put(item.sku, item);
    }

    public final void putDetails(final String sku, final ItemDetails details) {
        this.details.put(sku, details);
    }

    /**
     * Removing a sku that is absent does nothing. Details for the sku are kept.
     */
    final void removeItem(final String sku) {
        if(this.items.containsKey(sku)) {
            this.items.remove(sku);
        }
    }

    final ItemDetails getDetails(final String sku) {
        return this.details.get(sku);
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + "(" + this.items + ")";
    }
}
