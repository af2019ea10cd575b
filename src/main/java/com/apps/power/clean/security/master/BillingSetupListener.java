package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.ResultListener;

/**
 * Told when the billing setup (service check and inventory sync) has finished, with the owned
 * purchases or the error.
 */
public interface BillingSetupListener extends ResultListener {
}
