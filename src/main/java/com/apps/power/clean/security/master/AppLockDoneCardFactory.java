/*
 * Produces a fresh AppLock done card on every request.
 */
package com.apps.power.clean.security.master;

public final class AppLockDoneCardFactory implements CardItemProducer {
    @Override
    public final String getName() {
        return "AppLock";
    }

    @Override
    public final CardItem getCardItem() {
        return new AppLockDoneCard();
    }
}
