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
 * Security verdict of one installed app (h = 1) or one file (h = 2): virus name e, description
 * lines f and danger level g (0 = safe).
 */
public class HSSecurityInfo extends HSAppInfo {
    /** Path of a scanned file. */
    public String c;
    /** Virus name, empty when clean. */
    public String e;
    /** Description lines of the virus. */
    public List<String> f;
    /** Danger level: 0 safe, 1 low, 2 medium, 3 high. */
    public int g;
    /** 1 installed app, 2 file. */
    public int h;
    /** When the verdict of an installed app was taken, in ms since the epoch. */
    public long b;
    /** When the verdict of a file was taken, in ms since the epoch. */
    public long d;

    public HSSecurityInfo() {
    }

    /** An installed app to scan by its package name; its label is read for the alert. */
    public HSSecurityInfo(String packageName) {
        super(packageName);
        h = 1;
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            appName = String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            appName = packageName;
        }
    }

    protected HSSecurityInfo(Parcel in) {
        super(in);
        c = in.readString();
        e = in.readString();
        f = new ArrayList<>();
        in.readStringList(f);
        g = in.readInt();
        h = in.readInt();
        b = in.readLong();
        d = in.readLong();
    }

    @Override
    public void setAppInfo(String packageName, String appName, String apkPath) {
        super.setAppInfo(packageName, appName, apkPath);
        h = 1;
    }

    /** Engine danger level to the app's level 0..3. */
    public static int a(int engineLevel) {
        return Math.max(0, Math.min(3, engineLevel));
    }

    public void a(String packageName) {
        this.packageName = packageName;
    }

    public void a(List<String> description) {
        f = description;
    }

    /** Takes the engine's verdict. */
    public void a(AVLAppInfo result, boolean isApp) {
        if (result == null) {
            return;
        }
        e = result.getVirusName();
        if (isApp) {
            b = System.currentTimeMillis();
        } else {
            d = System.currentTimeMillis();
        }
        g = e == null || e.isEmpty() ? 0 : a(result.getDangerLevel());
        if (isApp && apkPath == null) {
            apkPath = result.getPath();
        }
    }

    /** Marks this as a file scan of the given file and reads the package inside when it is an APK. */
    public HSSecurityInfo a(File file) {
        c = file.getPath();
        if (file.getName().toLowerCase().endsWith(".apk") && packageName == null) {
            try {
                PackageManager pm = AppContext.getContext().getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(c, 0);
                if (info != null && info.applicationInfo != null) {
                    info.applicationInfo.sourceDir = c;
                    info.applicationInfo.publicSourceDir = c;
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
    public String a() {
        String path = getPath();
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return path + ":" + file.length() + ":" + file.lastModified();
    }

    /** True for an installed app or an APK file: those are scanned and reported one by one. */
    public boolean b() {
        if (h == 1) {
            return true;
        }
        String path = getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    /** Virus type: the part of the virus name before '/', e.g. "Trojan"; "" when clean. */
    public String c() {
        if (e == null || e.isEmpty()) {
            return "";
        }
        int slash = e.indexOf('/');
        return slash > 0 ? e.substring(0, slash) : e;
    }

    public String getPath() {
        return c != null ? c : apkPath;
    }

    public String getVirusName() {
        return e;
    }

    public int getDangerLevel() {
        return g;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(c);
        dest.writeString(e);
        dest.writeStringList(f);
        dest.writeInt(g);
        dest.writeInt(h);
        dest.writeLong(b);
        dest.writeLong(d);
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
