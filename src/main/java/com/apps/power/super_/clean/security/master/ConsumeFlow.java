/*
 * Consumes a single consumable purchase through the bound billing service and reports the outcome
 * to a ResultListener. start connects through the shared IapContext, then runs the blocking
 * consume call on the shared worker Looper. deliver posts the result back through the Handler that
 * start created on the caller's thread. The result passed to the listener is always the purchase,
 * with a null BillingError meaning success. Non-consumable purchases are rejected before any
 * connection is made.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.BillingError;
import com.apps.power.clean.security.master.BillingService;
import com.apps.power.clean.security.master.IapContext;
import com.apps.power.clean.security.master.IapManager;
import com.apps.power.clean.security.master.IapPurchase;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

public final class ConsumeFlow {

    ResultListener<IapPurchase> listener;
    final IapPurchase purchase;
    Handler handler;

    public ConsumeFlow(IapPurchase purchase) {
        this.purchase = purchase;
    }

    /**
     * Returns null on success, otherwise an error. An empty or null token gives "missing_token"
     * without calling the service. A non-zero response is named through
     * BillingUtils.responseToString, so 8 gives "item_not_owned". A RemoteException's message
     * becomes the error detail.
     */
    static private BillingError consume(IapPurchase purchase, BillingService service) {
        String purchaseToken = purchase.token;
        BillingError error = null;
        if (TextUtils.isEmpty(purchaseToken)) {
            error = new BillingError("missing_token", null);
        } else {
            try {
                int response = service.consumePurchase(3, purchase.packageName, purchaseToken);
                if (response != 0) {
                    error = new BillingError(BillingUtils.responseToString(response), null);
                }
            } catch (RemoteException e) {
                error = new BillingError("remote_exception_during_initialization", e.getMessage());
            }
        }
        return error;
    }


    public final void start(ResultListener<IapPurchase> listener) {
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one; deliver later posts results there.
        this.handler = new Handler();
        this.listener = listener;
        if (purchase.isNonConsumable()) {
            deliver(new BillingError("invalid_consumption_attempt", "non-consumable"), this.listener);
        } else {
            IapContext iapContext = IapManager.getInstance().getContext();
            Context context = iapContext.context;
            final ServiceLogger logger = new ServiceLogger(context, this.getClass().getSimpleName());
            iapContext.connect(new ResultListener() {
                @Override
                public final void onResult(Object obj, BillingError billingError) {
                    final BillingService service = (BillingService) obj;
                    // A connection error is reported as "service_unavailable", and the original
                    // error is not passed on.
                    if (billingError != null) {
                        ConsumeFlow.this.deliver(new BillingError("service_unavailable", null), ConsumeFlow.this.listener);
                    } else if (ConsumeFlow.this.handler != null) {
                        // With a handler present (start sets one before connecting), the blocking
                        // consume call moves onto the shared worker thread; the result still goes
                        // back through deliver.
                        new Handler(BillingUtils.getLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                logger.log("Consuming sku:", ConsumeFlow.this.purchase.sku, "token:", ConsumeFlow.this.purchase.token);
                                BillingError consume = consume(ConsumeFlow.this.purchase, service);
                                logger.log(consume == null ? "consumed " + ConsumeFlow.this.purchase.sku : "consume failed " + ConsumeFlow.this.purchase.sku + ": " + consume);
                                ConsumeFlow.this.deliver(consume, ConsumeFlow.this.listener);
                            }
                        });
                    } else {
                        // Without a handler the consume call runs directly on the thread that
                        // invoked the connect callback.
                        logger.log("Consuming sku:", ConsumeFlow.this.purchase.sku, "token:", ConsumeFlow.this.purchase.token);
                        BillingError consume = consume(ConsumeFlow.this.purchase, service);
                        logger.log(consume == null ? "consumed " + ConsumeFlow.this.purchase.sku : "consume failed " + ConsumeFlow.this.purchase.sku + ": " + consume);
                        ConsumeFlow.this.deliver(consume, ConsumeFlow.this.listener);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when listener is null. With a handler the callback is posted to the thread that
     * called start; otherwise it runs synchronously on the current thread.
     */
    final void deliver(final BillingError error, final ResultListener<IapPurchase> listener) {
        if (listener != null) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onResult(ConsumeFlow.this.purchase, error);
                    }
                });
            } else {
                listener.onResult(this.purchase, error);
            }
        }
    }
}
