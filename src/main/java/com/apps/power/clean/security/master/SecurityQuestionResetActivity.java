/*
 * Lets the user reset the app-lock password by answering the stored security question. onCreate
 * shows the decoded question, starts the confirm button disabled and hands the input, status,
 * button and wrong-answer views to AnswerTextWatcher. Confirming checks the answer with
 * AnswerUtils: a match calls requestPassword with a runnable that shows a toast and then finishes
 * the screen, and a mismatch reveals the wrong-answer text.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SecurityQuestionResetActivity extends PasswordGuardActivity
{
    private TextView            questionView;
    private TextView            statusView;
    private TextView            wrongAnswerView;
    private EditText            answerInput;
    private Button              confirmButton;
    private AnswerTextWatcher   answerWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131492934);
        final Toolbar toolbar = (Toolbar) findViewById(2131363824);
        setSupportActionBar(toolbar);
        questionView = (TextView) findViewById(2131363892);
        // The stored question is passed through AnswerUtils.decodeAnswer before it is displayed.
        questionView.setText((CharSequence) AnswerUtils.decodeAnswer(AppLockSettings.getSecurityQuestion()));
        statusView = (TextView) findViewById(2131363889);
        wrongAnswerView = (TextView) findViewById(2131363894);
        wrongAnswerView.setVisibility(8);
        confirmButton = (Button) findViewById(2131363890);
        // Starts disabled with a fixed background colour. The same button is then passed to
        // AnswerTextWatcher below.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(this.getResources().getColor(2131100146));
        confirmButton.setOnClickListener((View.OnClickListener) new View.OnClickListener()
        {
            public void onClick(View view) {
                EventTracker.logEvent("AppLock_ResetMethod_Page_Confirm_Clicked", new String[] { "Entrance", " SecurityQuestion" });
                if (AnswerUtils.isAnswerCorrect(SecurityQuestionResetActivity.this.answerInput.getText().toString())) {
                    EventTracker.logEvent("AppLock_ResetPassword_Page_Viewed", new String[] { "Entrance", "SecurityQuestion" });
                    EventTracker.logEvent("AppLock_ResetPassword_Page_Viewed_WithoutGoogleAccount");
                    // requestPassword receives a runnable that shows a toast, and true. The screen
                    // finishes right after the call returns.
                    SecurityQuestionResetActivity.this.requestPassword(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), 2131820632, Toast.LENGTH_SHORT).show();
                        }
                    }, true);
                    SecurityQuestionResetActivity.this.finish();
                } else {
                    SecurityQuestionResetActivity.this.wrongAnswerView.setVisibility(0);
                }
            }
        });
        // Assigning the field after the click listener is set is enough, because the listener
        // reads answerInput only when it is clicked.
        this.answerInput = (EditText) this.findViewById(2131363893);
        this.answerWatcher = new AnswerTextWatcher(this, this.answerInput, this.statusView, this.confirmButton, this.wrongAnswerView);
        this.answerInput.addTextChangedListener(this.answerWatcher);
        EventTracker.logEvent("AppLock_ResetMethod_Page_Viewed", new String[] { "Method", "OnlyQuestion" });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the watcher added in onCreate.
        this.answerInput.removeTextChangedListener(this.answerWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean handled = true;
        switch (menuItem.getItemId())
        {
            // The toolbar's home/up item closes the screen; every other item goes to the
            // superclass.
            case android.R.id.home:
                this.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }
}
