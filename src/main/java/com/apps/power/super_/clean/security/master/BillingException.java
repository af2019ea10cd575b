package com.apps.power.super_.clean.security.master;

public final class BillingException extends Exception {

    public final BillingError error;

    public BillingException(BillingError billingError) {
        this.error = billingError;
    }
}
