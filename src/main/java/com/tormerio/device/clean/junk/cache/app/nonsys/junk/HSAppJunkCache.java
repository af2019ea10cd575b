package com.tormerio.device.clean.junk.cache.app.nonsys.junk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Junk that an app leaves in shared storage: a is the folder, with the package it belongs to
 * (installed, or uninstalled for residual files), its label and size in bytes.
 */
public class HSAppJunkCache implements Parcelable {
    protected String packageName;
    protected String appName;
    public String a;
    protected long size;
    protected boolean installed;

    public HSAppJunkCache(String packageName, String appName, String path, long size, boolean installed) {
        this.packageName = packageName;
        this.appName = appName;
        this.a = path;
        this.size = size;
        this.installed = installed;
    }

    protected HSAppJunkCache(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        a = in.readString();
        size = in.readLong();
        installed = in.readInt() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return a;
    }

    public long getSize() {
        return size;
    }

    /** False for the residual files of an uninstalled app. */
    public boolean isInstalled() {
        return installed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(a);
        dest.writeLong(size);
        dest.writeInt(installed ? 1 : 0);
    }

    public static final Creator<HSAppJunkCache> CREATOR = new Creator<HSAppJunkCache>() {
        @Override
        public HSAppJunkCache createFromParcel(Parcel in) {
            return new HSAppJunkCache(in);
        }

        @Override
        public HSAppJunkCache[] newArray(int size) {
            return new HSAppJunkCache[size];
        }
    };
}
