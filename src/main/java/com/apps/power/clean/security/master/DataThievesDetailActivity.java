/*
 * Shows the data-thieves detail as a dialog over a translucent activity and sends a confirm on to
 * MainActivity. onCreate builds the inner dialog. The dialog reads the app list from this
 * activity's intent, totals the background usage into a size string, fills in the message and up
 * to five icons, and sets up its two buttons. The dialog's lifetime controls the activity's:
 * dismissing the dialog finishes the activity, and the activity also finishes whenever it stops,
 * so it does not stay in the background. finish turns off the exit animation.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;

public class DataThievesDetailActivity extends LanguageActivity {
    /**
     * Declared as an inner, non-static class so it can read the enclosing activity's intent and
     * call that activity's dismissDialog and startActivity.
     */
    final class DataThievesDetailDialog extends BaseDialog {
        private DataThievesDetailDialog(Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            ArrayList parcelableArrayListExtra = DataThievesDetailActivity.this.getIntent().getParcelableArrayListExtra("EXTRA_DETAIL_DATA");
            // A missing extra is treated as an empty list, so the total becomes 0 and no icon slot
            // is filled.
            if (parcelableArrayListExtra == null) {
                parcelableArrayListExtra = new ArrayList();
            }
            int size = parcelableArrayListExtra.size();
            long j = 0;
            for (AppBackgroundUsageInfo appBackgroundUsageInfo : (ArrayList<AppBackgroundUsageInfo>) parcelableArrayListExtra) {
                j += appBackgroundUsageInfo.backgroundUsage;
            }
            // The formatted total is inserted into the message and is also passed further down as
            // the text to colour, so the size stands out.
            String str = new FileSizeFormatter(j).text;
            setContentView(R.layout.alert_dialog_app_manager_boost);
            FlashButton flashButton = (FlashButton) findViewById(R.id.sure);
            flashButton.setText(R.string.function_card_data_thieves_delay_title);
            // A final alias, so the click listener can pass this same list on to MainActivity.
            final ArrayList detailData = parcelableArrayListExtra;
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The dialog is dismissed first, and its dismiss listener then finishes this
                    // activity while MainActivity starts.
                    DataThievesDetailActivity.this.dismissDialog();
                    EventLogger.setState(2);
                    EventTracker.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", "UserPresentDelayed_DataThievesExternal", "Placement_Content_Controller", "UserPresentDelayed_DataThievesExternal_Alert"});
                    Intent intent = new Intent(DataThievesDetailActivity.this, MainActivity.class);
                    intent.addFlags(872480768);
                    // MainActivity receives which function to open, the same app list, and the
                    // origin names that credit the visit to this external push.
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DATA_THIEVES");
                    intent.putExtra("EXTRA_DETAIL_DATA", detailData);
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_DataThievesExternal");
                    DataThievesDetailActivity.this.startActivity(intent);
                }
            });
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DataThievesDetailActivity.this.dismissDialog();
                }
            });
            ((ImageView) findViewById(2131362371)).setImageResource(R.drawable.function_card_ic_data_thieves_lock);
            ((TextView) findViewById(2131362370)).setText(SpanFormatter.setSpans(DataThievesDetailActivity.this.getString(R.string.function_card_data_thieves_delay_msg, new Object[]{str}), str, new Object[]{new ForegroundColorSpan(ColorCompat.getColor(DataThievesDetailActivity.this, R.color.emergency_alert_app_text_color))}, 33));
            findViewById(2131362369).setVisibility(8);
            // Uses the same five-slot rule as the lock-screen card, and each filled slot is also
            // made visible. With more than five apps the last slot shows the "more" icon; for
            // example, 6 apps give four app icons plus "more".
            if (size > 0) {
                ImageView imageView = (ImageView) findViewById(R.id.app_boost_app_icon_0);
                imageView.setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) parcelableArrayListExtra.get(0)).packageName));
                imageView.setVisibility(0);
            }
            if (size > 1) {
                ImageView imageView2 = (ImageView) findViewById(R.id.app_boost_app_icon_1);
                imageView2.setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) parcelableArrayListExtra.get(1)).packageName));
                imageView2.setVisibility(0);
            }
            if (size > 2) {
                ImageView imageView3 = (ImageView) findViewById(R.id.app_boost_app_icon_2);
                imageView3.setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) parcelableArrayListExtra.get(2)).packageName));
                imageView3.setVisibility(0);
            }
            if (size > 3) {
                ImageView imageView4 = (ImageView) findViewById(R.id.app_boost_app_icon_3);
                imageView4.setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) parcelableArrayListExtra.get(3)).packageName));
                imageView4.setVisibility(0);
            }
            if (size > 4) {
                ImageView imageView5 = (ImageView) findViewById(R.id.app_boost_app_icon_4);
                if (size == 5) {
                    imageView5.setImageDrawable(AppIconUtils.getAppIcon(((AppBackgroundUsageInfo) parcelableArrayListExtra.get(4)).packageName));
                    imageView5.setVisibility(0);
                } else {
                    // More than five apps: the last slot shows a "more" icon
                    imageView5.setImageResource(R.drawable.app_manager_boost_icon_more_applist);
                    imageView5.setVisibility(0);
                }
            }
        }
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.HSTranslucentDialogTheme;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the activity closes without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarHelper.setStatusBarColor(this, 0, 0);
        DataThievesDetailDialog dataThievesDetailDialog = new DataThievesDetailDialog(this);
        dataThievesDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                DataThievesDetailActivity.this.finish();
            }
        });
        // Touching outside the dialog does not close it, so it ends through its buttons or another
        // dismissal, and each of these finishes the activity.
        dataThievesDetailDialog.setCanceledOnTouchOutside(false);
        showDialog(dataThievesDetailDialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the activity instead of keeping the dialog for a later return.
        finish();
    }
}
