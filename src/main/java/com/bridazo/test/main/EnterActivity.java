/*
 * Gates entry on data consent. If consent is already recorded, it goes straight to SplashActivity.
 * Otherwise it shows a consent alert whose agree and decline callbacks turn analytics collection
 * on or off, and agreeing also moves on to the splash. A receiver registered in onCreate and
 * removed in onDestroy closes this screen when the declined-permission broadcast arrives.
 */
package com.bridazo.test.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.apps.power.clean.security.master.ConsentHelper;
import com.apps.power.clean.security.master.ConsentManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bridazo.test.R;

public class EnterActivity extends Activity {

    private BroadcastReceiver declinedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Finishes this activity after starting the splash, and passes 0 for both animations so the
     * switch shows no transition.
     */
    final void jumpToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ConsentHelper.hasAgreed()) {
            jumpToSplash();
        } else {
            ConsentHelper.showConsentAlert(this, ConsentManager.Style.AGREE_STYLE,
                    getString(R.string.acb_message), new ConsentManager.Callback() {
                @Override public final void onAgree() {
                    jumpToSplash();
                    FirebaseAnalytics.getInstance(EnterActivity.this).setAnalyticsCollectionEnabled(true);
                }

                // Declining only disables analytics; the activity stays open unless the declined
                // broadcast reaches declinedReceiver.
                @Override public final void onDecline() {
                    FirebaseAnalytics.getInstance(EnterActivity.this).setAnalyticsCollectionEnabled(false);
                }
            });
        }

        // Registered on both branches, even after jumpToSplash has called finish, so it stays
        // paired with the unconditional unregister in onDestroy; unregistering a receiver that was
        // never registered would throw.
        registerReceiver(this.declinedReceiver,
                new IntentFilter("com.apps.power.super.clean.security.master:ACTION_DECLINED_DATA_PERMISSION"));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.declinedReceiver);
    }
}
