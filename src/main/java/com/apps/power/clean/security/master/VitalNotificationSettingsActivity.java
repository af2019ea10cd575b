/*
 * Hosts the vital notification settings view. Of its click callbacks only close acts, finishing
 * with the same slide-out animation as back. Finish, settings and empty-area clicks are ignored.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationSettingView;

public class VitalNotificationSettingsActivity extends ToolbarActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_7f010035, R.anim.anim_7f010037);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(524288);
        VitalNotificationSettingView vitalNotificationSettingView = (VitalNotificationSettingView) LayoutInflater.from(this).inflate(2131493267, null);
        setContentView(vitalNotificationSettingView);
        vitalNotificationSettingView.setOnClickEventListener(new VitalNotificationClickListener() {
            @Override
            public final void onCloseClicked() {
                VitalNotificationSettingsActivity.this.finish();
                VitalNotificationSettingsActivity.this.overridePendingTransition(R.anim.anim_7f010035, R.anim.anim_7f010037);
            }

            @Override
            public final void onFinishClicked() {
            }

            @Override
            public final void onSettingsClicked() {
            }

            @Override
            public final void onEmptyAreaClicked() {
            }
        });
    }

    @Override
    public final int getThemeResId() {
        return 2131886613;
    }
}
