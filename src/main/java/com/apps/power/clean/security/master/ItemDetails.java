package com.apps.power.clean.security.master;

import org.json.JSONObject;

/**
 * Entitlement details of a verified purchase: the "data" object of the verifier response.
 */
public final class ItemDetails {
    private final JSONObject data;

    public ItemDetails(JSONObject data) {
        this.data = data;
    }

    /**
     * Time until which the entitlement holds (a subscription's expiry), 0 when not given.
     */
    public long getTimestamp() {
        return data.optLong("expiry_time", 0L);
    }

    public String toJson() {
        return data.toString();
    }

    @Override
    public String toString() {
        return "ItemDetails(" + data + ")";
    }
}
