/*
 * Shows a lock notice dialog on a transparent window and closes when the dialog is dismissed. When
 * EXTRA_START_FROM equals the intruder value, it uses the intruder text and "Intruder" tag. Any
 * other or missing value gives the app-lock text and "AppLock" tag. Each creation records a rate
 * alert as shown.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

public class LockNoticeActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		AlertDialogBase dialog;
		LockNoticeDialog lockNoticeDialog;
		if (TextUtils.equals(getIntent().getStringExtra("EXTRA_START_FROM"), "EXTRA_VALUE_START_FROM_INTRUDER"))
		{
			String intruderNotice = getString(2131821523);
			dialog = new LockNoticeDialog(this, intruderNotice, "Intruder");
		}
		else
		{
			String applockNotice = getString(2131821520);
			lockNoticeDialog = new LockNoticeDialog(this, applockNotice, "AppLock");
			dialog = lockNoticeDialog;
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public final void onDismiss(DialogInterface dialog)
			{
				LockNoticeActivity.this.finish();
			}

		});
		showDialog(dialog);
		RateAlertManager.recordRateAlertShown();
	}

}
