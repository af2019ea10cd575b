package com.tormerio.device.clean.memory;

import android.os.Parcel;

import com.tormerio.device.common.HSAppInfo;

/**
 * A running app: its package, the ids of its processes and the memory they hold, in bytes.
 */
public class HSAppMemory extends HSAppInfo {
    protected long size;
    protected int[] pids;

    public HSAppMemory() {
    }

    public HSAppMemory(String packageName) {
        super(packageName);
    }

    protected HSAppMemory(Parcel in) {
        super(in);
        size = in.readLong();
        pids = in.createIntArray();
    }

    /** Memory held by the app's processes, in bytes. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The process ids of the app, or null when none is known. */
    public int[] getPids() {
        return pids;
    }

    public void setPids(int[] pids) {
        this.pids = pids;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(size);
        dest.writeIntArray(pids);
    }

    public static final Creator<HSAppMemory> CREATOR = new Creator<HSAppMemory>() {
        @Override
        public HSAppMemory createFromParcel(Parcel in) {
            return new HSAppMemory(in);
        }

        @Override
        public HSAppMemory[] newArray(int size) {
            return new HSAppMemory[size];
        }
    };
}
