package com.bridazo.test.module.memoryboost.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.DetailActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

/**
 * Content registered from the locker and the memory boost content: when refreshed it opens the
 * phone boost page. It has no fields, so the parcel carries nothing.
 */
public class MemoryDynamicContent implements IUserPresentDynamicContent {
    @Override
    public final void refreshContent() {
        Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
        intent.addFlags(872415232);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
        intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public final String getContentName() {
        return "MemoryDynamicContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MemoryDynamicContent> CREATOR = new Parcelable.Creator<MemoryDynamicContent>() {
        @Override
        public MemoryDynamicContent createFromParcel(Parcel source) {
            return new MemoryDynamicContent();
        }

        @Override
        public MemoryDynamicContent[] newArray(int size) {
            return new MemoryDynamicContent[size];
        }
    };
}
