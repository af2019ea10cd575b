package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file or folder matched by a path rule (a known cache or log folder): its size in bytes, its
 * path and the rule's name.
 */
public class HSPathFileCache implements Parcelable {
    public long size;
    public String path;
    public String ruleName;

    public HSPathFileCache(File file, String rule, long size) {
        this.size = size;
        path = file.getAbsolutePath();
        ruleName = rule;
    }

    protected HSPathFileCache(Parcel in) {
        size = in.readLong();
        path = in.readString();
        ruleName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeString(ruleName);
    }

    public static final Creator<HSPathFileCache> CREATOR = new Creator<HSPathFileCache>() {
        @Override
        public HSPathFileCache createFromParcel(Parcel in) {
            return new HSPathFileCache(in);
        }

        @Override
        public HSPathFileCache[] newArray(int size) {
            return new HSPathFileCache[size];
        }
    };
}
