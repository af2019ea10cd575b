/*
 * Runs one in-app purchase in a title-less activity with no transition animations and hands the
 * outcome back to IapManager. onCreate takes the pending product from IapManager, connects to the
 * billing service, and on a shared background HandlerThread asks that service for a buy intent,
 * which it launches with request code 10001. onActivityResult checks the returned extras and
 * builds an IapPurchase on success. Every outcome after a successful start goes through
 * deliverResult, which calls IapManager.onPurchaseFinished and finishes the activity.
 */
package net.vallara.internal.service.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Window;

import com.apps.power.clean.security.master.BillingError;
import com.apps.power.clean.security.master.BillingService;
import com.apps.power.clean.security.master.IapManager;
import com.apps.power.clean.security.master.IapProduct;
import com.apps.power.clean.security.master.IapPurchase;
import com.apps.power.super_.clean.security.master.BillingUtils;
import com.apps.power.super_.clean.security.master.ResultListener;
import com.apps.power.super_.clean.security.master.ServiceLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseActivity extends Activity {
    /**
     * Static, so successive purchases reuse one thread; it is recreated only when null or no
     * longer alive.
     */
    static HandlerThread callbackThread;
    /**
     * The pending item read from IapManager in onCreate; onActivityResult reads its item type
     * again when building the purchase.
     */
    public IapProduct product;
    ServiceLogger logger;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = new ServiceLogger(getClass().getSimpleName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero animations on entry; finish does the same on exit.
        overridePendingTransition(0, 0);
        // Registers this activity with IapManager before the pending item is read.
        IapManager.getInstance().setActivity(this);
        product = IapManager.getInstance().getPendingItem();
        // With no pending product the activity just finishes, without deliverResult, so
        // onPurchaseFinished is not called.
        if (product == null) {
            finish();
            return;
        }
        final String packageName = getPackageName();
        final String developerPayload = product.getDeveloperPayload();
        logger.log("onCreate() purchasing:" + product.sku, "oldSKUs:" + product.oldSkus, "developerPayload:", developerPayload);
        IapManager.getInstance().getContext().connect(new ResultListener() {
            @Override
            public final void onResult(final Object billingService, BillingError serviceConnect_error) {
                logger.log("serviceConnect error?", serviceConnect_error);
                if (serviceConnect_error != null) {
                    // A connection error ends the purchase as "service_unavailable" without
                    // starting any background work.
                    deliverResult(null, "service_unavailable");
                    return;
                }
                if (callbackThread == null || !callbackThread.isAlive()) {
                    callbackThread = new HandlerThread("GooglePurchaseThread");
                    callbackThread.start();
                }
                // The buy intent is fetched on callbackThread's looper rather than the main
                // thread, and the purchase screen is launched from there too.
                new Handler(callbackThread.getLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        final String itemType = product.getItemType();
                        logger.log("Constructing buy intent:", product.sku);
                        try {
                            Bundle buyIntentBundle;
                            // A null or empty oldSkus list uses the plain call with 3 as the first
                            // argument; otherwise the call with the old SKUs and 5 is used.
                            if (product.oldSkus == null || product.oldSkus.isEmpty()) {
                                buyIntentBundle = ((BillingService) billingService).getBuyIntent(3, packageName, product.sku, itemType, developerPayload);
                            } else {
                                buyIntentBundle = ((BillingService) billingService).getBuyIntent(5, packageName, product.oldSkus, product.sku, itemType, developerPayload);
                            }
                            logger.log("buyIntentBundle:", buyIntentBundle.toString());
                            int response = BillingUtils.getResponseCode(buyIntentBundle);
                            // Any code other than 0 ends the purchase; for example a code of 1
                            // delivers the text BillingUtils.responseToString gives for 1.
                            if (response != 0) {
                                String errormsg = BillingUtils.responseToString(response);
                                logger.log("Unable to buy item, Error response:", errormsg);
                                deliverResult(null, errormsg);
                                return;
                            }
                            final PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            // A success code without a BUY_INTENT parcel is reported as
                            // "send_intent_failed", the same text used when launching the intent
                            // throws.
                            if (pendingIntent == null) {
                                logger.log("pendingIntent is null:", product.sku);
                                deliverResult(null, "send_intent_failed");
                                return;
                            }
                            IntentSender intentSender = pendingIntent.getIntentSender();
                            logger.log("Launching buy intent " + intentSender);
                            // 10001 must match the check in onActivityResult; the fill-in intent
                            // is empty and all flag arguments are 0.
                            startIntentSenderForResult(intentSender, 10001, new Intent(), 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            logger.log("SendIntentException while launching purchase flow:", product.sku);
                            deliverResult(null, "send_intent_failed");
                        } catch (RemoteException e2) {
                            logger.log("RemoteException while launching purchase flow:", product.sku);
                            deliverResult(null, "remote_exception_during_initialization");
                        } catch (Exception e3) {
                            logger.log("Exception while launching purchase flow:", product.sku, "err:", e3.getMessage());
                            deliverResult(null, "unknown_error");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log("onActivityResult() " + requestCode + "," + resultCode + "," + data);
        // A result for any other request code is still treated as final and ends the purchase with
        // an error.
        if (requestCode != 10001) {
            deliverResult(null, "request_code_not_match");
            return;
        }
        if (data == null) {
            logger.log("Null data in IAB activity result.");
            deliverResult(null, "bad_response_received");
            return;
        }
        // The response code comes from the extras; the purchase data and signature are kept as raw
        // strings, since both are passed on unchanged.
        int responseCode = BillingUtils.getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        logger.log("onActivityResult() requestCode=" + requestCode + " resultCode=" + resultCode);
        logger.log("Data Extras:" + data.getExtras());
        logger.log("- RESPONSE_CODE:", String.valueOf(responseCode));
        logger.log("- RESPONSE_INAPP_PURCHASE_DATA:", purchaseData);
        logger.log("- RESPONSE_INAPP_SIGNATURE:", dataSignature);
        logger.log("- KEY_ACCOUNT:" + data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"));
        logger.log("- KEY_LAST_EVENT_ID:" + data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0L));
        logger.log("- KEY_USE_DEFAULT_LOGGER:" + data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_USE_DEFAULT_LOGGER"));
        logger.log("Expected item type: ", product.getItemType());
        // Success needs both RESULT_OK (-1) and response code 0; for example RESULT_OK with code 7
        // goes to the error path below with responseToString(7).
        if (resultCode == -1 && responseCode == 0) {
            if (purchaseData == null || dataSignature == null) {
                logger.log("BUG: either purchaseData or dataSignature is null.");
                deliverResult(null, "unknown_error");
                return;
            }
            JSONObject jsonData;
            try {
                // The purchase data must parse as JSON; otherwise the result is
                // "bad_response_received".
                jsonData = new JSONObject(purchaseData);
            } catch (JSONException e) {
                e.printStackTrace();
                deliverResult(null, "bad_response_received");
                return;
            }
            // Account and last event id come from the same extras that were logged, with 0 as the
            // event id when it is missing.
            IapPurchase iapPurchase = new IapPurchase(product.getItemType(), jsonData, purchaseData, dataSignature,
                    data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"),
                    data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0L));
            deliverResult(iapPurchase, null);
            return;
        }
        String errorMessage = BillingUtils.responseToString(responseCode);
        logger.log("Payment failed:", errorMessage);
        deliverResult(null, errorMessage);
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish so the exit also uses no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Every error call passes a null purchase; a non-null error becomes a BillingError with a null
     * second argument, and the activity always finishes after reporting.
     */
    final void deliverResult(IapPurchase purchase, String error) {
        BillingError params = null;
        if (error != null) {
            params = new BillingError(error, null);
        }
        IapManager.getInstance().onPurchaseFinished(purchase, params);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger.log("onDestroy");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and do not close the activity; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
