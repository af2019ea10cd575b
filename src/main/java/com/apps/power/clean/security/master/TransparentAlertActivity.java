/*
 * Invisible full-screen activity that asks the system to dismiss the keyguard and then finishes
 * itself half a second after every resume.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class TransparentAlertActivity extends BaseActivity {
    @Override
    protected final int getActivityTheme() {
        return R.style.MyActivityTransparentTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the main thread in onResume, so the finish runs there; each
        // resume queues another finish 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                finish();
            }
        }, 500);
    }
}
