package com.apps.power.clean.security.master;

/**
 * Each call returns a new card, so per-card state such as the viewed flag starts fresh.
 */
public final class CpuCoolerCardFactory implements HomeCardFactory {

    @Override
    public String getName() {
        return "CpuCooler";
    }

    @Override
    public HomeCard getCardItem() {
        return new CpuCoolerCard();
    }
}
