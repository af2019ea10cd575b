/*
 * Holds an ad adapter's name and its timing limits. Each limit is read from the remote config
 * under adAdapter/<name in lower case>/<key>, with the matching field as the default.
 */
package com.apps.power.clean.security.master;

import java.io.Serializable;
import java.util.Locale;

public final class AdapterConfig implements Serializable {

    int frequencyCap;
    /**
     * Default minimum show time, used when the config has no usable value.
     */
    private int minShowTime = 3;
    public String name;
    public String vendorName;
    public String placement;
    int frequencyTime;
    int liveTime;

    public AdapterConfig(String name) {
        // The name is stored upper-cased with an English locale and lower-cased again for config
        // lookups, so "foo" and "FOO" read the same entry. vendorName and placement start equal to
        // the name.
        this.name = name.toUpperCase(Locale.ENGLISH);
        this.vendorName = this.name;
        this.placement = this.name;
    }

    public final int getLiveTime() {
        int time = AdConfigStore.getInt(this.liveTime, new String[]{"adAdapter", this.name.toLowerCase(Locale.ENGLISH), "expireTime"});

        // A negative configured value falls back to the field. getFrequencyCap has no such
        // fallback and returns negative values as they are.
        if (time < 0)
            time = this.liveTime;

        return time;
    }

    public final int getMinShowTime() {
        int time = AdConfigStore.getInt(minShowTime, new String[]{"adAdapter", this.name.toLowerCase(Locale.ENGLISH), "minShowTime"});

        if (time < 0)
            time = minShowTime;

        return time;
    }

    public final int getFrequencyCap() {
        return AdConfigStore.getInt(frequencyCap, new String[]{"adAdapter", this.name.toLowerCase(Locale.ENGLISH), "frequencyCap"});
    }

    public final int getFrequencyTime() {
        int time = AdConfigStore.getInt(frequencyTime, new String[]{"adAdapter", this.name.toLowerCase(Locale.ENGLISH), "frequencyTime"});
        if (time < 0)
            time = frequencyTime;

        return time;
    }

    @Override
    public final String toString() {
        // The segments are joined without separators.
        String empty = "name  " + name;
        String lt = "liveTime  " + getLiveTime();
        String fc = "frequencyCap  " + getFrequencyCap();
        String ft = "frequencyTime  " + getFrequencyTime();

        return empty + lt + fc + ft;
    }
}
