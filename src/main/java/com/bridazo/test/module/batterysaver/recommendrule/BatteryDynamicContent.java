/*
 * Holds a Parcelable action that, when refreshContent runs, opens MainActivity from the app
 * context on one of two pages chosen by mode. Mode 1 opens a done page whose subtitle is the saved
 * duration written as hours and minutes. Mode 2 opens the battery saver page, and any other value
 * does nothing. Both fields travel through a Parcel in a fixed order, so the writer and the Parcel
 * constructor must stay in step.
 */
package com.bridazo.test.module.batterysaver.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class BatteryDynamicContent implements IUserPresentDynamicContent {
    /**
     * Minutes shown in mode 1's subtitle; the shown code sets it only when reading from a Parcel,
     * so an instance made by either other constructor carries 0.
     */
    private int durationMinutes;
    // 1: open the done page with the saved time, 2: open the battery saver page
    private int mode;

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<BatteryDynamicContent> CREATOR = new Parcelable.Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new BatteryDynamicContent(parcel);
        }

        public final Object[] newArray(int i) {
            return new BatteryDynamicContent[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    public BatteryDynamicContent() {
        mode = 2;
    }

    public BatteryDynamicContent(byte unused) {
        this.mode = 2;
    }

    /**
     * Writes durationMinutes before mode; the Parcel constructor reads them in this same order,
     * and changing one side alone would swap the two values.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(durationMinutes);
        parcel.writeInt(mode);
    }

    @Override
    public final String getContentName() {
        return "BatteryDynamicContent";
    }

    @Override
    public final void refreshContent() {
        String str;
        Intent intent;
        switch (mode) {
            case 1:
                int i = this.durationMinutes;
                intent = new Intent(AppContext.getContext(), MainActivity.class);
                intent.addFlags(872415232);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DONE_PAGE");
                intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME", "BatterySaver");
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE", AppContext.getContext().getString(2131821300));
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE", AppContext.getContext().getString(2131821383));
                String str2 = "";
                // Splits the minutes into whole hours and a remainder: 135 gives 2 and 15, so the
                // subtitle is 2H15M; 60 gives 1H, 45 gives 45M, and 0 leaves the subtitle empty.
                int i2 = i / 60;
                if (i2 > 0) {
                    str = i2 + "H";
                } else {
                    str = str2;
                }
                i %= 60;
                if (i > 0) {
                    str2 = str + i + "M";
                } else {
                    str2 = str;
                }
                intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE", str2);
                AppContext.getContext().startActivity(intent);
                return;
            case 2:
                intent = new Intent(AppContext.getContext(), MainActivity.class);
                intent.addFlags(872415232);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
                AppContext.getContext().startActivity(intent);
                return;
            default:
                return;
        }
    }

    public BatteryDynamicContent(Parcel parcel) {
        durationMinutes = parcel.readInt();
        mode = parcel.readInt();
    }
}
