/*
 * Shows a boost result card over the lock screen and cleans app memory behind it. When the intent
 * carries a list of apps, their sizes are summed into the card's message and that list is cleaned.
 * Otherwise a scan with the clean filter runs first, and its result feeds the same message and the
 * cleaning. Closing the card can notify a content URI passed in the intent before the activity
 * finishes, and the card is dismissed when the activity is destroyed.
 */
package com.apps.power.clean.security.master;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.WindowManager;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public class MemoryCleanResultActivity extends LanguageActivity {

    /**
     * Created in onCreate as the whole content view; onDestroy dismisses it.
     */
    BoostCardView resultView;

    @Override
    protected final int getActivityTheme() {
        return 2131886610;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the ones called from the card's callbacks, leaves without a
        // transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
    }

    private void cleanAppList(List<HSAppMemory> junk) {
        // Hands the list to the shared cleaner with a listener that ignores every event, so
        // cleaning progress and results never change the card's message.
        AppMemoryCleaner.CleanerHolder.getInstance().clean(junk, new AppMemoryCleaner.CleanListener() {
            @Override
            public void onCleanStart() {
            }

            @Override
            public void onCleanProgress(int totalAppCount, int processedAppCount, HSAppMemory processingItem) {

            }

            @Override
            public void onCleanError(int errorCode, String msg) {

            }

            @Override
            public void onCleanFinished(List<HSAppMemory> cleanedList, long cleanedSize) {

            }
        }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the card appear on top of the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        resultView = new BoostCardView(this);
        resultView.setAdListener(new BoostCardView.OnCloseListener() {
            @Override
            public void onClose() {
                // Only a non-empty URI string is parsed and notified, so observers of that URI
                // learn the card was closed.
                String uri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(uri)) {
                    getContentResolver().notifyChange(Uri.parse(uri), null);
                }
                finish();
            }
        });
        setContentView(resultView);
        String message = getString(2131821383);
        String title = getString(2131821289);
        resultView.show(getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM"), title, message, new BoostCardView.Callback() {
            @Override
            public void onFinished() {
                finish();
            }

            @Override
            public void onBackPressed() {

            }
        });

        ArrayList<HSAppMemory> junk = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        if (junk != null && !junk.isEmpty()) {
            long total = 0;
            for (HSAppMemory rule : junk) {
                // Apps of 100 MB and 50 MB add up to 150 MB, which is formatted and set in bold
                // ahead of the appended string.
                total = rule.getSize() + total;
            }
            String size = new FileSizeFormatter(total).text;
            SpannableString content = new SpannableString(size + getString(2131821867));
            content.setSpan(new StyleSpan(Typeface.BOLD), 0, size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultView.updateMessage(content);
            cleanAppList(junk);
        } else {
            // Without a list, the clean filter is set first so the scan that follows uses it.
            AppMemoryCleaner.CleanerHolder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
            AppMemoryCleaner.CleanerHolder.getInstance().startScan(new AppMemoryCleaner.CleanListener() {
                @Override
                public void onCleanStart() {

                }

                @Override
                public void onCleanProgress(int totalAppCount, int processedAppCount, HSAppMemory processingItem) {

                }

                @Override
                public void onCleanError(int errorCode, String msg) {
                    // A scan error clears the message to an empty string.
                    resultView.updateMessage("");
                }

                @Override
                public void onCleanFinished(List<HSAppMemory> cleanedList, long cleanedSize) {
                    String size = new FileSizeFormatter(cleanedSize).text;
                    SpannableString content = new SpannableString(size + getString(2131821867));
                    content.setSpan(new StyleSpan(Typeface.BOLD), 0, size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resultView.updateMessage(content);
                    cleanAppList(cleanedList);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultView.dismiss();

    }
}
