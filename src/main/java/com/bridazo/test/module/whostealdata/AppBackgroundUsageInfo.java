package com.bridazo.test.module.whostealdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app's mobile data used in the background: backgroundUsage is what it used since the user last
 * stopped or trusted it, usageTime the app's whole background usage of the period (the value
 * stored when it is stopped or trusted).
 */
public class AppBackgroundUsageInfo implements Parcelable {
    public final String packageName;
    public final long backgroundUsage;
    public final long usageTime;

    public AppBackgroundUsageInfo(String packageName, long backgroundUsage, long usageTime) {
        this.packageName = packageName;
        this.backgroundUsage = backgroundUsage;
        this.usageTime = usageTime;
    }

    protected AppBackgroundUsageInfo(Parcel in) {
        packageName = in.readString();
        backgroundUsage = in.readLong();
        usageTime = in.readLong();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppBackgroundUsageInfo)) {
            return false;
        }
        AppBackgroundUsageInfo other = (AppBackgroundUsageInfo) o;
        return backgroundUsage == other.backgroundUsage && usageTime == other.usageTime
                && (packageName == null ? other.packageName == null : packageName.equals(other.packageName));
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(backgroundUsage);
        dest.writeLong(usageTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppBackgroundUsageInfo> CREATOR = new Creator<AppBackgroundUsageInfo>() {
        @Override
        public AppBackgroundUsageInfo createFromParcel(Parcel in) {
            return new AppBackgroundUsageInfo(in);
        }

        @Override
        public AppBackgroundUsageInfo[] newArray(int size) {
            return new AppBackgroundUsageInfo[size];
        }
    };
}
