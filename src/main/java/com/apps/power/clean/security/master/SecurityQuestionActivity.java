/*
 * Sets up or shows the app-lock security question. The user picks a question from a string-array
 * list in a drop-down popup and types an answer, which AnswerTextWatcher follows as it changes.
 * Saving stores both through AnswerUtils.encodeAnswer in AppLockSettings. onResume chooses between
 * an editable form and a read-only view of the saved pair with a reset button, and reset only
 * reopens editing until the next save. When started from the guide page, back and home do nothing,
 * a skip link appears, and both save and skip continue to AppLockActivity.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.securityquestions.SoftKeyboardStatusView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SecurityQuestionActivity extends PasswordGuardActivity
{
	private EditText answerEdit;
	private TextView skipView;
	private Button resetButton;
	private ImageView arrowIcon;
	private AnswerTextWatcher answerWatcher;
	private Button saveButton;
	TextView questionView;
	private ScrollView scrollView;
	private LinearLayout bottomLayout;
	/**
	 * Display texts from the string array; popup rows and their positions map one-to-one onto this
	 * list.
	 */
	ArrayList<String> questions = new ArrayList();
	QuestionPopup questionPopup;
	/**
	 * Turns the drop-down arrow from 0 to 180 degrees around its own center (type 1 is relative to
	 * self, pivot 0.5); arrowUpAnim turns it back when the popup closes.
	 */
	private RotateAnimation arrowDownAnim = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
	private RotateAnimation arrowUpAnim = new RotateAnimation(180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
	/**
	 * Set by the soft keyboard listener; decides whether a question tap must first hide the
	 * keyboard.
	 */
	private boolean keyboardShown = false;
	/**
	 * True when opened from the guide page. It blocks back and home and makes save and skip
	 * continue to AppLockActivity.
	 */
	private boolean fromGuide = false;
	/**
	 * English text of the question last picked in the popup, used only for the settled analytics
	 * event. It stays empty if the user keeps the preset question.
	 */
	String selectedQuestion = "";

	// Resources forced to the en-US locale, used to report the chosen question in English
	final Resources getEnglishResources() {
		Resources resources = null;
		// The en-US copy comes from a context of its own, so the app's shared resources keep their
		// locale. It is null if the lookup throws, and the item click handler catches the resulting
		// exception.
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			resources = pm.getResourcesForApplication(getPackageName());
			Configuration conf = new Configuration(resources.getConfiguration());
			conf.locale = new Locale("en", "US");
			resources = createConfigurationContext(conf).getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resources;
	}
	public void onBackPressed()
	{
		// In guide mode back is swallowed, so the user must save or skip to leave.
		if (!fromGuide) {
			super.onBackPressed();
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2131492993);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
		setSupportActionBar(toolbar);

		this.fromGuide = getIntent().getBooleanExtra("EXTRA_START_BY_GUIDE_PAGE", false);
		if (this.fromGuide) {
			Analytics.logEvent("SecurityQuestion_GuidePage_Viewed");
			// Guide mode drops the toolbar's navigation icon and title and shows the in-layout
			// title instead.
			toolbar.setNavigationIcon(null);
			toolbar.setTitle("");
			((TextView) findViewById(R.id.security_question_title_tv)).setVisibility(View.VISIBLE);
		}

		// Both turns take 500 ms, and fill-after keeps the arrow pointing down after the opening
		// turn.
		this.arrowDownAnim.setDuration(500L);
		this.arrowDownAnim.setFillAfter(true);
		this.arrowUpAnim.setDuration(500L);
		this.arrowDownAnim.setFillAfter(true);

		((SoftKeyboardStatusView) findViewById(R.id.security_question_root)).setSoftKeyBoardListener(new SoftKeyboardStatusView.SoftKeyBoardListener()
		{
			@Override
			public final void onSoftKeyboardShown()
			{
				keyboardShown = true;
				// While the keyboard is up the bottom buttons are hidden. The scroll to the end is
				// posted so it runs after the pending layout change.
				bottomLayout.setVisibility(View.INVISIBLE);
				scrollView.post(new Runnable()
				{
					public final void run()
					{
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}

			@Override
			public final void onSoftKeyboardHidden()
			{
				keyboardShown = false;
				bottomLayout.setVisibility(View.VISIBLE);
			}
		});

		scrollView = ((ScrollView) findViewById(R.id.security_question_scrollview));

		// The array order fixes both the default question (index 0) and the English string looked
		// up for each row.
		String[] arrayOfString = getResources().getStringArray(2130903044);
		this.questions.addAll(Arrays.asList(arrayOfString));
		this.questionView = ((TextView) findViewById(R.id.question));
		this.questionView.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				// keyboardShown picks between opening the popup at once and hiding the keyboard
				// first.
				if (!keyboardShown)
				{
					SecurityQuestionActivity.this.arrowIcon.startAnimation(SecurityQuestionActivity.this.arrowDownAnim);
					// A fresh popup and list are built on every tap. The popup is kept in
					// questionPopup so the item handler can dismiss it.
					RelativeLayout localRelativeLayout = (RelativeLayout) SecurityQuestionActivity.this.getLayoutInflater().inflate(2131493334, null);
					SecurityQuestionActivity.this.questionPopup = new SecurityQuestionActivity.QuestionPopup(localRelativeLayout);
					int i = SecurityQuestionActivity.this.questionView.getWidth();
					SecurityQuestionActivity.this.questionPopup.setWidth(i);
					int[] arrayOfInt = new int[2];
					SecurityQuestionActivity.this.questionView.getLocationInWindow(arrayOfInt);
					// The popup's top is the field's bottom in the window plus a gap, and its
					// bottom is the screen height less a margin. A field at y=400 that is 120 tall
					// with a 16 gap gives 536; a 1920 screen less 48 gives 1872; so the popup is
					// 1336 tall.
					int j = arrayOfInt[1] + SecurityQuestionActivity.this.questionView.getHeight() + SecurityQuestionActivity.this.getResources().getDimensionPixelSize(2131165717);
					int k = ScreenUtils.getScreenHeight() - SecurityQuestionActivity.this.getResources().getDimensionPixelSize(2131165718);
					SecurityQuestionActivity.this.questionPopup.setHeight(k - j);
					// Being focusable with a transparent background and outside touches enabled,
					// the popup closes on a tap outside it, which also runs the arrow-up turn in
					// QuestionPopup.dismiss.
					SecurityQuestionActivity.this.questionPopup.setFocusable(true);
					SecurityQuestionActivity.this.questionPopup.setBackgroundDrawable(new ColorDrawable(0));
					SecurityQuestionActivity.this.questionPopup.setOutsideTouchable(true);
					// PopupWindow elevation is only available from API 21.
					if (Build.VERSION.SDK_INT >= 21) {
						SecurityQuestionActivity.this.questionPopup.setElevation(SecurityQuestionActivity.this.getResources().getDimension(2131165716));
					}
					// The y offset uses the same gap dimension, so the popup starts where its
					// height was measured from.
					SecurityQuestionActivity.this.questionPopup.showAsDropDown(SecurityQuestionActivity.this.questionView, 0, (int)SecurityQuestionActivity.this.getResources().getDimension(2131165717));
					ListView localListView = (ListView)localRelativeLayout.findViewById(R.id.question_listview);
					localListView.setAdapter(new SecurityQuestionActivity.QuestionAdapter(SecurityQuestionActivity.this, SecurityQuestionActivity.this.questions));
					localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							Resources localResources = SecurityQuestionActivity.this.getEnglishResources();
							try {
								// The English text is the base id plus the row position, so the
								// question strings must keep consecutive ids in array order. A
								// null resources object or a missing id lands in the catch and
								// leaves the shown question and the popup as they were.
								selectedQuestion = localResources.getString(2131821626 + pos);
								SecurityQuestionActivity.this.questionView.setText((CharSequence)SecurityQuestionActivity.this.questions.get(pos));
								SecurityQuestionActivity.this.questionPopup.dismiss();
								SecurityQuestionActivity.this.questionPopup = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				else
				{
					// The keyboard is hidden through the answer field's window token. The popup is
					// built after a 500 ms delay, so it is placed once the hide request has had
					// time to take effect.
					InputMethodManager localInputMethodManager = (InputMethodManager)SecurityQuestionActivity.this.getSystemService("input_method");
					assert (localInputMethodManager != null);
					localInputMethodManager.hideSoftInputFromWindow(SecurityQuestionActivity.this.answerEdit.getWindowToken(), 0);
					SecurityQuestionActivity.this.questionView.postDelayed(new Runnable()
					{
						public final void run()
						{
							// Same popup setup as the no-keyboard branch above; a change to one
							// should be mirrored in the other.
							SecurityQuestionActivity.this.arrowIcon.startAnimation(SecurityQuestionActivity.this.arrowDownAnim);
							RelativeLayout localRelativeLayout = (RelativeLayout)SecurityQuestionActivity.this.getLayoutInflater().inflate(2131493334, null);
							SecurityQuestionActivity.this.questionPopup = new SecurityQuestionActivity.QuestionPopup(localRelativeLayout);
							
							int i = SecurityQuestionActivity.this.questionView.getWidth();
							SecurityQuestionActivity.this.questionPopup.setWidth(i);
							int[] arrayOfInt = new int[2];
							SecurityQuestionActivity.this.questionView.getLocationInWindow(arrayOfInt);
							int j = arrayOfInt[1] + SecurityQuestionActivity.this.questionView.getHeight() + SecurityQuestionActivity.this.getResources().getDimensionPixelSize(2131165717);
							int k = ScreenUtils.getScreenHeight() - SecurityQuestionActivity.this.getResources().getDimensionPixelSize(2131165718);
							SecurityQuestionActivity.this.questionPopup.setHeight(k - j);
							SecurityQuestionActivity.this.questionPopup.setFocusable(true);
							SecurityQuestionActivity.this.questionPopup.setBackgroundDrawable(new ColorDrawable(0));
							SecurityQuestionActivity.this.questionPopup.setOutsideTouchable(true);
							if (Build.VERSION.SDK_INT >= 21) {
								SecurityQuestionActivity.this.questionPopup.setElevation(SecurityQuestionActivity.this.getResources().getDimension(2131165716));
							}
							SecurityQuestionActivity.this.questionPopup.showAsDropDown(SecurityQuestionActivity.this.questionView, 0, (int)SecurityQuestionActivity.this.getResources().getDimension(2131165717));
							ListView localListView = (ListView) localRelativeLayout.findViewById(R.id.question_listview);
							localListView.setAdapter(new SecurityQuestionActivity.QuestionAdapter(SecurityQuestionActivity.this, SecurityQuestionActivity.this.questions));
							localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
									Resources localResources = SecurityQuestionActivity.this.getEnglishResources();
									try {
										selectedQuestion = localResources.getString(2131821626 + pos);
										SecurityQuestionActivity.this.questionView.setText((CharSequence) SecurityQuestionActivity.this.questions.get(pos));
										SecurityQuestionActivity.this.questionPopup.dismiss();
										SecurityQuestionActivity.this.questionPopup = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}, 500L);
				}
			}

		});
		// The stored question is kept encoded. An empty decoded value means none is saved, so the
		// first array entry is shown.
		String str1 = AnswerUtils.decodeAnswer(AppLockSettings.getSecurityQuestion());
		if (TextUtils.isEmpty(str1))
		{
			this.questionView.setText((CharSequence)this.questions.get(0));
		}
		else
		{
			this.questionView.setText(str1);
		}
		this.arrowIcon = ((ImageView)findViewById(R.id.question_arrow));
		TextView localTextView = (TextView)findViewById(R.id.answer_length_counter);
		this.bottomLayout = ((LinearLayout)findViewById(R.id.bottom_layout));
		this.saveButton = ((Button)findViewById(R.id.security_question_save_button));
		this.saveButton.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				if (fromGuide) {
					Analytics.logEvent("SecurityQuestion_GuidePage_SaveButton_Clicked");
				} else {
					Analytics.logEvent("SecurityQuestion_MainPage_SaveButton_Clicked");
				}
				String q = null;
				String a = null;
				try
				{
					q = SecurityQuestionActivity.this.questionView.getText().toString();
					a = SecurityQuestionActivity.this.answerEdit.getText().toString();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				// A failure reading either field leaves it null, and the save is abandoned without
				// storing anything.
				if ((q == null) || (a == null)) {
					return;
				}
				// Question and answer are stored as typed, only transformed; trimming and case
				// folding happen later in AnswerUtils.isAnswerCorrect.
				String newQ = AnswerUtils.encodeAnswer(q);
				String newA = AnswerUtils.encodeAnswer(a);
				AppLockSettings.setSecurityQuestion(newQ);
				AppLockSettings.setSecurityAnswer(newA);
				AppLockSettings.markSecurityQuestionSet();
				// The state is set to 3 only while it is still -1; any other stored state is kept.
				if (AppLockSettings.getSecurityQuestionState() == -1) {
					AppLockSettings.setSecurityQuestionState(3);
				}
				Analytics.logEvent("SecurityQuestion_Questions_Settled", new String[] { "Question", selectedQuestion });
				Toast.makeText(getApplicationContext(), 2131821637, Toast.LENGTH_SHORT).show();
				// Outside guide mode the activity just closes back to its caller.
				if (fromGuide)
				{
					// Guide mode continues to AppLockActivity marked as the first launch after the
					// guide, passing on any entrance extra this activity received.
					Intent localIntent = new Intent(SecurityQuestionActivity.this, AppLockActivity.class).addFlags(603979776).putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true);
					String str = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
					if (!TextUtils.isEmpty(str)) {
						localIntent.putExtra("INTENT_EXTRA_ENTRANCE", str);
					}
					startActivity(localIntent);
				}
				finish();
			}

		});
		// Save starts disabled with the same color AnswerTextWatcher uses for blank text, and
		// becomes enabled once the answer has non-blank text.
		this.saveButton.setEnabled(false);
		this.saveButton.setBackgroundColor(getResources().getColor(2131100146));
		this.skipView = ((TextView)findViewById(R.id.security_question_skip));
		this.skipView.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				if (fromGuide) {
					Analytics.logEvent("SecurityQuestion_GuidePage_SkipButton_Clicked");
				}
				// Skip builds the same AppLockActivity intent as a guide-mode save, but stores
				// nothing.
				Intent localIntent = new Intent(SecurityQuestionActivity.this, AppLockActivity.class).addFlags(603979776).putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true);
				String str = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
				if (!TextUtils.isEmpty(str)) {
					localIntent.putExtra("INTENT_EXTRA_ENTRANCE", str);
				}
				startActivity(localIntent);
				finish();
			}

		});
		this.resetButton = ((Button)findViewById(R.id.security_question_reset_button));
		this.resetButton.setOnClickListener(new View.OnClickListener()
		{
			public final void onClick(View v)
			{
				// Reset only reopens the form; the saved question and answer stay in
				// AppLockSettings until Save is pressed again. Clearing the text also makes the
				// watcher disable Save.
				SecurityQuestionActivity.this.questionView.setEnabled(true);
				SecurityQuestionActivity.this.answerEdit.setEnabled(true);
				SecurityQuestionActivity.this.answerEdit.setText("");
				SecurityQuestionActivity.this.resetButton.setVisibility(View.GONE);
				
				ViewGroup.LayoutParams layoutParams = resetButton.getLayoutParams();
				// Save takes over the reset button's layout params so it sits where reset was.
				saveButton.setLayoutParams(layoutParams);
				SecurityQuestionActivity.this.saveButton.setVisibility(View.VISIBLE);
				SecurityQuestionActivity.this.questionView.setTextColor(SecurityQuestionActivity.this.getResources().getColor(2131100145));
				SecurityQuestionActivity.this.answerEdit.setTextColor(SecurityQuestionActivity.this.getResources().getColor(2131100145));
				SecurityQuestionActivity.this.answerEdit.setBackgroundResource(2131231601);
				SecurityQuestionActivity.this.skipView.setVisibility(View.GONE);
			}

		});
		// answerEdit is assigned last in onCreate; the handlers above only read it when they run
		// later.
		this.answerEdit = ((EditText) findViewById(R.id.security_question_answer_edit));
		// No hint view is given, so the watcher only updates the counter, the save button and the
		// field styling.
		this.answerWatcher = new AnswerTextWatcher(this, this.answerEdit, localTextView, this.saveButton, null);
		this.answerEdit.addTextChangedListener(this.answerWatcher);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the watcher registered at the end of onCreate.
		this.answerEdit.removeTextChangedListener(this.answerWatcher);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			// Home closes the screen only outside guide mode, yet the event is consumed in both
			// cases.
			case android.R.id.home:
				if (!fromGuide) {
					finish();
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	protected void onResume()
	{
		super.onResume();
		// A saved question switches the screen to a read-only view of the decoded pair, with reset
		// in place of save and skip.
		if (AppLockSettings.isSecurityQuestionSet())
		{
			this.saveButton.setVisibility(View.GONE);
			this.skipView.setVisibility(View.GONE);
			this.resetButton.setVisibility(View.VISIBLE);
			this.questionView.setEnabled(false);
			this.questionView.setTextColor(getResources().getColor(2131099784));
			this.answerEdit.setEnabled(false);
			// Setting the decoded answer also runs the watcher, which updates the counter and the
			// hidden save button.
			this.answerEdit.setText(AnswerUtils.decodeAnswer(AppLockSettings.getSecurityAnswer()));
			this.answerEdit.setTextColor(getResources().getColor(2131099784));
			this.answerEdit.setBackgroundResource(2131231602);
			Analytics.logEvent("AppLock_SecurityQuestion_ResetPage_Viewed");
		}
		else
		{
			this.saveButton.setVisibility(View.VISIBLE);
			// Skip appears only in guide mode; otherwise save takes reset's layout params, as the
			// reset handler does.
			if (fromGuide) {
				this.skipView.setVisibility(View.VISIBLE);
			} else {
				ViewGroup.LayoutParams layoutParams = this.resetButton.getLayoutParams();
				this.saveButton.setLayoutParams(layoutParams);
				this.skipView.setVisibility(View.GONE);
			}
			this.resetButton.setVisibility(View.GONE);
			this.questionView.setEnabled(true);
			this.questionView.setTextColor(getResources().getColor(2131100145));
			this.answerEdit.setEnabled(true);
			this.answerEdit.setTextColor(getResources().getColor(2131100145));
			this.answerEdit.setBackgroundResource(2131231601);
		}
	}

	final class QuestionPopup extends PopupWindow
	{
		QuestionPopup(View paramView)
		{
			super(paramView);
		}

		/**
		 * Every dismissal, whether by item pick or outside touch, turns the arrow back up.
		 */
		public final void dismiss()
		{
			super.dismiss();
			SecurityQuestionActivity.this.arrowIcon.startAnimation(SecurityQuestionActivity.this.arrowUpAnim);
		}
	}

	final class QuestionAdapter extends BaseAdapter
	{
		ArrayList<String> questions;
		Context context;
		LayoutInflater inflater;

		QuestionAdapter(Context pContext, ArrayList<String> ques)
		{
			this.context = pContext;
			this.questions = ques;
			this.inflater = LayoutInflater.from(pContext);
		}

		public final int getCount()
		{
			return this.questions.size();
		}

		public final Object getItem(int position)
		{
			return this.questions.get(position);
		}

		public final long getItemId(int position)
		{
			// The id is the position, matching the index the item handler uses for its lookups.
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent)
		{
			View localObject = convertView;
			// Recycled rows are reused; a new row is inflated only when none is passed in.
			if (localObject == null)
			{
				localObject = this.inflater.inflate(2131493333, null);
			}
			((TextView)((View)localObject).findViewById(2131363465)).setText((CharSequence)this.questions.get(position));
			return (View)localObject;
		}
	}
}
