/*
 * Hosts a low-battery alert inside a dialog-themed activity. onCreate reads the placement name
 * from the launching intent, shows LowBatteryAlertDialog and finishes the activity once that
 * dialog is dismissed. The dialog's button opens DetailActivity at the battery-save function, tags
 * the launch with the placement name and logs a click event. Its close button only dismisses the
 * dialog.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LowBatteryAlertActivity extends BaseActivity {

    @Override
    protected final int getActivityTheme() {
        return R.style.AppDialogTheme_Light;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves this null, and string concatenation below then produces names
        // such as "null_BatteryExternalLevelChangedLowBattery".
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");

        LowBatteryAlertDialog dialog = new LowBatteryAlertDialog(this, placementName);
        showDialog(dialog);
        // Any dismissal, including one from the close button, finishes the host activity and uses
        // zoom_out as both the enter and the exit animation.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                finish();
                overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out);
            }
        });

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog while the activity is destroyed, so it is not left attached to a
        // window that is going away.
        dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * An inner class, so its click handlers can start activities and finish the enclosing
     * LowBatteryAlertActivity directly.
     */
    final class LowBatteryAlertDialog extends AlertDialogBase {
        private String placementName;

        public LowBatteryAlertDialog(Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_badge_content_layout);
            findViewById(R.id.container_appwall_preview).setVisibility(View.GONE);

            // Taps outside the dialog do not dismiss the alert.
            setCanceledOnTouchOutside(false);

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                }
            });

            Button button = (Button)findViewById(R.id.btn_install);
            button.setText(getString(R.string.charging_screen_push_low_battery_alert_number));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(LowBatteryAlertActivity.this, DetailActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing DetailActivity. The extras tell
                    // it to jump to battery saving and to record an external push as the origin.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME",
                                    placementName + "_BatteryExternalLevelChangedLowBattery");
                    startActivity(intent);
                    // Finishes the host right after starting the detail screen.
                    finish();

                    EventLogger.setState(2);

                    // Both analytics values come from the placement name: placement "Home" gives
                    // "Home_BatteryExternalLevelChangedLowBattery", and the controller value adds
                    // "_Alert" to that.
                    Analytics.logEvent("External_Content_Clicked", true,
                                       new String[] {
                                           "Placement_Content",
                                           placementName + "_BatteryExternalLevelChangedLowBattery",
                                           "Placement_Content_Controller",
                                           placementName + "_BatteryExternalLevelChangedLowBattery_Alert",
                                       });
                }
            });

            ((TextView)findViewById(R.id.txt_dialog_content)).setText(
                getString(R.string.charging_screen_push_low_battery_alert));

            ((ImageView)findViewById(com.facebook.R.id.icon)).setImageResource(R.drawable.ic_notification_low_battery_alert);
        }
    }
}
