/*
 * Opens the main screen when content is refreshed, optionally asking it to jump to the function
 * named at construction. It can be passed between components as a Parcelable that carries only
 * that name. CREATOR rebuilds an instance by reading the one string that writeToParcel writes, so
 * both must keep the same fields in the same order.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class MainUserPresentDynamicContent implements IUserPresentDynamicContent {
    public static final Parcelable.Creator<MainUserPresentDynamicContent> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new MainUserPresentDynamicContent(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new MainUserPresentDynamicContent[i];
        }
    };
    private String functionName;

    public MainUserPresentDynamicContent(Parcel parcel) {
        // Reads the single string written by writeToParcel; any added field must be read here in
        // the same order it is written.
        functionName = parcel.readString();
    }

    public MainUserPresentDynamicContent(String str) {
        functionName = str;
    }

    @Override
    public final void refreshContent() {
        try {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(872415232);
            // With a null or empty name the intent carries no extras, so the main screen opens
            // with neither a jump target nor an origin tag.
            if (!TextUtils.isEmpty(functionName)) {
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", functionName);
                intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            }
            // If no activity matches, the ActivityNotFoundException is caught and refreshContent
            // returns without effect.
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final String getContentName() {
        return "MainUserPresentDynamicContent";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.functionName);
    }
}
