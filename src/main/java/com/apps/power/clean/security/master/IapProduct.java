package com.apps.power.clean.security.master;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product to buy: its SKU, its type (PurchaseEnums.ProductType) and, for an upgrade, the SKUs
 * it replaces.
 */
public final class IapProduct implements PurchaseEnums {
    public final String sku;
    public final int productType;
    public ArrayList<String> oldSkus;
    public JSONObject userInfo;

    public IapProduct(String sku, int productType) {
        this.sku = sku;
        this.productType = productType;
    }

    public String getItemType() {
        return productType == ProductType.SUBS ? "subs" : "inapp";
    }

    public String getDeveloperPayload() {
        JSONObject payload = new JSONObject();
        try {
            if (userInfo != null) {
                payload.put("userInfo", userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    @Override
    public String toString() {
        return "IapProduct(sku=" + sku + ",type=" + getItemType() + ")";
    }
}
