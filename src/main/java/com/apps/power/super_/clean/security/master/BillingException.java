/*
 * Checked exception that carries a BillingError in a public final field, for callers to inspect.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.BillingError;

public final class BillingException extends Exception {

    public final BillingError error;

    public BillingException(BillingError billingError) {
        this.error = billingError;
    }
}
