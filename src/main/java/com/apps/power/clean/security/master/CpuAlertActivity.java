/*
 * Activity that exists to host a CPU temperature alert dialog. onCreate reads the placement name
 * from the launching intent, shows the dialog, and finishes the activity once the dialog is
 * dismissed. The dialog shows the current temperature in the user's unit, highlighted in blue
 * inside a formatted title, and has a close button and a button that opens MainActivity on the CPU
 * function. The activity also finishes itself when it stops, so leaving it ends it as well.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class CpuAlertActivity extends LanguageActivity {

	@Override
	protected final int getActivityTheme() {
		return 2131886494;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null if the launcher omitted the extra; string concatenation then puts the text
		// "null" into the event names.
		String placementName = this.getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
		CpuAlertActivity.CpuAlertDialog dialog = new CpuAlertActivity.CpuAlertDialog(this, placementName);
		this.showDialog(dialog);
		// Set after showDialog; either button's dismiss reaches this listener, which finishes the
		// activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialogInterface) {
				CpuAlertActivity.this.finish();
				CpuAlertActivity.this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
			}
		});
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the alert is dropped once the user navigates away, rather than
		// being shown again when the activity returns.
		this.finish();
		this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
	}

	/**
	 * Non-static inner dialog, so it uses the enclosing activity for its strings, for the unit
	 * check and for starting MainActivity.
	 */
	final class CpuAlertDialog extends BaseDialog {
		private String placementName;

		public CpuAlertDialog(Context context, String placementName) {
			super(context);
			this.placementName = placementName;
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Outside touches do not dismiss the dialog; the two buttons below do.
			this.setCanceledOnTouchOutside(false);
			this.setContentView(2131493070);
			this.findViewById(2131362219).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					CpuAlertDialog.this.dismiss();
				}
			});
			this.findViewById(2131362272).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					CpuAlertDialog.this.dismiss();
					// 2 is the value ExternalCpuContent.onUserPresent uses for its alert branch.
					EventLogger.setState(2);
					EventTracker.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", CpuAlertDialog.this.placementName + "_ExternalCpu", "Placement_Content_Controller", CpuAlertDialog.this.placementName + "_ExternalCpu_Alert"});
					Intent intent = new Intent(CpuAlertActivity.this, MainActivity.class);
					intent.addFlags(872480768);
					intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
					intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
					intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", CpuAlertDialog.this.placementName + "_ExternalCpu");
					CpuAlertActivity.this.startActivity(intent);
				}
			});
			TextView textView = (TextView) this.findViewById(2131362279);
			// Truncated to whole degrees Celsius before any conversion: a reading of 45.7 becomes
			// 45, shown as 45 with the Celsius suffix or as (int)(45*1.8+32) = 113 with the
			// Fahrenheit suffix.
			int temperature = (int) CpuTemperatureMonitor.getInstance().getTemperature();
			String text;
			if (AutoBoosterUtils.isTemperatureCelsiusUnit(CpuAlertActivity.this)) {
				text = String.valueOf(temperature) + CpuAlertActivity.this.getString(2131821939);
			} else {
				text = String.valueOf((int) CpuCoolerHelper.celsiusToFahrenheit(temperature)) + CpuAlertActivity.this.getString(2131821940);
			}
			String titleText = CpuAlertActivity.this.getString(2131821033, new Object[]{text});
			// SpanFormatter receives the whole title plus the temperature substring to style with
			// the blue foreground span.
			CharSequence span = SpanFormatter.setSpans(titleText, text, new Object[]{new ForegroundColorSpan(Color.parseColor("#4285f4"))}, 17);
			textView.setText(span);
		}
	}
}
