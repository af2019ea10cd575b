/*
 * Shows a BoostCardView over the lock screen and starts a memory scan. The scan's
 * MemoryScanResultListener writes its result message into the card. When the card is closed, any
 * observers of the content URI passed in the intent are notified, then the screen finishes. Every
 * finish path goes through the overridden finish, so none of them animate. The back key is
 * ignored, and onDestroy dismisses the card.
 */
package com.apps.power.clean.security.master;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

public class ChargingReportInterstitialActivity extends BaseActivity {
    /**
     * Package-private because MemoryScanResultListener reads it to update the message.
     */
    BoostCardView adView;

    @Override
    protected final int getActivityTheme() {
        return R.style.SolidStatusBarTheme_DarkContent;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Left empty, so the back key does nothing. Only the card's close or finish callbacks end this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        adView = new BoostCardView(this);
        adView.setAdListener(new BoostCardView.OnCloseListener() {
            @Override
            public void onClose() {
                // The URI is read when the card closes. A missing or empty extra skips the
                // notification.
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                finish();
            }
        });
        setContentView(adView);
        String title = getString(R.string.common_battery_saver);
        String logoTitle = getString(R.string.battery_saver_charging_report_result_msg2);
        adView.show(getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM"),
                            logoTitle, title, new BoostCardView.Callback() {
            @Override
            public void onFinished() {
                finish();
            }

            @Override
            public void onBackPressed() {
            }
        });
        // clear memory
        MemoryCleaner.CleanManager.getInstance().setFilter(AppFilterConfig.createCleanFilter());
        // The filter is set before the scan starts, so the scan uses it.
        MemoryCleaner.CleanManager.getInstance().startScan(new MemoryScanResultListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.dismiss();
    }
}
