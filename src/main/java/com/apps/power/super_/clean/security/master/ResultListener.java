/*
 * Callback for one async result plus a BillingError, null on success.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.BillingError;

public interface ResultListener<T> {

    void onResult(T result, BillingError error);
}
