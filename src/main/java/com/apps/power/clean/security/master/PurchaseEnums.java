package com.apps.power.clean.security.master;

/**
 * Shared IAP enums and the purchase callback. Classes that implement this interface (IapProduct)
 * expose the same nested types, so IapProduct.PurchaseState is PurchaseEnums.PurchaseState.
 */
public interface PurchaseEnums {

    enum PurchaseState {
        NONE, PURCHASING, VERIFYING, SHOULD_VERIFY, VERIFIED
    }

    final class ProductType {
        public static final int CONSUMABLE = 0;
        public static final int NON_CONSUMABLE = 1;
        public static final int SUBS = 2;

        private ProductType() {
        }
    }

    interface PurchaseCallback {
        void onSuccess(BillingError error);

        void onFailure(BillingError error);

        void showLoading();

        void hideLoading();
    }
}
