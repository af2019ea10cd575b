package com.apps.power.super_.clean.security.master;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.apps.power.clean.security.master.AppContextProvider;

/**
 * The user's country for purchase statistics. countryCode stays empty until detectCountry finds
 * one; the caller stores the result there.
 */
final class RegionInfo {
    private static final RegionInfo INSTANCE = new RegionInfo();

    String countryCode = "";

    static RegionInfo getInstance() {
        return INSTANCE;
    }

    /** The SIM's country, else the network's, as an ISO code; "" when neither is known. */
    String detectCountry() {
        try {
            TelephonyManager telephony = (TelephonyManager) AppContextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                String country = telephony.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = telephony.getNetworkCountryIso();
                }
                return country == null ? "" : country.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
