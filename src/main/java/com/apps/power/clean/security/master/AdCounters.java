package com.apps.power.clean.security.master;

/**
 * Ad counters.
 */
public final class AdCounters {
    public int baseValue;
    public int loads;
    public int clicks;
    public int impressions;
    public int fills;
    public int failures;
    public int closes;
    /** View ids of an express ad layout when baseValue is its layout id (ExpressAdWrapperView). */
    public int containerId, cardViewId, titleId, iconId, bannerId, descriptionId;

    /**
     * Only baseValue is set here; every counter starts at zero.
     */
    public AdCounters(int baseValue) {
        this.baseValue = baseValue;
    }
}
