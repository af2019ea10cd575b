/*
 * Opens the main screen aimed at its security function, tagged with the "SmartLock" origin,
 * whenever content is refreshed. The instance holds no state, so writeToParcel writes nothing and
 * CREATOR returns a fresh instance without reading the parcel.
 */
package com.bridazo.test.module.security.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class SecurityUserPresentDynamicContent implements IUserPresentDynamicContent {
    public static final Parcelable.Creator<SecurityUserPresentDynamicContent> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new SecurityUserPresentDynamicContent();
        }

        @Override
        public final Object[] newArray(int i) {
            return new SecurityUserPresentDynamicContent[i];
        }
    };

    @Override
    public final void refreshContent() {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(872415232);
        // Both extras are always set here, unlike the main-screen content, where they depend on a
        // function name. The launch has no handler, so an ActivityNotFoundException reaches the
        // caller.
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
        intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final String getContentName() {
        return "SecurityUserPresentDynamicContent";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
