package net.vallara.ads.fake;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Full-screen test interstitial. The ad handed to a(...) hears shown (a), click (c) and close (d).
 */
public class AcbFakeInterstitialActivity extends Activity {
    private static a pending;
    private a ad;

    public interface a {
        void a();

        void c();

        void d();
    }

    public static void a(a ad) {
        pending = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        TextView view = new TextView(this);
        view.setText("Test Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.c();
                }
                finish();
            }
        });
        setContentView(view);
        if (ad != null) {
            ad.a();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.d();
            ad = null;
        }
    }
}
