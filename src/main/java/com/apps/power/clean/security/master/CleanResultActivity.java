/*
 * Shows a boost result card above the lock screen and fills its message with the total time saved
 * by a set of apps, then asks MemoryCleanManager to clean those apps. The apps come from the
 * EXTRA_KEY_APP_INFO_LIST intent extra when it is present and non-empty. Otherwise they come from
 * an AppScanner scan with a safe filter. Closing the card can notify a content URI passed in the
 * intent. The activity finishes without a transition animation, and the back key is ignored.
 */
package com.apps.power.clean.security.master;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

public class CleanResultActivity extends BaseActivity {

    BoostCardView resultView;

    /**
     * Starts a clean of the given packages with a listener whose methods are all empty, so the
     * clean's outcome never changes the card; its message depends only on the computed saving
     * time.
     */
    private void killApps(final List<HSAppMemory> appMemories) {
        MemoryCleanManager.Holder.getInstance().clean(appMemories, new MemoryCleanManager.CleanListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFailed(int error, String errMsg) {
            }

            @Override
            public void onProgressUpdated(int progress, int max, HSAppMemory appMemory) {
            }

            @Override
            public void onSucceeded(List<HSAppMemory> cleanedAppList, long memorySize) {
            }
        }, null);
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.Theme_Activity_Result;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition; it has to come after
        // super.finish() to apply to this close.
        overridePendingTransition(0, 0);
    }

    /**
     * Left empty so the back key cannot dismiss the result screen; only the card's close or finish
     * callbacks end it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the result window appear over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        resultView = new BoostCardView(this);

        // On close, any ContentObserver registered on the URI from EXTRA_KEY_CONTENT_URI is
        // notified before the activity finishes; with no URI, it just finishes.
        resultView.setAdListener(new BoostCardView.OnCloseListener() {
            @Override
            public void onClose() {
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {

                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                finish();
            }
        });
        setContentView(resultView);
        String ad_location = getString(R.string.ad_max_clean_page);
        String applocker_cleaned = getString(R.string.result_panel_title);
        // EXTRA_KEY_TYPE_FROM may be absent, in which case null is passed to the card as the type.
        String content_type = getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM");
        resultView.show(content_type, applocker_cleaned, ad_location, new BoostCardView.Callback() {
            @Override
            public void onBackPressed() {
            }

            @Override
            public void onFinished() {
                finish();
            }
        });

        ArrayList<HSAppUsageInfo> appInfoList = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        if (appInfoList != null && !appInfoList.isEmpty()) {
            List<HSAppMemory> appMemories = new ArrayList<>();

            // Adds up getSavingSeconds over all apps, then splits the total into minutes and
            // leftover seconds to choose a format. Example: 150 s gives 2 min 30 s and format_2;
            // 120 s gives format_1 with 2; 45 s gives format_0 with 45; 0 s gives format_0 with 0.
            long timeLength = 0;
            for (HSAppUsageInfo appUsageInfo : appInfoList) {
                timeLength += appUsageInfo.getSavingSeconds();
                appMemories.add(new HSAppMemory(appUsageInfo.getPackageName()));
            }
            long minute = timeLength / 60;
            long second = timeLength % 60;
            String timeString;
            if (minute > 0) {
                if (second > 0) {
                    timeString = getString(R.string.result_message_format_2, minute, second);
                } else {
                    timeString = getString(R.string.result_message_format_1, minute);
                }
            } else {
                timeString = getString(R.string.result_message_format_0, second);
            }
            resultView.updateMessage(timeString);
            killApps(appMemories);
        } else {
            // Used when no list was passed: the safe filter is set on the shared scanner instance
            // before the scan starts.
            AppScanner.ScannerInstance.getInstance().setFilter(AppFilterConfig.createSafeFilter());
            AppScanner.ScannerInstance.getInstance().scan(new AppScanner.ScanListener() {
                @Override
                public void onFailed(int error, String errMsg) {
                    // On scan failure, the message is cleared and no apps are cleaned.
                    resultView.updateMessage("");
                }

                @Override
                public void onSucceeded(List<HSAppUsageInfo> infoList) {
                    List<HSAppMemory> appMemories = new ArrayList<>();
                    long timeLength = 0;
                    // Same totalling and formatting as the intent-list branch, applied to the
                    // scanned apps.
                    for (HSAppUsageInfo appUsageInfo : infoList) {
                        timeLength += appUsageInfo.getSavingSeconds();
                        appMemories.add(new HSAppMemory(appUsageInfo.getPackageName()));
                    }
                    long minute = timeLength / 60;
                    long second = timeLength % 60;
                    String timeString;
                    if (minute > 0) {
                        if (second > 0) {
                            timeString = getString(R.string.result_message_format_2, minute, second);
                        } else {
                            timeString = getString(R.string.result_message_format_1, minute);
                        }
                    } else {
                        timeString = getString(R.string.result_message_format_0, second);
                    }
                    resultView.updateMessage(timeString);
                    killApps(appMemories);
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the card when the activity is destroyed, whether it closed through the card or
        // otherwise.
        resultView.dismiss();
    }
}
