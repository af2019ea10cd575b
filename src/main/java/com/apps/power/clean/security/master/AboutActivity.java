/*
 * Shows an about screen with a tinted back arrow in the toolbar and two rows that open the privacy
 * policy and terms of service screens. Each row tap logs an analytics event, and each resume logs
 * a page view. onCreate wires the toolbar and row listeners once. onOptionsItemSelected closes the
 * screen for one menu id and passes every other id to the superclass.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class AboutActivity extends ToolbarActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.ui_kit_white_primary));
        toolbar.setTitle(this.getString(R.string.about_title));
        Drawable ab = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_back_arrow_white, null);
        // SRC_ATOP keeps the arrow's shape and paints its pixels in the resource colour.
        ab.setColorFilter(ColorCompat.getColor(this, 2131100232), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(ab);
        // The toolbar has to be installed as the support action bar before getSupportActionBar()
        // is read on the next line, so this order is what lets the up affordance apply to this
        // toolbar.
        this.setSupportActionBar(toolbar);
        this.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.findViewById(R.id.item_privacy_policy_layout).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                AboutActivity.this.startActivity(new Intent(AboutActivity.this, PrivacyPolicyActivity.class));
                EventTracker.logEvent("About_Items_Clicked", new String[]{ "FeatureName", "PrivacyPolicy"});
            }
        });
        this.findViewById(R.id.item_terms_of_service_layout).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                AboutActivity.this.startActivity(new Intent(AboutActivity.this, TermOfServiceActivity.class));
                EventTracker.logEvent("About_Items_Clicked", new String[]{ "FeatureName", "TermOfService"});
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only this item id finishes the activity. Any other item goes to the superclass, and its
        // answer becomes the return value.
        if(item.getItemId() == 16908332) {
            this.finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    protected void onResume() {
        super.onResume();
        // Logged in onResume rather than onCreate, so coming back from either policy screen counts
        // as another view.
        EventTracker.logEvent("Page_About_Viewed");
    }
}
