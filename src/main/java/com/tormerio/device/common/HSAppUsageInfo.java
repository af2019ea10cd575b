package com.tormerio.device.common;

import android.os.Parcel;

/**
 * An app found running or recently used in the background, with the battery time in seconds that
 * stopping it is estimated to save.
 */
public class HSAppUsageInfo extends HSAppInfo {
    protected long savingSeconds;

    public HSAppUsageInfo() {
    }

    protected HSAppUsageInfo(Parcel in) {
        super(in);
        savingSeconds = in.readLong();
    }

    /** The estimated battery time saved by stopping the app, in seconds. */
    public long getSavingSeconds() {
        return savingSeconds;
    }

    public void setSavingSeconds(long savingSeconds) {
        this.savingSeconds = savingSeconds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(savingSeconds);
    }

    public static final Creator<HSAppUsageInfo> CREATOR = new Creator<HSAppUsageInfo>() {
        @Override
        public HSAppUsageInfo createFromParcel(Parcel in) {
            return new HSAppUsageInfo(in);
        }

        @Override
        public HSAppUsageInfo[] newArray(int size) {
            return new HSAppUsageInfo[size];
        }
    };
}
