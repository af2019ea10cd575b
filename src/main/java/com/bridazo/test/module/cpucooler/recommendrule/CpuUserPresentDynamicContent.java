/*
 * A stateless user-present content item that, when refreshed, opens DetailActivity on the CPU
 * function with the origin tagged as SmartLock. Because it holds no fields, its parcel form is
 * empty: writeToParcel writes nothing and CREATOR builds a fresh instance. getContentName returns
 * a fixed name.
 */
package com.bridazo.test.module.cpucooler.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.DetailActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class CpuUserPresentDynamicContent implements IUserPresentDynamicContent {
    @Override
    public final void refreshContent() {
        // Started from the application context rather than from an activity.
        Intent intent = new Intent(AppContext.getContext(), DetailActivity.class);
        intent.addFlags(872415232);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
        intent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public final String getContentName() {
        return "CpuUserPresentDynamicContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CpuUserPresentDynamicContent> CREATOR = new Parcelable.Creator<CpuUserPresentDynamicContent>() {
        @Override
        public CpuUserPresentDynamicContent createFromParcel(Parcel source) {
            return new CpuUserPresentDynamicContent();
        }

        @Override
        public CpuUserPresentDynamicContent[] newArray(int size) {
            return new CpuUserPresentDynamicContent[size];
        }
    };
}
