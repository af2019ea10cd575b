package com.apps.power.clean.security.master;

/**
 * A new DeviceDoneCard on every call, under the name the card reports.
 */
public final class DeviceCardFactory implements CardItemProducer {
    @Override
    public final String getName() {
        return "Device";
    }

    @Override
    public final CardItem getCardItem() {
        return new DeviceDoneCard();
    }
}
