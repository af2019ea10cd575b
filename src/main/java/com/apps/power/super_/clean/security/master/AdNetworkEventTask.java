/*
 * Reports an ad-network event when run. It collects the current case ids, nests them under a
 * "data" key, tags the top level with the ad network name and records the result as an app event.
 * Nothing is recorded when no case ids survive filtering.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;

import android.content.Context;

/**
 * 广告事件处理
 */
public final class AdNetworkEventTask implements Runnable {
    final EventReporter eventReporter;
    final Context context;
    final String eventName;
    final Double eventValue;

    final String adNetwork;

    public AdNetworkEventTask(EventReporter thiz, Context context, String adNetwork, String eventName) {
        this.eventReporter = thiz;
        this.context = context;
        this.adNetwork = adNetwork;
        this.eventName = eventName;
        // This constructor always leaves the value null, so these events carry no "value" field.
        this.eventValue = null;
    }
    @Override
    public void run() {
        ConfigNode extraJson = EventReporter.buildCasesJson(context);
        if (extraJson == null) { return; }

        ConfigNode dataJson = new ConfigNode();
        dataJson.add("data", extraJson);
        extraJson = dataJson;

        extraJson.addProperty("ad_network", adNetwork);
        eventReporter.recordEvent(context, true, null, eventName, eventValue, extraJson);
    }
}
