package com.apps.power.clean.security.master;

/**
 * A purchase request waiting for its outcome. IapManager completes it once the purchase is made
 * and again when verification ends, or with an error.
 */
public abstract class PendingPurchase {
    public IapProduct product;

    /**
     * @param verified false while the purchase still has to be verified, true when it is done
     */
    public abstract void complete(boolean verified);

    /**
     * @param beforeVerify true when the purchase failed before verification started
     */
    public abstract void completeWithError(BillingError error, boolean beforeVerify);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + product + ")";
    }
}
