package com.cyroza.engine;

/**
 * Verdict of one scanned file or app: the virus name is "" when nothing matched.
 */
public final class AVLAppInfo {
    private final String path;
    private final String packageName;
    private final String virusName;
    private final int dangerLevel;

    public AVLAppInfo(String path, String packageName, String virusName, int dangerLevel) {
        this.path = path;
        this.packageName = packageName;
        this.virusName = virusName == null ? "" : virusName;
        this.dangerLevel = dangerLevel;
    }

    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVirusName() {
        return virusName;
    }

    public int getDangerLevel() {
        return dangerLevel;
    }
}
