package com.cyroza.engine;

/**
 * Events of AVLEngine.scanAll. scanSingleEnd gives the danger level, virus name ("" when clean),
 * package name, APK path and the first description line of one installed app.
 */
public interface AVLScanListener {
    void scanStart();

    void scanCount(int count);

    void scanSingleIng(String packageName);

    void scanSingleIngEx(String packageName, String path);

    void scanSingleEnd(int dangerLevel, String virusName, String packageName, String path, String warningInfo);

    void scanSingleEndEx(int dangerLevel, String virusName, String packageName, String path, String warningInfo, String appName);

    void scanStop();

    void scanFinished();

    void onCrash();
}
