/*
 * Picks the next step for a purchase once setup ends. A setup error becomes
 * inventory_synchronize_failed with the original as its cause. Otherwise the current state
 * decides: NONE opens the purchase activity, VERIFYING rejects with multiple_request,
 * SHOULD_VERIFY verifies the stored purchase and VERIFIED completes at once.
 */
package com.apps.power.clean.security.master;


import com.apps.power.clean.security.master.PurchaseEnums.PurchaseState;

public final class PurchaseStateCallback implements BillingSetupListener {
    final IapManager manager;
    final PendingPurchase pending;
    public PurchaseStateCallback(IapManager manager, PendingPurchase pending) {

        this.manager = manager;
        this.pending = pending;
    }

    public final void onResult(final Object data, BillingError anError) {

        if (anError != null) {
            BillingError mError = new BillingError("inventory_synchronize_failed", null);
            mError.cause = anError;
            pending.completeWithError(mError, true);
        } else {
            PurchaseState state = manager.getPurchaseState(pending.product.sku);
            switch(state) {
                case NONE: {
                    IapManager.startPurchaseActivity(manager, pending);
                    break;
                }
                case VERIFYING: {
                    pending.completeWithError(new BillingError("multiple_request", "item_verifying"), true);
                    break;
                }
                case SHOULD_VERIFY: {
                    manager.requestPurchase(pending, false);
                    break;
                }
                case VERIFIED: {
                    pending.complete(true);
                    break;
                }
                // PURCHASING, and any other value, takes no action here, so the pending purchase
                // gets no completion from this callback.
                default: {
                    break;
                }
            }
        }
    }
}
