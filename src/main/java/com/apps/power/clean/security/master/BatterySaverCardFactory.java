/*
 * Produces a fresh BatterySaverCard on every request, under the same name the card reports.
 */
package com.apps.power.clean.security.master;

public final class BatterySaverCardFactory implements CardItemProducer {
    @Override
    public final String getName() {
        return "BatterySaver";
    }

    @Override
    public final CardItem getCardItem() {
        return new BatterySaverCard();
    }
}
