/*
 * Shows a security promotion page and logs its view with the placement from the intent. From there
 * the page either closes or opens DetailActivity on its security section.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.R;

public class SecurityPromoActivity extends BaseActivity2 {

    @Override
    public void onBackPressed() {
        // When the launching intent sets this extra, back does not leave the page; the title
        // shakes instead, so only the page's buttons close it.
        boolean isShaking = this.getIntent().getBooleanExtra("EXTRA_KEY_SHAKABLE", false);
        if (isShaking) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_7f010016);
            findViewById(R.id.title).startAnimation(shake);
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492949);
        // If the placement extra is missing, concatenation logs "null_SecurityPromote".
        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", this.getIntent().getStringExtra("EXTRA_KEY_PLACEMENT") + "_SecurityPromote"});
        Analytics.logEvent("Security_AppLaunch_Page_Viewed");
        this.findViewById(2131362219).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        this.findViewById(2131363414).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", SecurityPromoActivity.this.getIntent().getStringExtra("EXTRA_KEY_PLACEMENT") + "_SecurityPromote"});
                Analytics.logEvent("Security_AppLaunch_Page_Clicked");
                Intent intent = new Intent(SecurityPromoActivity.this, DetailActivity.class);
                // The page finishes after starting DetailActivity, so going back from there does
                // not return to the promotion.
                intent.addFlags(603979776);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                SecurityPromoActivity.this.startActivity(intent);
                SecurityPromoActivity.this.finish();
            }
        });
    }
}
