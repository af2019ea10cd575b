package com.apps.power.clean.security.master;

import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (INAPP_PURCHASE_DATA and its signature), with the
 * account and event id of the purchase result.
 */
public final class IapPurchase extends PurchaseItemBase {

    public enum ItemState {
        PURCHASED, CANCELED, REFUNDED
    }

    public final String sku;
    public final String orderId;
    public final String packageName;
    public final String token;
    public final String developerPayload;
    public final String receiptData;
    public final String receiptSignature;
    public final String googleAccount;
    public final long googleEventId;
    private final int purchaseState;
    private long lastVerifyTime;

    public IapPurchase(String itemType, JSONObject json, String receiptData, String receiptSignature,
                       String googleAccount, long googleEventId) {
        this.itemType = itemType;
        this.sku = json.optString("productId");
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.token = json.optString("token", json.optString("purchaseToken"));
        this.developerPayload = json.optString("developerPayload");
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState");
        this.receiptData = receiptData;
        this.receiptSignature = receiptSignature;
        this.googleAccount = googleAccount;
        this.googleEventId = googleEventId;
    }

    public ItemState getState() {
        switch (purchaseState) {
            case 0:
                return ItemState.PURCHASED;
            case 1:
                return ItemState.CANCELED;
            default:
                return ItemState.REFUNDED;
        }
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Subscriptions cannot be consumed.
     */
    public boolean isNonConsumable() {
        return isSubscription();
    }

    public long getLastVerifyTime() {
        return lastVerifyTime;
    }

    public void setLastVerifyTime(long time) {
        lastVerifyTime = time;
    }

    public JSONObject getUserInfo() {
        try {
            return new JSONObject(developerPayload).optJSONObject("userInfo");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "IapPurchase(sku=" + sku + ",type=" + itemType + ",state=" + getState() + ")";
    }
}
