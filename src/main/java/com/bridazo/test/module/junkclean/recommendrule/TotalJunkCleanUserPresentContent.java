/*
 * Carries a single subtitle string through a Parcel. When refreshed, it launches DetailActivity
 * from the application context with extras that route it to the JunkClean done page, with
 * SmartLock as the origin. The subtitle is the only parceled state, so writeToParcel and the
 * Parcel constructor must read and write the same one string.
 */
package com.bridazo.test.module.junkclean.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.DetailActivity;
import com.apps.power.clean.security.master.ScreenUtils;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class TotalJunkCleanUserPresentContent implements IUserPresentDynamicContent {
    /**
     * Rebuilds instances through the Parcel constructor, which reads back the one string that
     * writeToParcel wrote.
     */
    public static final Parcelable.Creator<TotalJunkCleanUserPresentContent> CREATOR = new Parcelable.Creator() {
        @Override
        public final TotalJunkCleanUserPresentContent createFromParcel(Parcel parcel) {
            return new TotalJunkCleanUserPresentContent(parcel);
        }

        @Override
        public final TotalJunkCleanUserPresentContent[] newArray(int i) {
            return new TotalJunkCleanUserPresentContent[i];
        }
    };

    private String subtitle;

    protected TotalJunkCleanUserPresentContent(Parcel parcel) {
        this.subtitle = parcel.readString();
    }

    public TotalJunkCleanUserPresentContent(String str) {
        this.subtitle = str;
    }

    @Override
    public final String getContentName() {
        return "AppJunkCleanUserPresentContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.subtitle);
    }

    @Override
    public final void refreshContent() {
        Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
        intent.addFlags(872480768);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DONE_PAGE");
        intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME", "JunkClean");
        intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE", ScreenUtils.getString(2131820800));
        intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE", ScreenUtils.getString(2131821383));
        // The subtitle is the only per-instance value in the intent. Both titles come from string
        // resources, and every other extra is a fixed key and value.
        intent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE", this.subtitle);
        intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
        AppContext.getContext().startActivity(intent);
    }
}
