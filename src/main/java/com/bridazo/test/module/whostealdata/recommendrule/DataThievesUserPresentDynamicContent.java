/*
 * Holds a snapshot of apps found using data in the background. When its content is refreshed, it
 * opens the main screen on its done page, asks the memory cleaner to clean those packages, and
 * saves each package's usage time. The snapshot is copied on construction. It moves between
 * components as a Parcelable, written and read as one typed list.
 */
package com.bridazo.test.module.whostealdata.recommendrule;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.MemoryCleanManager;
import com.apps.power.clean.security.master.TrustedAppsStore;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataThievesUserPresentDynamicContent implements IUserPresentDynamicContent {

    /**
     * Owned copy of the usage entries. Its size picks the done-page subtitle, and its entries
     * drive both the clean request and the saved records.
     */
    private final ArrayList<AppBackgroundUsageInfo> usageInfos;

    @Override
    public final String getContentName() {
        return "DataThievesUserPresentDynamicContent";
    }

    /**
     * Copies the caller's entries into a new list, so later changes to the caller's list do not
     * alter this content. A null argument makes addAll throw NullPointerException.
     */
    public DataThievesUserPresentDynamicContent(ArrayList<AppBackgroundUsageInfo> usageInfos) {
        this.usageInfos = new ArrayList<>();
        this.usageInfos.addAll(usageInfos);
    }

    @Override
    public final void refreshContent() {
        Intent doneIntent = new Intent(AppContext.getContext(), MainActivity.class);
        // NEW_TASK allows starting an activity from a context that is not an Activity. CLEAR_TOP
        // with SINGLE_TOP brings an existing MainActivity forward and hands it this intent instead
        // of stacking a new copy.
        doneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        doneIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DONE_PAGE");
        doneIntent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME", "DataThieves");
        doneIntent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE",
                AppContext.getContext().getString(2131822013));
        doneIntent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE",
                AppContext.getContext().getString(2131821383));
        // More than one entry uses the formatted string with the count, e.g. 3 entries passes 3.
        // One or zero entries use the fixed string with no argument.
        doneIntent.putExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE", (usageInfos.size() > 1) ?
                AppContext.getContext().getString(2131820955, usageInfos.size()) :
                AppContext.getContext().getString(2131820954));
        doneIntent.putExtra("EXTRA_ORIGIN_NAME", "SmartLock");
        AppContext.getContext().startActivity(doneIntent);

        List<HSAppMemory> pkgs = new ArrayList<>();
        Map<String, Long> usageTimes = new HashMap<>();
        // A repeated package name adds a second HSAppMemory to the list but keeps only the last
        // usage time in the map.
        for (AppBackgroundUsageInfo usageInfo : usageInfos) {
            pkgs.add(new HSAppMemory(usageInfo.packageName));
            usageTimes.put(usageInfo.packageName, usageInfo.usageTime);
        }
        // The listener ignores every callback, so nothing here waits for or reacts to the clean
        // result.
        MemoryCleanManager.Holder.getInstance().clean(pkgs , new MemoryCleanManager.CleanListener() {
            @Override
            public void onStart() {}

            @Override
            public void onProgress(int progress, int total, HSAppMemory curRunningProcess) {}

            @Override
            public void onError(int errorState, String message) {}

            @Override
            public void onFinished(List<HSAppMemory> allRunningProcesses, long availableMemory) {}
        } , null);

        TrustedAppsStore.saveUsageRecords(usageTimes);
    }

    /**
     * Reads the list written by writeToParcel. Both sides use one typed list, so a field added to
     * one side must be added to the other in the same order.
     */
    protected DataThievesUserPresentDynamicContent(Parcel in) {
        this.usageInfos = in.createTypedArrayList(AppBackgroundUsageInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.usageInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DataThievesUserPresentDynamicContent> CREATOR = new Parcelable.Creator<DataThievesUserPresentDynamicContent>() {
        @Override
        public DataThievesUserPresentDynamicContent createFromParcel(Parcel source) {
            return new DataThievesUserPresentDynamicContent(source);
        }

        @Override
        public DataThievesUserPresentDynamicContent[] newArray(int size) {
            return new DataThievesUserPresentDynamicContent[size];
        }
    };
}
