package com.tormerio.device.clean.security;

/**
 * State of the virus engine: versions of the engine and of its signature list, and whether an
 * update is waiting.
 */
public class HSSecurityEngineInfo {
    /** Version of the engine that now runs. */
    public String runningEngineVersion;
    /** True when a newer signature list is there. */
    public boolean hasSignatureUpdate;
    /** Version of the newer signature list. */
    public String newSignatureVersion;
    /** Version of the installed engine. */
    public String installedEngineVersion;
    /** True when a newer engine is there. */
    public boolean hasEngineUpdate;
    /** Version of the newer engine. */
    public String newEngineVersion;
    /** Size of the update download, in bytes. */
    public long updateSize;

    /** True when an update has to be downloaded. */
    public boolean needsUpdate() {
        return (hasSignatureUpdate || hasEngineUpdate) && updateSize > 0;
    }

    @Override
    public String toString() {
        return "HSSecurityEngineInfo{engine=" + installedEngineVersion + ", running=" + runningEngineVersion + ", update=" + needsUpdate() + "}";
    }
}
