package com.apps.power.super_.clean.security.master;

/**
 * One purchase statistics event as StatsReportTask sends it to the billing stats server: the
 * product, the event type, the in-app product and activity it came from, and the asset before and
 * after.
 */
final class BillingSetupListener {
    String productId;
    String eventType;
    String internalProductId;
    String internalProductInfo;
    String activityId;
    String activityInfo;
    int quantity;
    String previousAsset;
    String currentAsset;
}
