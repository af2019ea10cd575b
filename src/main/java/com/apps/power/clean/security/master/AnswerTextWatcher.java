/*
 * Keeps the answer field's surroundings in step with its text. On each change it refreshes a
 * length counter and enables the save button only for non-blank text. It switches the field and
 * counter styling once the text reaches 30 characters, and hides an optional hint view.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class AnswerTextWatcher implements TextWatcher
{
	private TextView counterView;
	private EditText answerEdit;
	private Button saveButton;
	private Context context;
	private TextView hintView;

	/**
	 * hintText may be null; every other view passed in is used on each text change.
	 */
	public AnswerTextWatcher(Context paramContext, EditText paramEditText, TextView paramTextView, Button paramButton, TextView hintText)
	{
		this.context = paramContext;
		this.answerEdit = paramEditText;
		this.counterView = paramTextView;
		this.saveButton = paramButton;
		this.hintView = hintText;
	}

	public final void afterTextChanged(Editable paramEditable) {}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}

	public final void onTextChanged(CharSequence charSequence, int start, int before, int end)
	{
		this.counterView.setText(this.context.getString(2131821624, new Object[] { Integer.valueOf(charSequence.length()) }));
		// Trimming first means whitespace-only text, such as three spaces, still shows 3 on the
		// counter but leaves the button disabled with the other background color.
		if (!TextUtils.isEmpty(charSequence.toString().trim()))
		{
			this.saveButton.setEnabled(true);
			this.saveButton.setBackgroundColor(this.context.getResources().getColor(2131100147));
		}
		else
		{
			this.saveButton.setEnabled(false);
			this.saveButton.setBackgroundColor(this.context.getResources().getColor(2131100146));
		}
		// The 30 mark is only a styling threshold; nothing here stops or truncates longer text.
		if (charSequence.length() >= 30)
		{
			this.answerEdit.setBackgroundResource(2131231603);
			this.counterView.setTextColor(this.context.getResources().getColor(2131100149));
		}
		else
		{
			this.answerEdit.setBackgroundResource(2131231601);
			this.counterView.setTextColor(this.context.getResources().getColor(2131100148));
		}
		if (this.hintView != null) {
			this.hintView.setVisibility(View.GONE);
		}
	}
}
