/*
 * Edits the stored contact email. The field is prefilled from AppLockSettings. Save stores the
 * trimmed text only if it passes a pattern check, then shows a toast and closes; otherwise it
 * shows an error toast and keeps the screen open.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class ChangeEmailActivity extends AppLockBaseActivity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2131492909);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
		assert (toolbar != null);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getDelegate().getSupportActionBar();
		assert (actionBar != null);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(2131820639));
		toolbar.setNavigationIcon(2131231669);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				ChangeEmailActivity.this.finish();
			}

		});
		final EditText emailEdit = (EditText) findViewById(R.id.email_edit);
		assert (emailEdit != null);
		emailEdit.setText(AppLockSettings.getEmail());
		findViewById(R.id.email_save_button).setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				String email = emailEdit.getText().toString().trim();
				if ((!TextUtils.isEmpty(email)) && (Pattern.compile("^([a-zA-Z0-9_\\-.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(]?)$").matcher(email).matches()))
				{
					AppLockSettings.setEmail(email);
					ToastUtils.show(ChangeEmailActivity.this.getString(2131820632));
					ChangeEmailActivity.this.finish();
				}
				else
				{
					ToastUtils.show(ChangeEmailActivity.this.getString(2131821161));
				}
			}

		});
	}
}
