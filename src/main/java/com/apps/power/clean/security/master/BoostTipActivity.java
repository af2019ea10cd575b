/*
 * Shows a boost tip card over the lock screen, chosen by the boost type in the launching intent,
 * then runs a background scan and replaces the card's message with its result. Type 2 scans apps
 * through AppScanner and totals their saving time. Every other type scans through
 * MemoryCleanManager and reports freed size (type 1) or a cooling line (type 3). In every scan
 * path that succeeds, the found apps are then cleaned. Closing the card sends a change
 * notification on a content URI from the intent and finishes the activity.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.WindowManager;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoostTipActivity extends LanguageActivity {

    /**
     * Created in onCreate and dismissed in onDestroy; the scan callbacks write their result
     * message into it.
     */
    BoostCardView tipView;

    /**
     * Read from EXTRA_KEY_BOOST_TYPE: 2 and 3 select the charging and cooling text; 1, a missing
     * extra or any other value selects the clean text.
     */
    private int boostType;

    @Override
    protected final int getActivityTheme() {
        return R.style.TransparentActivity;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation, so the transparent tip disappears at once.
        overridePendingTransition(0, 0);
    }

    /**
     * The back key is swallowed, so the tip ends only through the card's close or finished
     * callbacks.
     */
    @Override
    public void onBackPressed() {
        /* Do Nothing */
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window appear above the keyguard instead of waiting for unlock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        tipView = new BoostCardView(this);
        tipView.setAdListener(new BoostCardView.OnCloseListener() {
            @Override
            public void onClose() {
                // The intent must carry EXTRA_KEY_CONTENT_URI; the change notification on that URI
                // tells its observers the tip was closed before the activity finishes.
                getContentResolver().notifyChange(Uri.parse(getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI")), null);
                BoostTipActivity.this.finish();
            }
        });
        setContentView(tipView);

        boostType = getIntent().getIntExtra("EXTRA_KEY_BOOST_TYPE", 1);
        final String btnText = getString(R.string.clean_now);
        String text;
        switch (boostType) {
            case 2:
                text = getString(R.string.charging_tips_boost);
                break;
            case 3:
                text = getString(R.string.cooling_tips_boost);
                break;
            case 1:
            default:
                text = getString(R.string.clean_tips_boost);
                break;
        }
        // The first text is only a placeholder; a scan callback later swaps it through
        // updateMessage.
        tipView.show("SmartLock_Tips", text, btnText, new BoostCardView.Callback() {

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onFinished() {
                BoostTipActivity.this.finish();
            }
        });

        // A final copy is needed because the anonymous listeners below read the type after
        // onCreate returns.
        final int type = boostType;
        switch (type) {
            case 2:
                AppScanner.ScannerInstance.getInstance().setFilter(AppFilterConfig.createSafeFilter());
                AppScanner.ScannerInstance.getInstance().scan(
                        new AppScanner.ScanListener() {
                            @Override
                            public void onSucceeded(List<HSAppUsageInfo> result) {
                                List<HSAppMemory> toClean = new ArrayList<>();
                                long saving = 0;
                                for (HSAppUsageInfo info : result) {
                                    // Saving seconds are summed over all scanned apps, and each
                                    // package also becomes a clean target.
                                    saving += info.getSavingSeconds();
                                    toClean.add(new HSAppMemory(info.getPackageName()));
                                }
                                // The total is split and the wording picked: 150 s gives 2 and 30
                                // (minutes and seconds text), 120 s gives 2 and 0 (minutes text
                                // only), 45 s or 0 s gives 0 minutes (seconds text).
                                long minutes = saving / 60, seconds = saving % 60;
                                String chargingTipText = "";
                                if (minutes > 0) {
                                    if (seconds > 0) {
                                        chargingTipText = getString(R.string.charging_tips_boosted_minutes_seconds, minutes, seconds);
                                    } else {
                                        chargingTipText = getString(R.string.charging_tips_boosted_minutes, minutes);
                                    }
                                } else {
                                    chargingTipText = getString(R.string.charging_tips_boosted_seconds, seconds);
                                }
                                tipView.updateMessage(chargingTipText);
                                // Cleaning starts only after the message is shown; its callbacks
                                // are empty, so the card does not reflect the clean's outcome.
                                MemoryCleanManager.Holder.getInstance().clean(toClean, new MemoryCleanManager.CleanListener() {
                                    @Override
                                    public void onProgress(int current, int total, HSAppMemory info) {

                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onError(int error, String info) {

                                    }

                                    @Override
                                    public void onFinished(List<HSAppMemory> clean, long cleanSize) {

                                    }
                                }, null);
                            }

                            @Override
                            public void onFailed(int error, String message) {
                                // A failed scan leaves the card with an empty message rather than
                                // the placeholder.
                                tipView.updateMessage("");
                            }
                        }
                );
                break;
            case 1:
            default:
                // Type 3 also lands here, because only 2 has its own case; the outer scan is
                // shared and only the message differs.
                MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
                MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.CleanListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int current, int total, HSAppMemory info) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFinished(List<HSAppMemory> result, long totalSize) {
                        CharSequence text = "";
                        // Type 1 gets a size line, type 3 a cooling line; any other type keeps the
                        // empty text.
                        switch (type) {
                            case 1:
                                FileSizeFormatter fileSizeFormatter = new FileSizeFormatter(totalSize);
                                text = fileSizeFormatter.text + getString(R.string.clean_tips_RAM_optimized);
                                SpannableString s = new SpannableString(text);
                                // Only the size prefix is bold: if the formatter text is 6
                                // characters long, characters 0 to 5 are bold and the appended
                                // optimized text stays plain.
                                s.setSpan(new StyleSpan(Typeface.BOLD), 0, fileSizeFormatter.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                text = s;
                                break;
                            case 3:
                                if (CpuCoolerHelper.isCoolerDue()) {
                                    text = getString(R.string.cooling_tips_cooler_enough);
                                } else {
                                    boolean isMetric = AutoBoosterUtils.isTemperatureCelsiusUnit(BoostTipActivity.this);
                                    CpuTemperatureMonitor.getInstance();
                                    int temperature = CpuCoolerHelper.randomTemperature();
                                    int cpuTemperature = Math.round(isMetric ? temperature : temperature * 1.8F);
                                    // The last format argument is random in 50..69, since
                                    // nextInt(20) yields 0..19.
                                    text = getString(R.string.cooling_tips_cpu_optimized, cpuTemperature, isMetric ? getString(R.string.cpu_temp_metric) : getString(R.string.cpu_temp_empirical), new Random().nextInt(20) + 50);
                                }
                                break;
                        }
                        tipView.updateMessage(text);
                        // The same list the scan found is handed to the cleaner, after the message
                        // update.
                        MemoryCleanManager.Holder.getInstance().clean(result, new MemoryCleanManager.CleanListener() {
                            @Override
                            public void onProgress(int current, int total, HSAppMemory info) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(int error, String info) {

                            }

                            @Override
                            public void onFinished(List<HSAppMemory> clean, long cleanSize) {

                            }
                        }, null);
                    }

                    @Override
                    public void onError(int error, String message) {
                        tipView.updateMessage("");
                    }
                });
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the card is torn down with the activity on every close path.
        tipView.dismiss();
    }
}
