/*
 * Starts an in-app purchase for one sku and relays its progress to a PurchaseCallback. start
 * refuses with "multiple_request" when IapManager already has an activity. Otherwise it hands
 * itself to IapManager.setup through a PurchaseStateCallback, and complete and completeWithError
 * are the hooks that report back later. Every callback call is posted through the Handler created
 * in start, so it runs on the thread that started the flow.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.BillingError;
import com.apps.power.clean.security.master.IapManager;
import com.apps.power.clean.security.master.IapProduct;
import com.apps.power.clean.security.master.PendingPurchase;
import com.apps.power.clean.security.master.PurchaseEnums;
import com.apps.power.clean.security.master.PurchaseStateCallback;

import android.os.Handler;

public class PurchaseFlow extends PendingPurchase {

    protected final SkuRequest sku;

    /**
     * The sku and product type are kept twice: as a SkuRequest used by toString, and as an
     * IapProduct in the inherited product field.
     */
    protected PurchaseFlow(String sku, int productType, PurchaseEnums.PurchaseCallback callback) {
        this.sku = new SkuRequest(sku, productType);
        this.callback = callback;
        this.product = new IapProduct(sku, productType);
    }

    public void start() {
        // callback looper
        this.handler = new Handler();
        IapManager iapManager = IapManager.getInstance();
        if (iapManager.getActivity() != null) {
            deliver(new BillingError("multiple_request", "item_purchasing"), true);
        } else {
            iapManager.setup(new PurchaseStateCallback(iapManager, this));
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(sku=" + this.sku.sku + ",type=" + this.sku.getProductType() + ",payload=" + this.sku.getPayload() + ")";
    }

    /**
     * A "cancelled" error is dropped silently, so neither onSuccess nor onFailure runs when the
     * user cancels. Otherwise success picks onSuccess, which receives the error as passed, or
     * onFailure. Requires start to have run first, since handler is set only there.
     */
    final void deliver(final BillingError error, final boolean success) {
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (error == null || !"cancelled".equals(error.getCode())) {
                        if (success) {
                            PurchaseFlow.this.callback.onSuccess(error);
                        } else {
                            PurchaseFlow.this.callback.onFailure(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * complete(false) only switches the loading indicator on and reports nothing; complete(true)
     * hides it and reports success with a null error.
     */
    @Override
    public void complete(boolean verified) {
        dispatchLoading(!verified);
        if (verified) {
            deliver(null, true);
        }
    }

    /**
     * Hides the loading indicator first, then reports the failure through onFailure unless the
     * error is a cancel.
     */
    @Override
    public void completeWithError(BillingError error, boolean beforeVerify) {
        dispatchLoading(false);
        deliver(error, false);
    }

    PurchaseEnums.PurchaseCallback callback;
    private Handler handler;

    final void dispatchLoading(final boolean loading) {
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (loading) {
                        PurchaseFlow.this.callback.showLoading();
                    } else {
                        PurchaseFlow.this.callback.hideLoading();
                    }
                }
            });
        }
    }
}
