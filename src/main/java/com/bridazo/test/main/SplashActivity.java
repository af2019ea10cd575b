/*
 * Shows the splash screen and decides how the user moves on to MainActivity. On the first entry,
 * marked by a flag in the optimizer_splash preference store that defaults to true, it shows an
 * agreement text with clickable privacy-policy and terms links and an agree button. That button
 * clears the flag, opens MainActivity and finishes. On later entries the agreement block is
 * hidden, and onResume either shows a splash interstitial and moves on when it closes, or posts a
 * one-second delayed start of MainActivity.
 */
package com.bridazo.test.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.AdManager;
import com.apps.power.clean.security.master.AppInterstitialAd;
import com.apps.power.clean.security.master.InterstitialAdManagerWrapper;
import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.PreferenceStore;
import com.apps.power.clean.security.master.PrivacyPolicyActivity;
import com.apps.power.clean.security.master.LanguageUtils;
import com.apps.power.clean.security.master.OneTapBoostShortcuts;
import com.apps.power.clean.security.master.TermOfServiceActivity;
import com.apps.power.clean.security.master.ToolbarActivity;
import com.bridazo.test.R;

import java.util.List;

public  class SplashActivity extends ToolbarActivity {
    /**
     * Holds the delayed MainActivity start posted in onResume; onPause removes all its callbacks,
     * so a pause within the delay cancels the launch and the next resume posts it again.
     */
    private Handler handler = new Handler();
    /**
     * Read once in onCreate and used in onResume; it stays fixed for this instance even after the
     * agree button clears the stored flag.
     */
    private boolean firstEntry;

    @Override public final int getThemeResId() {
        return R.style.AppTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_splash);

        TextView tvApp = (TextView) findViewById(R.id.tv_app);
        // Any saved language other than en, including null, gets the bold-italic sans-serif face
        // on the app title.
        if (!"en".equals(LanguageUtils.getSavedLanguage())) {
            tvApp.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        }

        // The default of true makes a fresh install with no stored value count as a first entry.
        this.firstEntry =
                PreferenceStore.getInstance(this, "optimizer_splash").getBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", true);
        if (this.firstEntry) {
            final String title =
                    getResources().getString(R.string.by_continuing_you_agree_to_our_x);
            SpannableString spannable = new SpannableString(title);
            int firstIndex =
                    title.indexOf(getResources().getString(R.string.privacy_policy));
            // If the localized phrase is not in the sentence, the spans start at 0 and cover as
            // many characters as the phrase has; for a 14-character phrase that is not found, the
            // underline, link and colour all span 0 to 14.
            if (firstIndex == -1) {
                firstIndex = 0;
            }
            int firstEnd = getResources().getString(R.string.privacy_policy).length() + firstIndex;
            // Underline, click and colour spans share one range, so the linked words look and act
            // as a single link.
            spannable.setSpan(new UnderlineSpan(), firstIndex, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override public final void onClick(View view) {
                    startActivity(new Intent(SplashActivity.this, PrivacyPolicyActivity.class));
                }
            }, firstIndex, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(-7829368), firstIndex, firstEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int secondIndex =
                    title.indexOf(getResources().getString(R.string.term_of_use));
            // Same fallback as the privacy link; if both phrases are missing, both ranges start at
            // 0 and overlap.
            if (secondIndex == -1) {
                secondIndex = 0;
            }
            final int secondEnd = getResources().getString(R.string.term_of_use).length() + secondIndex;
            spannable.setSpan(new UnderlineSpan(), secondIndex, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override public final void onClick(View view) {
                    startActivity(new Intent(SplashActivity.this, TermOfServiceActivity.class));
                }
            }, secondIndex, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(-7829368), secondIndex, secondEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((Button) findViewById(R.id.btn_agree)).setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // The extra tells MainActivity it was opened from the splash; every start of
                    // MainActivity in this class sets it.
                    intent.putExtra("EXTRA_IS_START_FROM_SPLASH", true);
                    startActivity(intent);
                    // The first-entry flag is cleared only on this tap, so leaving the splash any
                    // other way shows the agreement again next time.
                    PreferenceStore.getInstance(SplashActivity.this,
                            "optimizer_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
                    finish();
                }
            });

            TextView agreement = (TextView) findViewById(R.id.tv_agreement);
            agreement.setText(spannable);
            // LinkMovementMethod routes taps in the text to the ClickableSpan handlers; without it
            // the spans are drawn but do not respond.
            agreement.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ((LinearLayout) findViewById(R.id.cl_splash_agreement_parent)).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        // On the first entry the agree button starts the main screen, so no delayed start is posted
        boolean splashShouldLoadAd = this.firstEntry;
        super.onResume();

        // Creates the one-tap boost shortcut only below API 26, and does so on every resume.
        if (Build.VERSION.SDK_INT < 26) {
            OneTapBoostShortcuts.createOneTapBoostShortcut(true);
        }
        if (!this.firstEntry) {
            // Math.random() gives a value in [0, 1), scaled here to [0, 100); the ad branch runs
            // only when it is strictly below configCount.
            double random = Math.random() * 100.0D;
            final double configCount = ((double) 0) / 100.0;
            new StringBuilder("splashAds random = ").append(random)
                    .append("  configCount = ")
                    .append(configCount);
            if (random < configCount) {
                AdManager.init();
                // Ad-free users skip the ad and get no chance recorded. For others, the Splash
                // placement chance is recorded before fetching, even if the fetch comes back
                // empty.
                if (!AdManager.isAdFree()) {
                    InterstitialAdManagerWrapper.recordChance("Splash");

                    List<AppInterstitialAd> adsList = InterstitialAdManagerWrapper.fetchAds("Splash");
                    new StringBuilder("splashAds adsList Size = ").append(adsList.size());
                    if (!adsList.isEmpty()) {
                        // Only the first fetched ad is used.
                        final AppInterstitialAd ad = adsList.get(0);

                        try {
                            ad.setAdListener(new AppInterstitialAd.Listener() {
                                @Override public final void onAdImpression() {
                                }
                                @Override public final void onAdFailed() {
                                }
                                // Once show has been attempted, the delayed start is skipped, so
                                // moving on depends on this callback: it dismisses the ad, starts
                                // MainActivity with the push-down transition and finishes.
                                @Override public final void onAdClosed() {
                                    ad.dismiss();
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    intent.putExtra("EXTRA_IS_START_FROM_SPLASH", true);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                    finish();
                                }
                                @Override public final void onAdClicked() {
                                }
                            });
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        try {
                            ad.show();
                            splashShouldLoadAd = true;
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                            splashShouldLoadAd = true;
                        }
                    }
                }
            }
        }

        // Posted only when this is not the first entry and no ad show was attempted; after 1000 ms
        // it opens MainActivity with the push-down transition and finishes.
        if (!splashShouldLoadAd) {
            this.handler.postDelayed(new Runnable() {
                @Override public final void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("EXTRA_IS_START_FROM_SPLASH", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    finish();
                }
            }, 1000L);
        }
    }
}
