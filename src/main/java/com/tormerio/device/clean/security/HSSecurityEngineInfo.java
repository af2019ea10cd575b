package com.tormerio.device.clean.security;

/**
 * State of the virus engine: versions of the engine and of its signature list, and whether an
 * update is waiting.
 */
public class HSSecurityEngineInfo {
    /** Version of the engine that now runs. */
    public String b;
    /** True when a newer signature list is there. */
    public boolean c;
    /** Version of the newer signature list. */
    public String d;
    /** Version of the installed engine. */
    public String e;
    /** True when a newer engine is there. */
    public boolean f;
    /** Version of the newer engine. */
    public String g;
    /** Size of the update download, in bytes. */
    public long h;

    /** True when an update has to be downloaded. */
    public boolean a() {
        return (c || f) && h > 0;
    }

    @Override
    public String toString() {
        return "HSSecurityEngineInfo{engine=" + e + ", running=" + b + ", update=" + a() + "}";
    }
}
