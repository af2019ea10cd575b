/*
 * Asks the billing service for owned items and hands the combined list, or an error, to one
 * callback. IapManager creates it, assigns both handlers and runs queryOwnedItems for each product
 * type on workerHandler. It then calls dispatch exactly once, which posts the result to
 * mainHandler.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.ResultListener;
import com.apps.power.super_.clean.security.master.ServiceLogger;
import com.apps.power.super_.clean.security.master.BillingUtils;
import com.apps.power.super_.clean.security.master.BillingException;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class InventoryQuery {
    Handler workerHandler;
    Handler mainHandler;
    private Context context;
    final ServiceLogger logger;
    ResultListener<ArrayList<IapPurchase>> callback;

    InventoryQuery(final Context aContext, final ResultListener<ArrayList<IapPurchase>> aCallback) {
        super();
        this.context = aContext;
        this.logger = new ServiceLogger(aContext, this.getClass().getSimpleName());
        this.callback = aCallback;
    }

   /**
    * Posts to mainHandler, so the callback runs on the thread that created that handler.
    * mainHandler must be set before this is called. A null callback drops the result.
    */
   void dispatch(final ArrayList<IapPurchase> list, final BillingError anError) {
        if(this.callback != null) {
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    callback.onResult(list, anError);
                }

            });
        }
    }

    /**
     * Pages through getPurchases at API version 3 and follows the continuation token until it is
     * empty. Each purchase JSON is paired with the signature at the same index. An entry is
     * skipped when its JSON does not parse or it has no matching signature. Example: three data
     * strings and two signatures give at most two items. A nonzero response code, a missing list
     * or a RemoteException throws BillingException, and items from earlier pages are lost.
     */
    final ArrayList<IapPurchase> queryOwnedItems(final String type, final BillingService service) throws BillingException {
        String packageName = this.context.getPackageName();
        ArrayList<IapPurchase> items = new ArrayList<IapPurchase>();
        String continuationToken = null;
        do {
            try {
                // The token is null on the first page, which asks for the start of the list.
                Bundle result = service.getPurchases(3, packageName, type, continuationToken);
                int responseCode = BillingUtils.getResponseCode(result);
                if(responseCode == 0) {
                    ArrayList<String> purchaseDataList = (result.containsKey("INAPP_PURCHASE_DATA_LIST")?result.getStringArrayList(
                            "INAPP_PURCHASE_DATA_LIST"):null);
                    ArrayList<String> signatureList = null;
                    if(result.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                        signatureList = result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    }

                    if(purchaseDataList != null && signatureList != null) {
                        int index = 0;
                        if(purchaseDataList.size() > 0) {
                            this.logger.log("Querying owned items,", type);
                            while(index < purchaseDataList.size()) {
                                if(signatureList.size() > index) {
                                    String purchaseJson = purchaseDataList.get(index);
                                    JSONObject json;
                                    try {
                                        json = new JSONObject(purchaseJson);
                                    } catch(JSONException e) {
                                        ++index;
                                        continue;
                                    }

                                    String signature = signatureList.get(index);
                                    // Built from the type, the parsed JSON, the raw string and the
                                    // signature, with an empty string and 0L for the last two
                                    // fields.
                                    IapPurchase item = new IapPurchase(type, json, purchaseJson, signature, "", 0L);
                                    items.add(item);
                                    this.logger.log(new String[]{String.valueOf(index), item
                                            .toString()});
                                }
                                ++index;
                            }
                        }
                        // An absent key returns null, and TextUtils.isEmpty ends the loop on null
                        // or "".
                        continuationToken = result.getString("INAPP_CONTINUATION_TOKEN");
                    } else {
                        BillingError listError = new BillingError("bad_response_received", "some_list_is_null");
                        this.logger.log(new Object[]{"queryPurchases()", listError.toMessage(),
                                "purchaseDataList:", purchaseDataList, "signatureList:", signatureList});
                        throw new BillingException(listError);
                    }
                } else {
                    // The error code is the text form of the response code given by
                    // BillingUtils.responseToString.
                    BillingError responseCodeNotOk = new BillingError(BillingUtils.responseToString(responseCode), "response_code_not_ok");
                    throw new BillingException(responseCodeNotOk);
                }
            } catch(RemoteException e) {
                e.printStackTrace();
                throw new BillingException(new BillingError("bad_response_received", e
                        .getMessage()));
            }
        }while(!TextUtils.isEmpty(continuationToken));

        return items;
    }
}
