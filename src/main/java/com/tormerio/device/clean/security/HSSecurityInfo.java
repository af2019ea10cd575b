package com.tormerio.device.clean.security;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;

import com.apps.power.clean.security.master.AppContext;
import com.cyroza.engine.AVLAppInfo;
import com.tormerio.device.common.HSAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Security verdict of one installed app (type = 1) or one file (type = 2): virus name, description
 * lines and danger level (0 = safe).
 */
public class HSSecurityInfo extends HSAppInfo {
    /** Path of a scanned file. */
    public String filePath;
    /** Virus name, empty when clean. */
    public String virusName;
    /** Description lines of the virus. */
    public List<String> description;
    /** Danger level: 0 safe, 1 low, 2 medium, 3 high. */
    public int dangerLevel;
    /** 1 installed app, 2 file. */
    public int type;
    /** When the verdict of an installed app was taken, in ms since the epoch. */
    public long appScanTime;
    /** When the verdict of a file was taken, in ms since the epoch. */
    public long fileScanTime;

    public HSSecurityInfo() {
    }

    /** An installed app to scan by its package name; its label is read for the alert. */
    public HSSecurityInfo(String packageName) {
        super(packageName);
        type = 1;
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            appName = String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            appName = packageName;
        }
    }

    protected HSSecurityInfo(Parcel in) {
        super(in);
        filePath = in.readString();
        virusName = in.readString();
        description = new ArrayList<>();
        in.readStringList(description);
        dangerLevel = in.readInt();
        type = in.readInt();
        appScanTime = in.readLong();
        fileScanTime = in.readLong();
    }

    @Override
    public void setAppInfo(String packageName, String appName, String apkPath) {
        super.setAppInfo(packageName, appName, apkPath);
        type = 1;
    }

    /** Engine danger level to the app's level 0..3. */
    public static int toDangerLevel(int engineLevel) {
        return Math.max(0, Math.min(3, engineLevel));
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(List<String> description) {
        this.description = description;
    }

    /** Takes the engine's verdict. */
    public void setScanResult(AVLAppInfo result, boolean isApp) {
        if (result == null) {
            return;
        }
        virusName = result.getVirusName();
        if (isApp) {
            appScanTime = System.currentTimeMillis();
        } else {
            fileScanTime = System.currentTimeMillis();
        }
        dangerLevel = virusName == null || virusName.isEmpty() ? 0 : toDangerLevel(result.getDangerLevel());
        if (isApp && apkPath == null) {
            apkPath = result.getPath();
        }
    }

    /** Marks this as a file scan of the given file and reads the package inside when it is an APK. */
    public HSSecurityInfo setFile(File file) {
        filePath = file.getPath();
        if (file.getName().toLowerCase().endsWith(".apk") && packageName == null) {
            try {
                PackageManager pm = AppContext.getContext().getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
                if (info != null && info.applicationInfo != null) {
                    info.applicationInfo.sourceDir = filePath;
                    info.applicationInfo.publicSourceDir = filePath;
                    packageName = info.packageName;
                    appName = String.valueOf(info.applicationInfo.loadLabel(pm));
                }
            } catch (RuntimeException ignored) {
                // an unreadable APK is still scanned as a file
            }
            if (appName == null) {
                appName = file.getName();
            }
        }
        return this;
    }

    /** Key of the scanned APK version, for the verdict cache; null when there is no file. */
    public String apkVersionKey() {
        String path = getPath();
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return path + ":" + file.length() + ":" + file.lastModified();
    }

    /** True for an installed app or an APK file: those are scanned and reported one by one. */
    public boolean isAppOrApk() {
        if (type == 1) {
            return true;
        }
        String path = getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    /** Virus type: the part of the virus name before '/', e.g. "Trojan"; "" when clean. */
    public String getVirusType() {
        if (virusName == null || virusName.isEmpty()) {
            return "";
        }
        int slash = virusName.indexOf('/');
        return slash > 0 ? virusName.substring(0, slash) : virusName;
    }

    public String getPath() {
        return filePath != null ? filePath : apkPath;
    }

    public String getVirusName() {
        return virusName;
    }

    public int getDangerLevel() {
        return dangerLevel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(filePath);
        dest.writeString(virusName);
        dest.writeStringList(description);
        dest.writeInt(dangerLevel);
        dest.writeInt(type);
        dest.writeLong(appScanTime);
        dest.writeLong(fileScanTime);
    }

    public static final Creator<HSSecurityInfo> CREATOR = new Creator<HSSecurityInfo>() {
        @Override
        public HSSecurityInfo createFromParcel(Parcel in) {
            return new HSSecurityInfo(in);
        }

        @Override
        public HSSecurityInfo[] newArray(int size) {
            return new HSSecurityInfo[size];
        }
    };
}
