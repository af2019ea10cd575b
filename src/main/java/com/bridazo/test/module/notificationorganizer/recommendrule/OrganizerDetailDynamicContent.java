package com.bridazo.test.module.notificationorganizer.recommendrule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.OrganizerBlockActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

/**
 * Parcelable content that opens the organizer's blocked list, naming where the user came from.
 */
public class OrganizerDetailDynamicContent implements IUserPresentDynamicContent {
    public static final Parcelable.Creator<OrganizerDetailDynamicContent> CREATOR = new Parcelable.Creator<OrganizerDetailDynamicContent>() {
        @Override
        public OrganizerDetailDynamicContent createFromParcel(Parcel parcel) {
            return new OrganizerDetailDynamicContent(parcel.readString());
        }

        @Override
        public OrganizerDetailDynamicContent[] newArray(int size) {
            return new OrganizerDetailDynamicContent[size];
        }
    };
    private String origin;

    public OrganizerDetailDynamicContent(String origin) {
        this.origin = origin;
    }

    @Override
    public final void refreshContent() {
        try {
            Intent intent = new Intent(AppContext.getContext(), OrganizerBlockActivity.class);
            intent.addFlags(872415232);
            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", origin);
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public final String getContentName() {
        return "OrganizerDetailDynamicContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(origin);
    }
}
