/*
 * Each getCardItem call builds a new AutoBoosterDoneCard, with fresh texts and a reset
 * view-logging flag, under the name "AutoBooster".
 */
package com.apps.power.clean.security.master;

public final class AutoBoosterDoneCardFactory implements CardItemProducer {
    @Override
    public final CardItem getCardItem() {
        return new AutoBoosterDoneCard();
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }
}
