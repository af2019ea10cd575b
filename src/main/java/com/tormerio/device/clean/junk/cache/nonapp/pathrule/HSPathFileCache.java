package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file or folder matched by a path rule (a known cache or log folder): a is its size in bytes,
 * b its path, c the rule's name.
 */
public class HSPathFileCache implements Parcelable {
    public long a;
    public String b;
    public String c;

    public HSPathFileCache(File file, String rule, long size) {
        a = size;
        b = file.getAbsolutePath();
        c = rule;
    }

    protected HSPathFileCache(Parcel in) {
        a = in.readLong();
        b = in.readString();
        c = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(a);
        dest.writeString(b);
        dest.writeString(c);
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
