/*
 * Full-screen activity hosting a BoostCardView driven by intent extras: title, message, source and
 * an optional content URI. The card's close listener and its finish callback both notify observers
 * of that URI when it is given, then finish the activity. Back presses are ignored, and the card
 * is dismissed in onDestroy.
 */
package com.apps.power.clean.security.master;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

/**
 * Activity to show Interstitial Ad.
 */

public class InterstitialAdActivity extends LanguageActivity {

    private BoostCardView adView;

    @Override
    protected final int getActivityTheme() {
        return R.style.AppThemeComplex_NoActionBar_Optimizer_InterstitialAdActivity;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // do nothing here
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the activity appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        adView = new BoostCardView(this);

        adView.setAdListener(new BoostCardView.OnCloseListener() {
            @Override
            public void onClose() {
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    // A null observer argument means every observer registered for that URI is
                    // notified.
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }

                finish();
            }
        });
        setContentView(adView);

        String title = getIntent().getStringExtra("EXTRA_BOOST_TITLE");
        String subtitle = getString(R.string.optimizer_main_page_button);
        String from = getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM");
        // The source falls back to an empty string, while the title may still be null if its extra
        // is missing.
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        adView.show(from, title, subtitle, new BoostCardView.Callback() {
            @Override
            public void onFinished() {
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }

                finish();
            }

            @Override
            public void onBackPressed() {
                // ignore
            }
        });

        String message = getIntent().getStringExtra("EXTRA_BOOST_MESSAGE");
        // The message is applied after show and is null when the extra is absent.
        adView.updateMessage(message);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.dismiss();
    }
}
