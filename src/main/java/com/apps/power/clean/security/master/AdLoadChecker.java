package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;

import net.vallara.ads.base.FrequencyCapProvider;

/**
 * The type Ad load checker.
 */
public final class AdLoadChecker {


    /**
     * can load ad, asked through the frequency cap provider
     *
     * @param context                      app context
     * @param acbFrequencyCapAdapterConfig AdapterConfig
     * @return true when can load or else
     */
    public static boolean canLoadAd(Context context, AdapterConfig acbFrequencyCapAdapterConfig) {
        Bundle paramBundle = new Bundle();
        paramBundle.putSerializable("adapterconfig", acbFrequencyCapAdapterConfig);
        // The config is sent under "adapterconfig". A null reply or a missing "CanLoadAd" flag
        // counts as not allowed.
        Bundle bundle = ProviderCalls.call(context, FrequencyCapProvider.a(context), "canLoadAdAndRecordLoadingAd", paramBundle);
        return bundle != null && bundle.getBoolean("CanLoadAd");
    }


}
