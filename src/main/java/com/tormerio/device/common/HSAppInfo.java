package com.tormerio.device.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app: package name, label and APK path.
 */
public class HSAppInfo implements Parcelable {
    protected String packageName;
    protected String appName;
    protected String apkPath;

    public HSAppInfo() {
    }

    public HSAppInfo(String packageName) {
        this.packageName = packageName;
    }

    protected HSAppInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        apkPath = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /** Path of the app's APK (its public source dir). */
    public String getPublicSourceDir() {
        return apkPath;
    }

    /** Fills in the package's label and APK path; called by AppInfoProvider. */
    public void setAppInfo(String packageName, String appName, String apkPath) {
        this.packageName = packageName;
        this.appName = appName;
        this.apkPath = apkPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(apkPath);
    }

    public static final Creator<HSAppInfo> CREATOR = new Creator<HSAppInfo>() {
        @Override
        public HSAppInfo createFromParcel(Parcel in) {
            return new HSAppInfo(in);
        }

        @Override
        public HSAppInfo[] newArray(int size) {
            return new HSAppInfo[size];
        }
    };
}
