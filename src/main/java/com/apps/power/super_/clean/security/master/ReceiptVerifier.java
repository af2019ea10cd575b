/*
 * Sends a purchase's receipt to a verification server over HTTP and turns the JSON reply into a
 * ReceiptResult or a BillingError for one ResultListener. startVerify captures a Handler on the
 * calling thread, then builds the request body on the shared worker Looper and calls request
 * there, which blocks on the HTTP send. request reads meta.code from the reply body. A 200 yields
 * a valid result, a 400 with ReceiptInvalid yields an invalid result, and other handled outcomes
 * become errors. Results are posted back to the starting thread through deliver.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.AppContextProvider;
import com.apps.power.clean.security.master.BillingError;
import com.apps.power.clean.security.master.IapPurchase;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiptVerifier {
    final ServiceLogger logger;
    final IapPurchase purchase;
    ResultListener<ReceiptResult> listener;
    private Handler handler;
    final Context context;

    /**
     * A non-empty override URL always wins. Without one, an empty app key selects the test
     * endpoint and any other key the production endpoint.
     */
    static String getVerifyUrl() {
        if (TextUtils.isEmpty(AppContextProvider.getVerifyUrlOverride())) {
            return Utils.isEmpty(AppContextProvider.getAppKey()) ? START_TEST_VERIFY_URL : START_VERIFY_URL;
        }
        return AppContextProvider.getVerifyUrlOverride();
    }

    public ReceiptVerifier(Context context, IapPurchase iapPurchase, ResultListener<ReceiptResult> listener) {
        this.context = context;
        this.purchase = iapPurchase;
        this.listener = listener;
        this.logger = new ServiceLogger(context, getClass().getSimpleName());
    }

    /**
     * With no listener the result is dropped. With no handler, because startVerify has not run,
     * the listener runs on the current thread.
     */
    private void deliver(final ReceiptResult receiptResult, final BillingError error) {
        if (this.listener != null) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ReceiptVerifier.this.listener.onResult(receiptResult, error);
                    }
                });
            } else {
                this.listener.onResult(receiptResult, error);
            }
        }
    }

    /**
     * Wraps a code and message into a BillingError and attaches the parsed reply under "response"
     * when there is one, so callers can inspect it.
     */
    private void report(String code, String message, Object json) {
        BillingError error = new BillingError(code, message);
        if (json != null) {
            error.putExtra("response", json);
        }
        this.deliver(null, error);
    }

    /**
     * Runs on the worker thread and blocks until the POST completes. Each handled outcome ends in
     * exactly one deliver or report call. A meta code other than 200, 400 or 500, or a result type
     * other than SUCCESS or FAILURE, leaves the listener uncalled.
     */
    final void request(String uri, JSONObject paramsJson) {
        this.logger.log("connecting with", uri, "(", paramsJson, ") sku:", this.purchase.sku, Thread.currentThread().getName());
        HttpRequest httpRequest = new HttpRequest(uri, HttpConnection.Method.POST, paramsJson);
        httpRequest.send();
        if (httpRequest.getResultType() == HttpTask.Result.SUCCESS) {
            JSONObject json = httpRequest.getJson();
            if (json == null) {
                this.report("bad_response_received", httpRequest.statusCode + " Server Response Json is null", null);
            } else {
                this.logger.log("connection succeeded, body:", json.toString());
                JSONObject metaJson;
                int code;
                try {
                    // A reply without a meta object or an integer meta.code is reported as
                    // "bad_response_received" with the reply attached, and processing stops.
                    metaJson = json.getJSONObject("meta");
                    code = metaJson.getInt("code");
                } catch (JSONException jsonException) {
                    this.report("bad_response_received", httpRequest.statusCode + "Server Response Json exception:" + jsonException.getMessage(), json);
                    return;
                }
                this.logger.log("meta code:", String.valueOf(code));
                // Example: meta code 200 with success_type NeedRetry, in any case, is reported as
                // bad_response_received. Any other success_type, including a missing one read as
                // an empty string, gives a valid result whose expiry comes from
                // httpRequest.getExpiry().
                if (code == SERVER_SUCCESS_CODE) {
                    String successType = metaJson.optString("success_type");
                    this.logger.log("response:", successType);
                    if ("NeedRetry".equalsIgnoreCase(successType)) {
                        this.report("bad_response_received", successType, json);
                    } else {
                        this.deliver(new ReceiptResult(true, httpRequest.getExpiry(), json), null);
                    }
                } else if (code == ERROR_CODE) {
                    // For code 400 the error_type decides, compared without regard to case.
                    // ParameterError maps to "developer_error". ReceiptInvalid gives a non-error
                    // result with valid false and expiry 0. Anything else is a bad response.
                    String errorType = metaJson.optString("error_type");
                    if ("ParameterError".equalsIgnoreCase(errorType)) {
                        this.report("developer_error", errorType, json);
                    } else if (ERROR_RECEIPT_INVALID.equalsIgnoreCase(errorType)) {
                        this.deliver(new ReceiptResult(false, 0L, json), null);
                    } else {
                        this.report("bad_response_received", "meta=400 Server Response Error:" + errorType, json);
                    }
                } else if (code == SERVER_ERROR_CODE) {
                    this.report("bad_response_received", "meta=500 Server Internal error", json);
                }
            }
        } else if (httpRequest.getResultType() == HttpTask.Result.FAILURE) {
            // A transport failure passes on the request's own BillingError when it has one;
            // otherwise it builds "bad_response_received" from the request's error message.
            BillingError error = httpRequest.getError();
            this.logger.log("connection failed: " + error);
            BillingError bete;
            if (error == null) {
                bete = new BillingError("bad_response_received", httpRequest.errorMessage);
            } else {
                bete = error;
            }
            this.deliver(null, bete);
        }
    }

    private static final String ERROR_RECEIPT_INVALID = "ReceiptInvalid";
    /**
     * These codes are compared against meta.code in the reply body, not against the HTTP status
     * code.
     */
    static final int ERROR_CODE = 400;

    static final int SERVER_ERROR_CODE = 500;
    static final int SERVER_SUCCESS_CODE = 200;

    static final String START_TEST_VERIFY_URL = "http://test-service.billing.example/receipt/verify";

    static final String START_VERIFY_URL = "https://service.billing.example/receipt/verify";
    private static final String QUERY_PARAM_RECEIPT_SIGNATURE = "receipt_signature";
    private static final String QUERY_PARAM_PRODUCT_ID = "product_id";
    private static final String QUERY_PARAM_RECEIPT = "receipt";
    private static final String QUERY_PARAM_RECEIPT_DATA = "receipt_data";
    private static final String QUERY_PARAM_PLATFORM = "platform";
    private static final String QUERY_PARAM_SOURCE = "source";
    private static final String QUERY_PARAM_DEVICE_ID = "device_id";
    private static final String QUERY_PARAM_USER_INFO = "user_info";
    private static final String QUERY_PARAM_BUNDLE_ID = "bundle_id";
    private static final String QUERY_PARAM_GOOGLE_ACCOUNT = "google_account";
    private static final String QUERY_PARAM_GOOGLE_EVENT_ID = "google_event_id";
    private static final String QUERY_PARAM_CUSTOMER_USER_ID = "customer_user_id";

    /**
     * needDetail selects the detail endpoint, which is the verify URL with "_detail" appended, and
     * a smaller body holding only platform, source, receipt and bundle id. Otherwise the body also
     * carries the account, event id and an empty device id. It adds user info when present, and
     * the customer user id when tracking is on and an id is set.
     */
    public final void startVerify(final boolean needDetail) {
        // Captured before posting so deliver can return results to this thread; startVerify must
        // therefore be called on a thread with a Looper.
        this.handler = new Handler();
        new Handler(BillingUtils.getLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (needDetail) {
                    ReceiptVerifier receiptVerifier = ReceiptVerifier.this;
                    Map<String, String> receiptMap = new HashMap<>();
                    receiptMap.put(QUERY_PARAM_RECEIPT_DATA, ReceiptVerifier.this.purchase.receiptData);
                    receiptMap.put(QUERY_PARAM_PRODUCT_ID, ReceiptVerifier.this.purchase.sku);
                    receiptMap.put(QUERY_PARAM_RECEIPT_SIGNATURE, ReceiptVerifier.this.purchase.receiptSignature);
                    JSONObject query = new JSONObject();
                    try {
                        query.put(QUERY_PARAM_PLATFORM, "Android");
                        query.put(QUERY_PARAM_SOURCE, "google");
                        query.put(QUERY_PARAM_RECEIPT, new JSONObject(receiptMap));
                        query.put(QUERY_PARAM_BUNDLE_ID, receiptVerifier.context.getPackageName());
                    } catch (JSONException e) {
                        // A JSONException while filling the body is only logged; the request is
                        // still sent with whatever keys were added before the failure.
                        receiptVerifier.logger.log("err:" + e.getMessage());
                    }
                    receiptVerifier.request(getVerifyUrl() + "_detail", query);
                    return;
                }
                ReceiptVerifier receiptVerifier2 = ReceiptVerifier.this;
                Map<String, String> receiptMap = new HashMap<>();
                receiptMap.put(QUERY_PARAM_RECEIPT_DATA, ReceiptVerifier.this.purchase.receiptData);
                receiptMap.put(QUERY_PARAM_PRODUCT_ID, ReceiptVerifier.this.purchase.sku);
                receiptMap.put(QUERY_PARAM_RECEIPT_SIGNATURE, ReceiptVerifier.this.purchase.receiptSignature);
                JSONObject receiptParams = new JSONObject(receiptMap);
                JSONObject paramsJson = new JSONObject();
                try {
                    paramsJson.put(QUERY_PARAM_DEVICE_ID, "");
                    paramsJson.put(QUERY_PARAM_GOOGLE_ACCOUNT, ReceiptVerifier.this.purchase.googleAccount);
                    paramsJson.put(QUERY_PARAM_GOOGLE_EVENT_ID, ReceiptVerifier.this.purchase.googleEventId);
                    paramsJson.put(QUERY_PARAM_PLATFORM, "Android");
                    paramsJson.put(QUERY_PARAM_SOURCE, "google");
                    paramsJson.put(QUERY_PARAM_RECEIPT, receiptParams);
                    paramsJson.put(QUERY_PARAM_BUNDLE_ID, receiptVerifier2.context.getPackageName());
                    if (ReceiptVerifier.this.purchase.getUserInfo() != null) {
                        paramsJson.put(QUERY_PARAM_USER_INFO, ReceiptVerifier.this.purchase.getUserInfo());
                    }
                    if (AppContextProvider.isCustomerTrackingEnabled() && AppContextProvider.getCustomerUserId() != null) {
                        paramsJson.put(QUERY_PARAM_CUSTOMER_USER_ID, AppContextProvider.getCustomerUserId());
                    }
                } catch (JSONException e2) {
                    receiptVerifier2.logger.log("err:" + e2.getMessage());
                }
                receiptVerifier2.request(ReceiptVerifier.getVerifyUrl(), paramsJson);
            }
        });
    }

    /**
     * valid tells whether the server accepted the receipt. on holds the expiry taken from the HTTP
     * request, and is 0 for an invalid receipt. extra holds the full reply JSON.
     */
    public static final class ReceiptResult {
        public final boolean valid;
        public final long on;
        public final JSONObject extra;

        private ReceiptResult(boolean valid, long on, JSONObject extra) {
            this.valid = valid;
            this.on = on;
            this.extra = extra;
        }

        @Override
        public final String toString() {
            return this.getClass().getSimpleName() + "(valid=" + valid + ",on=" + this.on + ",extra=" + this.extra + ")";
        }
    }
}
