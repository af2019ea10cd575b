/*
 * Lets a user who forgot the lock password prove who they are, through the device's Google account
 * or by answering the stored security question, and then asks for a new password. On success, each
 * path calls requestPassword with a toast runnable and then finishes this page. The Google path
 * uses AccountManager.confirmCredentials, which reports back later through a callback. The
 * question path checks the typed answer with AnswerUtils. AnswerTextWatcher is attached to the
 * answer input in onCreate, gets the hint, button and error views, and is detached in onDestroy.
 */
package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.securityquestions.SoftKeyboardStatusView;

public class ResetMethodActivity extends PasswordGuardActivity {
    private TextView             accountText             = null;
    private TextView             hintView                = null;
    private EditText             answerInput             = null;
    private Button               confirmButton           = null;
    private TextView             errorText               = null;
    private SoftKeyboardStatusView keyboardStatusView    = null;
    private LinearLayout         bottomLayout            = null;
    private ScrollView           scrollView                  = null;

    private TextView             googleResetView         = null;

    private AnswerTextWatcher answerWatcher = null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_method);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        googleResetView = (TextView)findViewById(R.id.google_account_layout);
        googleResetView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_ResetMethod_Page_Confirm_Clicked",
                        new String[]{"Entrance", " GoogleAccount"});
                // The account comes from GoogleAccountHelper. Any exception thrown while starting
                // the confirm flow is caught and printed, and the page stays open.
                final Account account = GoogleAccountHelper.getGoogleAccount();
                try {
                    AccountManager manager = AccountManager.get(ResetMethodActivity.this);
                    AppLockSettings.exempt("com.google.android.gms");

                    // Shows the system credential screen from this activity. Because the handler
                    // argument is null, AccountManager runs the callback on the main thread once
                    // the outcome is known.
                    manager.confirmCredentials(account, new Bundle(),
                            ResetMethodActivity.this, new AccountManagerCallback<Bundle>() {
                            public final void run(AccountManagerFuture<Bundle> future) {
                                String msg = "";
                                boolean result = false;

                                // Only a true booleanResult counts as success. An exception leaves
                                // result false and keeps its text in msg for the network check
                                // below.
                                try {
                                    Bundle bundle1 = future.getResult();
                                    result = bundle1.getBoolean("booleanResult");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    msg = ex.toString();
                                }

                            if (result) {
                                Analytics.logEvent("AppLock_ResetPassword_Page_Viewed",
                                        new String[]{"Entrance", " GoogleAccount"});
                                // Asks for a new password with a toast runnable, then closes this
                                // page straight away.
                                requestPassword(new Runnable() {
                                    public final void run() {
                                        Toast.makeText(ResetMethodActivity.this.getApplicationContext(),
                                                R.string.applock_forget_password_toast, Toast.LENGTH_SHORT).show();
                                    }
                                }, true);
                                finish();
                            } else {
                                // Only a failure whose text contains "no network" shows a dialog,
                                // over this page, which stays open; any other failure or a cancel
                                // closes with no message. Both dialog buttons only dismiss it.
                                if (msg.contains("no network")) {
                                    showDialog(new BaseDialog.AlertDialogBuilder(ResetMethodActivity.this)
                                            .setTitle(getString(R.string.confirm_my_identity))
                                            .setMessage(getString(R.string.google_account_msg))
                                            .setPositiveButton(getString(R.string.open_network_resetpwd), new DialogInterface.OnClickListener() {
                                                public final void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .setNegativeButton(null, new DialogInterface.OnClickListener() {
                                                public final void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create());
                                } else {
                                    finish();
                                }
                            }
                            }
                    }, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        accountText = (TextView)findViewById(R.id.reset_pwd_security_question);
        // The stored question goes through AnswerUtils.decodeAnswer before it is shown.
        accountText.setText(AnswerUtils.decodeAnswer(AppLockSettings.getSecurityQuestion()));
        hintView = (TextView)findViewById(R.id.reset_pwd_error_hint);
        errorText = (TextView)findViewById(R.id.reset_pwd_error_text);
        errorText.setVisibility(View.GONE);

        confirmButton = (Button)findViewById(R.id.reset_pwd_confirm);
        // Starts disabled with the disabled colour. AnswerTextWatcher, created below, receives
        // this button together with the input, hint and error views.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(getResources().getColor(R.color.color_account_reset_password_enable_false));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.logEvent("AppLock_ResetMethod_Page_Confirm_Clicked",
                        new String[]{"Entrance", " SecurityQuestion"});
                // A wrong answer only shows the error text, and the page stays open for another
                // try.
                if (AnswerUtils.isAnswerCorrect(answerInput.getText().toString())) {
                    Analytics.logEvent("AppLock_ResetPassword_Page_Viewed",
                            new String[]{"Entrance", "SecurityQuestion"});
                    requestPassword(new Runnable() {
                        public final void run() {
                            ToastUtils.show(getString(R.string.applock_forget_password_toast));
                        }
                    }, true);

                    finish();
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
        scrollView = (ScrollView)findViewById(R.id.reset_pwd_scroll);
        bottomLayout = (LinearLayout)findViewById(R.id.reset_pwd_bottom_layout);
        keyboardStatusView = (SoftKeyboardStatusView)findViewById(R.id.softkeyboard_status_view);
        // While the soft keyboard is up, the bottom layout is hidden and the scroll view jumps to
        // its end. The scroll is posted so it runs after the visibility change has been handled.
        // Hiding the keyboard shows the bottom layout again.
        keyboardStatusView.setSoftKeyBoardListener(new SoftKeyboardStatusView.SoftKeyBoardListener() {
            @Override
            public final void onSoftKeyboardShown() {
                bottomLayout.setVisibility(View.INVISIBLE);
                scrollView.post(new Runnable() {
                    public final void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public final void onSoftKeyboardHidden() {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        answerInput = (EditText)findViewById(R.id.reset_pwd_input_security_answer);
        answerWatcher = new AnswerTextWatcher(this,answerInput,hintView,confirmButton,errorText);
        answerInput.addTextChangedListener(answerWatcher);

        Analytics.logEvent("AppLock_ResetMethod_Page_Viewed",new String[]{"Method","WithGoogleAccount"});
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher added in onCreate, so the input stops calling it once the page is
        // destroyed.
        answerInput.removeTextChangedListener(answerWatcher);
    }

    /**
     * The toolbar home item closes the page, and every other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home :
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
