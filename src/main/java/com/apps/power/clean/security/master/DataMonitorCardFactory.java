/*
 * Produces the data-usage card; each getCardItem call returns a new DataMonitorCard, whose
 * view-logged flag therefore starts unset.
 */
package com.apps.power.clean.security.master;

public final class DataMonitorCardFactory implements CardItemProducer {

    @Override
    public final CardItem getCardItem() {
        return new DataMonitorCard();
    }

    @Override
    public final String getName() {
        return "DataMonitor";
    }
}
