/*
 * Carries an ad error's code, message and extras map as a Parcelable, built either from an AdError
 * or read back from a Parcel through CREATOR. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.bridazo.test.interstitialproxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AdError;

import java.util.HashMap;
import java.util.Map;

public class ParcelableAcbError implements Parcelable {
    /**
     * The Parcel framework uses this to rebuild instances; newArray only sizes the array and
     * leaves every slot null.
     */
    public static final Creator<ParcelableAcbError> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableAcbError(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ParcelableAcbError[i];
        }
    };
    public final int code;
    public final String message;
    public final Map extras;

    /**
     * Reads the fields in the exact order writeToParcel writes them: int, then string, then map.
     * Changing one side alone misreads every later field.
     */
    protected ParcelableAcbError(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public ParcelableAcbError(AdError acbError) {
        // A null error still gives a usable object with code 0, a fixed message and a non-null
        // empty extras map.
        if (acbError == null) {
            this.code = 0;
            this.message = "null acbError passed to ParcelableAcbError!";
            this.extras = new HashMap();
            return;
        }

        this.code = acbError.code;
        this.message = acbError.message;
        this.extras = acbError.getExtras();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ParcelableAcbError, code = " + this.code + ", message = " + this.message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
        parcel.writeMap(this.extras);
    }
}
