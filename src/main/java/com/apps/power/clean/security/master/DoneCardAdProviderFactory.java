package com.apps.power.clean.security.master;

public final class DoneCardAdProviderFactory implements CardItemProducer {
    @Override
    public CardItem getCardItem() {
        LicenseChecker.init();

        // Null when the license check blocks ads; otherwise each call returns a new provider.
        return LicenseChecker.isLicensed() ? null : new DoneCardAdProvider();
    }

    @Override
    public String getName() {
        return "Ad";
    }
}
