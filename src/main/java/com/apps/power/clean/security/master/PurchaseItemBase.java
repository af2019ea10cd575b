/*
 * Holds the fields that purchases share: item type, purchase time and PurchaseState.
 * isSubscription is true only when the type equals "subs" ignoring case, so a null type counts as
 * not a subscription.
 */
package com.apps.power.clean.security.master;

import com.apps.power.clean.security.master.PurchaseEnums.PurchaseState;

public abstract class PurchaseItemBase {
    protected String itemType;
    protected long purchaseTime;
    protected PurchaseState state;

    public final void setPurchaseTime(long purchase_time) {
        purchaseTime = purchase_time;
    }

    public final void setState(PurchaseState new_state) {
        state = new_state;
    }

    public final boolean isSubscription() {
        return "subs".equalsIgnoreCase(itemType);
    }
}
