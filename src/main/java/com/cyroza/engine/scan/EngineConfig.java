/*
 * A read-only view over another ConfigSource that maps empty keys and empty values to null. It
 * also turns selected keys into numeric engine limits. getEngineOption reads nine av.engineOption
 * keys into an EngineOption and uses -1 for any missing or empty value.
 */
package com.cyroza.engine.scan;

import android.text.TextUtils;

import com.cyroza.engine.base.ConfigSource;
import com.cyroza.engine.security.EngineOption;

/**
 * 引擎的可变参数
 */
public final class EngineConfig implements ConfigSource {

    private final ConfigSource delegate;

    public EngineConfig(ConfigSource delegate) {
        this.delegate = delegate;
    }

    private String getString(String s) {
        // An empty or null key never reaches the delegate. The value is cast to String, so a
        // delegate value of another type throws ClassCastException.
        return TextUtils.isEmpty(s) ? null : (String) delegate.get(s);
    }

    private long getLong(String s) {
        String para = getString(s);
        // A missing or empty value gives -1; a non-numeric string such as "12k" makes
        // Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(para) ? -1 : Long.parseLong(para);
    }

    @Override
    public final Object get(String s) {
        // Always returns a String or null, though the interface type is Object.
        return getString(s);
    }

    public final String getVirusDesUrl() {
        return getString("av.downloadUrl.virusDes");
    }

    public final EngineOption getEngineOption() {
        return new EngineOption()
                .setTopLimit(getLong("av.engineOption.topLimit"))
                .setApkSize(getLong("av.engineOption.apkSize"))
                .setDexSize(getLong("av.engineOption.dexSize"))
                .setDexApiLength(getLong("av.engineOption.dexAPILength"))
                .setDexApiCount(getLong("av.engineOption.dexAPICount"))
                .setDexStringLength(getLong("av.engineOption.dexStringLength"))
                .setDexStringCount(getLong("av.engineOption.dexStringCount"))
                .setOpDexSize(getLong("av.engineOption.opDexSize"))
                .setOpDexApiCount(getLong("av.engineOption.opDexAPICount"));
    }
}
