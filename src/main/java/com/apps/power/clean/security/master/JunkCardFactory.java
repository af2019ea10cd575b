package com.apps.power.clean.security.master;

/**
 * A new JunkDoneCard on every call, under the name the card reports.
 */
public final class JunkCardFactory implements CardItemProducer {
    @Override
    public final String getName() {
        return "Junk";
    }

    @Override
    public final CardItem getCardItem() {
        return new JunkDoneCard();
    }
}
