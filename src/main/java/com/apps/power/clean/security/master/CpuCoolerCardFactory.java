/*
 * Builds a new CpuCoolerCard on every request, under the same name the card reports.
 */
package com.apps.power.clean.security.master;

public final class CpuCoolerCardFactory implements CardItemProducer {

    @Override
    public String getName() {
        return "CpuCooler";
    }

    @Override
    public CardItem getCardItem() {
        return new CpuCoolerCard();
    }
}
