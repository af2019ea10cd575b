package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A junk file found by a common-rule scan (an obsolete APK, a leftover log or temp file): a is
 * its size in bytes, b the scanned folder it was found under, c its path.
 */
public class HSCommonFileCache implements Parcelable {
    public long a;
    public String b;
    public String c;

    public HSCommonFileCache(File file) {
        this(file, file.getParent());
    }

    public HSCommonFileCache(File file, String root) {
        a = file.length();
        b = root;
        c = file.getAbsolutePath();
    }

    protected HSCommonFileCache(Parcel in) {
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
