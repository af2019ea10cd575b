/*
 * Opens the toggle alert screen when content is refreshed. The instance holds no state, so it
 * parcels to nothing and CREATOR builds a fresh instance without reading the parcel.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.ToggleAlertActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class NotificationToggleCloseAlertDynamicContent implements IUserPresentDynamicContent {
    public static final Parcelable.Creator<NotificationToggleCloseAlertDynamicContent> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Nothing is read because writeToParcel writes nothing; the two must stay in step if
            // fields are ever added.
            return new NotificationToggleCloseAlertDynamicContent();
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationToggleCloseAlertDynamicContent[i];
        }
    };

    @Override
    public final void refreshContent() {
        Intent intent = new Intent(AppContext.getContext(), ToggleAlertActivity.class);
        intent.addFlags(872480768);
        // No ActivityNotFoundException handler wraps this launch, unlike the main-screen content,
        // so a failed launch reaches the caller.
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final String getContentName() {
        return "NotificationToggleCloseAlertDynamicContent";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
