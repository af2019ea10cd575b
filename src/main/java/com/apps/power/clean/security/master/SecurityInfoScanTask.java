/*
 * Background task that fills in malware scan results for one HSSecurityInfo item using AVLEngine;
 * only the first argument is used. A non-empty path switches the item to a file scan and returns
 * early unless it is an app or APK. Depending on the engine's ability mode, the item is either
 * scanned every time or looked up in AppInfoDatabase and scanned and recorded only when absent
 * there. The same info object is returned.
 */
package com.apps.power.clean.security.master;

import android.content.ContentValues;
import android.text.TextUtils;

import com.cyroza.engine.AVLEngine;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;

public final class SecurityInfoScanTask extends AsyncTaskBase<HSSecurityInfo, Object, HSSecurityInfo> {


    public SecurityInfoScanTask(AsyncTaskBase.TaskListener taskListener) {
        super(taskListener);
    }

    /**
     * Scans by path for type 2 and by package name for type 1; the boolean passed to setScanResult
     * tells which. Any other type, or an empty path or package name, leaves the result untouched.
     * A description is attached whenever a virus name is present afterwards, including one set
     * before this call.
     */
    private static HSSecurityInfo fillScanResult(HSSecurityInfo securityInfo) {
        if (securityInfo == null) {
            return null;
        }
        // type 2 scans a file path, type 1 an installed package
        boolean isAppScan = securityInfo.type == 2;
        if (isAppScan) {
            if (!TextUtils.isEmpty(securityInfo.getPath())) {
                securityInfo.setScanResult(AVLEngine.Scan(securityInfo.getPath()), false);
            }
        } else {
            isAppScan = securityInfo.type == 1;
            if (isAppScan && !TextUtils.isEmpty(securityInfo.getPackageName())) {
                securityInfo.setScanResult(AVLEngine.Scan(AppContext.getContext(), securityInfo.getPackageName()), true);
            }
        }
        if (!TextUtils.isEmpty(securityInfo.getVirusName())) {
            securityInfo.setDescription(AVLEngine.getDescriptionByVirusName(AppContext.getContext(), securityInfo.getVirusName()));
        }
        return securityInfo;
    }

    private HSSecurityInfo scanInfo(HSSecurityInfo... securityInfoArr) {
        HSSecurityInfo info = null;
        if (!(securityInfoArr == null || securityInfoArr.length == 0)) {
            info = securityInfoArr[0];
            if (!TextUtils.isEmpty(info.getPath())) {
                // A non-empty path forces type 2 (file scan), whatever type the item carried
                // before.
                info.setFile(new File(info.getPath())).type = 2;
                // When isAppOrApk() reports false, the info returns without scanning or caching.
                if (!info.isAppOrApk()) {
                    return info;
                }
            }
            // A cancelled task returns the info as it stands, unscanned and unstored.
            if (isRunning()) {
                // Stays 1 when the engine library lacks getAbilityMode, which the empty
                // NoSuchMethodError catch absorbs; only mode 2 bypasses the database entirely.
                int abilityMode = 1;
                try {
                    abilityMode = AVLEngine.getAbilityMode();
                } catch (NoSuchMethodError e) {
                }
                if (abilityMode == 2) {
                    fillScanResult(info);
                } else if (AppInfoDatabase.getInstance().exists(info)) {
                    if (!TextUtils.isEmpty(info.getVirusName())) {
                        info.setDescription(AVLEngine.getDescriptionByVirusName(AppContext.getContext(), info.getVirusName()));
                    }
                } else {
                    fillScanResult(info);
                    AppInfoDatabase instance = AppInfoDatabase.getInstance();
                    // The row records package name, apk version key, danger level, virus name and
                    // a timestamp in whole seconds (currentTimeMillis / 1000).
                    ContentValues values = new ContentValues();
                    values.put("PACKAGE_NAME", info.getPackageName());
                    values.put("APK_CODE", info.apkVersionKey());
                    values.put("DANGER_LEVEL", Integer.valueOf(info.getDangerLevel()));
                    values.put("VIRUS_NAME", info.getVirusName());
                    values.put("DATE_TIME", Long.valueOf(System.currentTimeMillis() / 1000L));
                    instance.getWritableDatabase().insert("APP_INFO", null, values);
                }
            }
        }
        return info;
    }

    @Override
    protected final HSSecurityInfo doInBackground(HSSecurityInfo[] params) {
        return scanInfo(params);
    }
}
