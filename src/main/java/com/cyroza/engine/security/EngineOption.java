package com.cyroza.engine.security;

/**
 * Size limits of the engine. A value of -1 or less keeps the engine default.
 */
public final class EngineOption {
    private long topLimit = -1;
    private long apkSize = -1;
    private long dexSize = -1;
    private long dexApiLength = -1;
    private long dexApiCount = -1;
    private long dexStringLength = -1;
    private long dexStringCount = -1;
    private long opDexSize = -1;
    private long opDexApiCount = -1;

    public EngineOption setTopLimit(long v) {
        topLimit = v;
        return this;
    }

    public EngineOption setApkSize(long v) {
        apkSize = v;
        return this;
    }

    public EngineOption setDexSize(long v) {
        dexSize = v;
        return this;
    }

    public EngineOption setDexApiLength(long v) {
        dexApiLength = v;
        return this;
    }

    public EngineOption setDexApiCount(long v) {
        dexApiCount = v;
        return this;
    }

    public EngineOption setDexStringLength(long v) {
        dexStringLength = v;
        return this;
    }

    public EngineOption setDexStringCount(long v) {
        dexStringCount = v;
        return this;
    }

    public EngineOption setOpDexSize(long v) {
        opDexSize = v;
        return this;
    }

    public EngineOption setOpDexApiCount(long v) {
        opDexApiCount = v;
        return this;
    }

    /** Largest file the engine reads, in bytes; -1 when not set. */
    public long getTopLimit() {
        return topLimit;
    }

    /** Largest APK the engine reads, in bytes; -1 when not set. */
    public long getApkSize() {
        return apkSize;
    }

    /** Largest single archive entry (dex or other) the engine reads, in bytes; -1 when not set. */
    public long getDexSize() {
        return dexSize;
    }
}
