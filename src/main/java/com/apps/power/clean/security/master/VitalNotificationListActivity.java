/*
 * Hosts the vital notification list view and maps its click callbacks to navigation. Close
 * finishes with the slide-out animation, finish closes with no animation, settings opens
 * VitalNotificationSettingsActivity, and clicks on empty space do nothing.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationListView;

public class VitalNotificationListActivity extends ToolbarActivity {
    /**
     * Inflated once in onCreate, serving as the whole content view and the source of the click
     * callbacks.
     */
    private VitalNotificationListView listView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_7f010035, R.anim.anim_7f010037);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(524288);
        this.listView = (VitalNotificationListView) LayoutInflater.from(this).inflate(2131493266, null);
        setContentView(this.listView);
        this.listView.setOnClickEventListener(new VitalNotificationClickListener() {
            @Override
            public final void onCloseClicked() {
                VitalNotificationListActivity.this.finish();
                VitalNotificationListActivity.this.overridePendingTransition(R.anim.anim_7f010035, R.anim.anim_7f010037);
            }

            @Override
            public final void onFinishClicked() {
                VitalNotificationListActivity.this.finish();
                // Passing 0 for both animations closes without a transition.
                VitalNotificationListActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public final void onSettingsClicked() {
                // The list stays open underneath, so closing the settings screen returns here.
                VitalNotificationListActivity.this.startActivity(new Intent(VitalNotificationListActivity.this, VitalNotificationSettingsActivity.class));
                VitalNotificationListActivity.this.overridePendingTransition(R.anim.anim_7f010034, R.anim.anim_7f010036);
            }

            @Override
            public final void onEmptyAreaClicked() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int getThemeResId() {
        return 2131886613;
    }
}
