/*
 * Hosts a single dialog that reports what share of RAM is in use, read from the
 * EXTERNAL_CONTENT_RAM_USED_PERCENT extra. The EXTRA_PLACEMENT_NAME extra is passed on to
 * ExternalContentActionHandler for analytics and routing. The dialog's buttons call through
 * ExternalContentListener, and any dismissal finishes the activity through
 * ExternalContentDismissHandler.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.bridazo.test.view.RobotoMediumButton;
import com.bridazo.test.view.RobotoMediumTextView;

public class ExternalContentActivity extends ToolbarActivity
{
	@Override
	public final int getThemeResId() {
		return 2131886494;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// A missing percent defaults to 0. A missing placement name stays null and appears as
		// "null" in the handler's event strings.
		int ramUsedPercent = i.getIntExtra("EXTERNAL_CONTENT_RAM_USED_PERCENT", 0);
		String placementName = i.getStringExtra("EXTRA_PLACEMENT_NAME");
		ExternalContentDialog dlg = new ExternalContentDialog(this, ramUsedPercent);
		// The listener is set after showDialog. This still covers the first click, because the
		// buttons read actionListener only at click time and ignore clicks while it is null.
		showDialog(dlg);
		dlg.actionListener = new ExternalContentActionHandler(this, placementName);
		dlg.setOnDismissListener(new ExternalContentDismissHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}

	/**
	 * Dialog that shows the formatted percent, hides one view, sets its icon and routes its two
	 * buttons to actionListener.
	 */
	final static class ExternalContentDialog extends BaseDialog
	{
		private Context context;
		private int ramUsedPercent;
		private ExternalContentListener actionListener;

		protected ExternalContentDialog(Context context, int ramUsedPercent) {
			super(context);
			this.context = context;
			this.ramUsedPercent = ramUsedPercent;
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(2131493010);
			// Touches outside the dialog do not close it, so the user acts through its buttons.
			setCanceledOnTouchOutside(false);
			((RobotoMediumTextView) findViewById(2131362352)).setText(String
					.format(context.getString(2131821041),
							ramUsedPercent));
			((TextView) findViewById(2131362353)).setText(context.getString(2131821040));
			findViewById(2131361849).setVisibility(View.GONE);
			((AppCompatImageView) findViewById(R.id.icon))
					.setImageDrawable(context.getResources().getDrawable(2131231310));
			RobotoMediumButton checkBtn = (RobotoMediumButton) findViewById(2131362199);
			checkBtn.setText(context.getString(2131821288));
			checkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					if (actionListener != null) {
						actionListener.onViewClicked();
					}
				}
			});
			findViewById(2131362219)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							if (actionListener != null) {
								actionListener.onDismissClicked();
							}
						}
					});
		}

		/**
		 * Callbacks for the check and close buttons, implemented by ExternalContentActionHandler.
		 */
		interface ExternalContentListener
		{
			void onViewClicked();

			void onDismissClicked();
		}
	}
}
