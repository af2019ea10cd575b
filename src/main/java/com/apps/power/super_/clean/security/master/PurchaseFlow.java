package com.apps.power.super_.clean.security.master;

import android.os.Handler;

public class PurchaseFlow {

    protected final SkuRequest sku;

    protected PurchaseFlow(String sku, int productType, PurchaseEnums.PurchaseCallback callback) {
        this.sku = new SkuRequest(sku, productType);
        this.callback = callback;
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

    final void deliver(final BillingError error, final boolean success) {
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (!"cancelled".equals(error.getCode())) {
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
