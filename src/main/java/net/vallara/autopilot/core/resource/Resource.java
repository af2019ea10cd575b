/*
 * Describes a file resource by location and checksum on top of FilePathInfo's path and path type,
 * built from a plain string or a config node and passed between components as a Parcelable. Both
 * factories return null for an empty value, so callers must handle null. The inherited path starts
 * empty and is filled in later through setPath.
 */
package net.vallara.autopilot.core.resource;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.apps.power.clean.security.master.ConfigNode;
import com.apps.power.clean.security.master.AutopilotConfigUtils;
import com.apps.power.clean.security.master.FilePathInfo;

public class Resource extends FilePathInfo implements Parcelable {

    public static final Creator<Resource> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new Resource(source);
        }

        public final Object[] newArray(int size) {
            return new Resource[size];
        }
    };
    public String location;
    public String checksum;

    /**
     * The inherited path is empty at creation; type is 1 for remote or 2 for local.
     */
    private Resource(String value, String checksum, int type) {
        super("", type);
        this.location = value;
        this.checksum = checksum;
    }

    private Resource(Parcel in) {
        super(in.readString(), in.readInt());
        this.location = in.readString();
        this.checksum = in.readString();
    }

    public static Resource fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // A plain string gives an empty checksum and kind 1, the remote default.
        return new Resource(value, "", 1);
    }

    public static Resource fromConfig(ConfigNode config) {
        String value = AutopilotConfigUtils.getString(config, "value");
        String checksum = AutopilotConfigUtils.getString(config, "checksum");
        // 1 = remote (default), 2 = local
        int kind = 1;
        // Only a type of "local" yields 2; "remote" or any other string keeps 1.
        switch (AutopilotConfigUtils.getString(config, "type")) {
            case "local":
                kind = 2;
                break;
            case "remote":
            default:
                break;

        }
        // The value is checked after the type is read, so an empty value returns null whatever the
        // type says.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new Resource(value, checksum, kind);
    }

    public final void setPath(String path) {
        this.filePath = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is path, path type, location, checksum, matching the private Parcel
        // constructor, which hands the first two to the superclass.
        dest.writeString(this.filePath);
        dest.writeInt(this.filePathType);
        dest.writeString(this.location);
        dest.writeString(this.checksum);
    }
}
