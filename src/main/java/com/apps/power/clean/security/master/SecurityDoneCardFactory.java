/*
 * Produces a new SecurityDoneCard on each getCardItem call, under the same Security name the card
 * reports.
 */
package com.apps.power.clean.security.master;

public final class SecurityDoneCardFactory implements CardItemProducer {
    @Override
    public final CardItem getCardItem() {
        return new SecurityDoneCard();
    }

    @Override
    public final String getName() {
        return "Security";
    }
}
