/*
 * Hosts a single dialog that offers to lock a given app. onCreate reads the app label, package
 * name, description and placement name from the intent extras, then shows ExternalContentDialog
 * over a transparent status bar. The activity lives only as long as the dialog: dismissing it,
 * pressing its close view or the activity stopping each end in finish(). The lock button hands the
 * package and label to DetailActivity and records a click event tagged with the placement name.
 */
package com.apps.power.clean.security.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;

public class AppLockExternalActivity extends BaseActivity
{
	private String appLabel;
	private String packageName;
	private String appDesc;
	private String placementName;

	@Override
	protected final int getActivityTheme()
	{
		return 2131886494;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appLabel = getIntent().getStringExtra("INTENT_EXTRA_APP_LABEL");
		packageName = getIntent().getStringExtra("INTENT_EXTRA_APP_PACKAGE_NAME");
		appDesc = getIntent().getStringExtra("INTENT_EXTRA_APP_DESC");
		placementName = getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");

		StatusBarHelper.setTransparent(this);

		ExternalContentDialog contentDialog = new ExternalContentDialog(this);
		// Closing the dialog by any route also closes the activity, which has no other content of
		// its own.
		contentDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public final void onDismiss(DialogInterface dialog)
			{
				AppLockExternalActivity.this.finish();
			}
		});
		showDialog(contentDialog);
	}

	/**
	 * Finishing on stop means leaving this screen ends it, so the dialog is not shown again on
	 * return.
	 */
	protected void onStop()
	{
		super.onStop();
		finish();
	}

	final class ExternalContentDialog extends AlertDialog
	{
		ExternalContentDialog(Context context)
		{
			super(context);
		}

		protected final void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// A touch outside the dialog does not dismiss it.
			setCanceledOnTouchOutside(false);
			setContentView(2131493008);
			findViewById(2131362219).setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(View v)
				{
					ExternalContentDialog.this.dismiss();
					AppLockExternalActivity.this.finish();
				}

			});
			((ImageView) findViewById(R.id.icon)).setImageResource(2131231710);
			((ImageView) findViewById(2131362529)).setImageDrawable(AppIconUtils.getAppIcon(AppLockExternalActivity.this.packageName));
			((TextView) findViewById(2131362352)).setText(getResources().getString(2131821022, new Object[]{appLabel}));
			((TextView) findViewById(2131362353)).setText(appDesc);
			Button lockButton = (Button) findViewById(2131362199);
			lockButton.setText(getResources().getString(2131821379));
			lockButton.setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(View v)
				{
					// DetailActivity is told to jump to the app-lock function and receives the
					// package and label read in onCreate.
					startActivity(
							new Intent(AppLockExternalActivity.this, DetailActivity.class).addFlags(872480768).putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_APP_LOCK").putExtra("EXTRA_PACKAGE_NAME", packageName).putExtra("EXTRA_APP_LABEL", appLabel));
					ExternalContentDialog.this.dismiss();
					AppLockExternalActivity.this.finish();
					EventLogger.setState(2);
					// Both placement values are built from the intent's placement name. A missing
					// extra gives "null_AppLockExternal" by string concatenation.
					Analytics.logEvent(
							"External_Content_Clicked", true,
							new String[]{"Placement_Content", placementName + "_AppLockExternal",
							"Placement_Content_Controller", placementName + "_AppLockExternal_Alert"});
				}

			});
		}
	}
}
