package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A junk file found by a common-rule scan (an obsolete APK, a leftover log or temp file): its
 * size in bytes, the scanned folder it was found under, and its path.
 */
public class HSCommonFileCache implements Parcelable {
    public long size;
    public String rootPath;
    public String path;

    public HSCommonFileCache(File file) {
        this(file, file.getParent());
    }

    public HSCommonFileCache(File file, String root) {
        size = file.length();
        rootPath = root;
        path = file.getAbsolutePath();
    }

    protected HSCommonFileCache(Parcel in) {
        size = in.readLong();
        rootPath = in.readString();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeString(rootPath);
        dest.writeString(path);
    }

    public static final Creator<HSCommonFileCache> CREATOR = new Creator<HSCommonFileCache>() {
        @Override
        public HSCommonFileCache createFromParcel(Parcel in) {
            return new HSCommonFileCache(in);
        }

        @Override
        public HSCommonFileCache[] newArray(int size) {
            return new HSCommonFileCache[size];
        }
    };
}
