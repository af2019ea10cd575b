package com.tormerio.device.clean.junk.cache.app.sys;

import android.os.Parcel;

import com.tormerio.device.common.HSAppInfo;

/**
 * The cache of one installed app: its internal cache (freed only by the system) and its external
 * cache folder (Android/data/PACKAGE/cache), sizes in bytes.
 */
public class HSAppSysCache extends HSAppInfo {
    protected long internalCacheSize;
    protected long externalCacheSize;

    public HSAppSysCache() {
    }

    public HSAppSysCache(String packageName) {
        super(packageName);
    }

    protected HSAppSysCache(Parcel in) {
        super(in);
        internalCacheSize = in.readLong();
        externalCacheSize = in.readLong();
    }

    /** Internal and external cache together. */
    public long getSize() {
        return internalCacheSize + externalCacheSize;
    }

    public long getInternalCacheSize() {
        return internalCacheSize;
    }

    public long getExternalCacheSize() {
        return externalCacheSize;
    }

    public void setCacheSizes(long internalCacheSize, long externalCacheSize) {
        this.internalCacheSize = internalCacheSize;
        this.externalCacheSize = externalCacheSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(internalCacheSize);
        dest.writeLong(externalCacheSize);
    }

    public static final Creator<HSAppSysCache> CREATOR = new Creator<HSAppSysCache>() {
        @Override
        public HSAppSysCache createFromParcel(Parcel in) {
            return new HSAppSysCache(in);
        }

        @Override
        public HSAppSysCache[] newArray(int size) {
            return new HSAppSysCache[size];
        }
    };
}
