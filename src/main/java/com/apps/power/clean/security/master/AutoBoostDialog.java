/*
 * Builds the auto boost mode dialog with four radio buttons for modes 0 to 3, preset from the
 * stored mode. Tapping a row's clickable area checks its button and unchecks the other three, and
 * OK reports the checked index to a ModeSelectListener. Nothing is written to preferences here, so
 * storing the chosen mode is up to the listener. The row handlers and the button colours are
 * attached in onShow rather than while the dialog is built.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

public final class AutoBoostDialog {

    /**
     * Returns the dialog without showing it, so the caller must show it. Each handler sets all
     * four buttons explicitly, so only one is checked after any of them runs.
     */
    public static BaseDialog createModeDialog(Context context, final ModeSelectListener listener) {
        final BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(context);
        builder.setTitle(context.getString(R.string.auto_booster_settings_dialog_title));
        View dialogView = LayoutInflater.from(context).inflate(R.layout.auto_booster_settings_dialog_content, null);
        final RadioButton modeRadio0 = (RadioButton) dialogView.findViewById(R.id.mode_simple_radio);
        final RadioButton modeRadio1 = (RadioButton) dialogView.findViewById(R.id.mode_intelligent_radio);
        final RadioButton modeRadio2 = (RadioButton) dialogView.findViewById(R.id.mode_balanced_radio);
        final RadioButton modeRadio3 = (RadioButton) dialogView.findViewById(R.id.mode_everything_radio);

        final View clickArea0 = dialogView.findViewById(R.id.mode_simple_clickable_area);
        final View clickArea1 = dialogView.findViewById(R.id.mode_intelligent_clickable_area);
        final View clickArea2 = dialogView.findViewById(R.id.mode_balanced_clickable_area);
        final View clickArea3 = dialogView.findViewById(R.id.mode_everything_clickable_area);

        // With no stored value the default 2 checks the balanced row. A stored value outside 0 to
        // 3 matches no case, which leaves the buttons as the layout declares them.
        int mode = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").getInt("PREF_KEY_AUTO_BOOST_MODE", 2);
        switch (mode) {
            case 0:
                modeRadio0.setChecked(true);
                modeRadio1.setChecked(false);
                modeRadio2.setChecked(false);
                modeRadio3.setChecked(false);
                break;
            case 1:
                modeRadio0.setChecked(false);
                modeRadio1.setChecked(true);
                modeRadio2.setChecked(false);
                modeRadio3.setChecked(false);
                break;
            case 2:
                modeRadio0.setChecked(false);
                modeRadio1.setChecked(false);
                modeRadio2.setChecked(true);
                modeRadio3.setChecked(false);
                break;
            case 3:
                modeRadio0.setChecked(false);
                modeRadio1.setChecked(false);
                modeRadio2.setChecked(false);
                modeRadio3.setChecked(true);
                break;
        }
        builder.setView(dialogView);
        builder.setPositiveButton(context.getString(R.string.auto_booster_settings_dialog_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The buttons are tested in order 0, 1, 2; if none of those three is checked, the
                // result is 3, even when the fourth is not checked either.
                int mode;
                if (modeRadio0.isChecked()) {
                    mode = 0;
                } else if (modeRadio1.isChecked()) {
                    mode = 1;
                } else if (modeRadio2.isChecked()) {
                    mode = 2;
                } else {
                    mode = 3;
                }
                // With a null listener, OK reports nothing.
                if (listener != null) {
                    listener.onModeSelected(mode);
                }
            }
        });
        // The handler is empty, so Cancel reports no mode and the stored mode is not touched here.
        builder.setNegativeButton(context.getString(R.string.auto_booster_settings_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        final BaseDialog result = builder.create();
        result.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                // Tapping anywhere in a row selects that row, using the same four-button pattern
                // as the preset switch above.
                clickArea0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        modeRadio0.setChecked(true);
                        modeRadio1.setChecked(false);
                        modeRadio2.setChecked(false);
                        modeRadio3.setChecked(false);
                    }
                });
                clickArea1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        modeRadio0.setChecked(false);
                        modeRadio1.setChecked(true);
                        modeRadio2.setChecked(false);
                        modeRadio3.setChecked(false);

                    }
                });
                clickArea2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        modeRadio0.setChecked(false);
                        modeRadio1.setChecked(false);
                        modeRadio2.setChecked(true);
                        modeRadio3.setChecked(false);

                    }
                });
                clickArea3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        modeRadio0.setChecked(false);
                        modeRadio1.setChecked(false);
                        modeRadio2.setChecked(false);
                        modeRadio3.setChecked(true);
                    }
                });
                ((BaseDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorHelper.getPrimaryColor());
                ((BaseDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorCompat.getColor(AppContext.getContext(), R.color.gpsleep_weak_gray));

            }
        });
        // The dismiss listener does nothing, so dismissing reports no mode, just like Cancel.
        result.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
            }
        });
        return result;
    }

    /**
     * Receives 0, 1, 2 or 3, following the simple, intelligent, balanced and everything radio ids
     * in that order.
     */
    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
