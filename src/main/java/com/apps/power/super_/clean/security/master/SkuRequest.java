/*
 * Serializable description of a product request: one sku, its numeric product type, and optional
 * user info for the payload. This constructor leaves skus and userInfo null.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.PurchaseEnums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuRequest implements Serializable {

    public final JSONObject userInfo;
    public final String sku;
    public final ArrayList<String> skus;
    final int type;

    SkuRequest(String sku, int type) {
        this.sku = sku;
        this.skus = null;
        this.type = type;
        this.userInfo = null;
    }

    /**
     * Returns "subs" only when type equals PurchaseEnums.ProductType.SUBS, and "inapp" for any
     * other value.
     */
    public final String getProductType() {
        return (this.type == PurchaseEnums.ProductType.SUBS ? 1 : 0) != 0 ? "subs" : "inapp";
    }

    /**
     * Builds a JSON payload holding userInfo when it is set; with no user info the result is "{}".
     */
    public final String getPayload() {
        JSONObject jSONObject = new JSONObject();
        try {
            if (this.userInfo != null) {
                jSONObject.put("userInfo", this.userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

}
