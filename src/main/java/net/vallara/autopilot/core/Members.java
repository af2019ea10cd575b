/*
 * Parcelable record pairing a name and a type with a Bundle of typed extras: strings, booleans,
 * doubles and Resource objects. Both constructors set the bundle's class loader to Resource's, so
 * parcelled Resource values can be rebuilt. writeToParcel and the private Parcel constructor must
 * keep the same order: bundle, then name, then type.
 */
package net.vallara.autopilot.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import net.vallara.autopilot.core.resource.Resource;

public class Members implements Parcelable {

    private final Bundle extras;
    private final String name;
    private final String type;

    public Members(String name, String type) {
        this.extras = new Bundle();
        // Without Resource's class loader the bundle could not unmarshal Resource entries when
        // they are read back.
        this.extras.setClassLoader(Resource.class.getClassLoader());
        this.name = name;
        this.type = type;
    }

    @SuppressLint({"ParcelClassLoader"})
    private Members(Parcel in) {
        // The bundle is read first to match writeToParcel; its loader is set right after because
        // readBundle is called without one.
        this.extras = in.readBundle();
        this.extras.setClassLoader(Resource.class.getClassLoader());
        this.name = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void put(String key, String value) {
        this.extras.putString(key, value);
    }

    public final void put(String key, boolean value) {
        this.extras.putBoolean(key, value);
    }

    public final void put(String key, double value) {
        this.extras.putDouble(key, value);
    }

    /**
     * Stored as a Parcelable, so the Resource travels inside the bundle whenever this object is
     * parcelled.
     */
    public final void put(String key, Resource value) {
        this.extras.putParcelable(key, value);
    }

    @Override
    public String toString() {
        // Only the extras are printed; name and type do not appear.
        return this.extras.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.extras);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    public static final Creator<Members> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new Members(source);
        }

        public final Object[] newArray(int size) {
            return new Members[size];
        }
    };
}
