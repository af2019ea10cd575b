/*
 * Walks the user through creating an app lock secret, either a PIN or a pattern, entered once and
 * then confirmed. lockMode picks the input: 102 shows the PIN keyboard and indicator, 101 the
 * pattern view. setupStep tracks progress: 1 is first entry, 2 a transient state that refreshView
 * turns into 3, 3 is confirmation and 4 is success. The input listeners update firstInput,
 * setupStep and failCount and then call refreshView, which sets the visible widgets and texts for
 * the current mode and step. On a match the secret and lock type are saved, an OK result is set
 * and the activity closes half a second later.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

public class AppLockPasswordActivity extends PasswordGuardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getDelegate().getSupportActionBar();
        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The flag is put on this activity's own intent because finishWithResult returns that same
        // intent as result data, so the caller can see the result came from password setup.
        getIntent().putExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", true);

        firstInput = "";

        // Only 101 and 102 are handled below; any other stored value matches no case in
        // refreshView or in the mode toggle.
        lockMode = AppLockSettings.getLockType();
        setupStep = 1;

        // Shared by the icon and the switch text. It flips between pattern and PIN and restarts
        // setup from step 1, clearing both inputs and the failure count so nothing from the other
        // mode carries over.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (lockMode) {
                    case 102:
                        lockMode = 101;
                        break;
                    case 101:
                        lockMode = 102;
                        break;
                }

                failCount = 0;
                pinIndicator.clear();
                patternView.clearPattern();
                firstInput = "";
                setupStep = 1;
                refreshView();
            }
        };
        iconView = (AppCompatImageView) findViewById(R.id.icon);
        iconView.setOnClickListener(clickListener);
        switchModeText = (TextView) findViewById(R.id.switch_text);
        switchModeText.setOnClickListener(clickListener);
        forgotText = (TextView) findViewById(R.id.forgot_pwd);
        // Restarts setup in the current mode without switching it, discarding the first entry.
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failCount = 0;
                pinIndicator.clear();
                patternView.clearPattern();
                firstInput = "";
                setupStep = 1;
                refreshView();
            }
        });
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);

        patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        assert patternView != null;
        patternView.setPathHide(false);
        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(int count, String item) {
                // Patterns with fewer than four points are never accepted. In step 1 the view only
                // shows a state and nothing advances; in step 3 a short pattern counts as a failed
                // confirmation.
                if (count < 4) {
                    switch (setupStep) {
                        case 1:
                            //设置图案，第一次设置图案
                            patternView.showState(6);
                            break;
                        case 3:
                            //设置图案，第二次设置图案
                            subtitleText.setText(getString(R.string.app_lock_set_password_limit_pattern));
                            patternView.showState(3);
                            ++failCount;
                            // Two failures in a row send the user back to first entry. Example:
                            // the first mismatch makes failCount 1 and shows the warning; the
                            // second makes it 2, which resets it to 0, sets step 1 and redraws the
                            // first-entry screen.
                            if (failCount == 2) {
                                failCount = 0;
                                setupStep = 1;
                                refreshView();
                            }
                            break;
                    }
                } else {
                    switch (setupStep) {
                        case 1:
                            //设置图案，第一次设置图案
                            firstInput = item;
                            // Step 2 never lasts: refreshView shows the confirm texts and moves
                            // straight to step 3, so the next gesture is treated as the
                            // confirmation.
                            setupStep = 2;

                            refreshView();

                            break;
                        case 3:
                            //设置图案，第二次设置图案
                            if (item.equals(firstInput)) {
                                //匹配成功
                                setupStep = 4;

                                // The success screen is drawn before saving, so it is what the
                                // user sees during the delayed finish.
                                refreshView();

                                // Storing the lock type switches the app lock to pattern mode
                                // alongside the saved pattern.
                                AppLockSettings.setLockType(101);
                                AppLockSettings.savePattern(firstInput);

                                // Sets the OK result now; the activity itself stays up for 500 ms
                                // below so the success screen remains visible.
                                finishWithResult(Activity.RESULT_OK, getIntent());

                                overridePendingTransition(0, R.anim.push_up_out_in);
                                //AppLockPasswordActivity 退出时会用到动画,晚退出
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            } else {
                                //匹配失败
                                subtitleText.setText(getString(R.string.app_lock_set_password_limit_pattern));
                                patternView.showState(3);
                                ++failCount;
                                if (failCount == 2) {
                                    failCount = 0;
                                    setupStep = 1;
                                    refreshView();
                                }
                            }
                            break;

                    }
                }
            }
        });

        pinKeyboard = (PINKeyboardView) findViewById(R.id.keyboard_view);
        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKeyboardClick(int key) {
                // A negative key means delete; any other value is appended as a digit.
                if(key < 0){
                    pinIndicator.deleteDigit();
                }else{
                    pinIndicator.appendDigit(key);
                }
            }
        });
        pinIndicator = (PINIndicatorView) findViewById(R.id.pin_indicator_view);
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
            @Override
            public void onPINFinished(String pinInput) {
                // Follows the same step flow as the pattern listener, but with no length check in
                // this listener.
                switch (setupStep) {
                    case 1:
                        //设置密码，第一次设置密码
                        firstInput = pinInput;
                        setupStep = 2;

                        refreshView();

                        break;
                    case 3:
                        //设置PIN密码，第二次设置PIN密码
                        if (pinInput.equals(firstInput)) {
                            //匹配成功
                            setupStep = 4;
                            refreshView();
                            AppLockSettings.savePin(firstInput);
                            AppLockSettings.setLockType(102);

                            finishWithResult(Activity.RESULT_OK, getIntent());

                            overridePendingTransition(0, R.anim.push_up_out_in);
                            //AppLockPasswordActivity 退出时会用到动画,晚退出
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            //匹配失败
                            subtitleText.setText(getString(R.string.app_lock_input_password_not_same));
                            pinIndicator.showState(3);
                            // Clearing the indicator lets the user retry the confirmation right
                            // away.
                            pinIndicator.clear();
                            ++failCount;
                            if (failCount == 2) {
                                failCount = 0;
                                setupStep = 1;
                                refreshView();
                            }
                        }
                        break;
                }
            }
        });

        refreshView();
    }

    /**
     * Stores the result and, only on success, records the current total session count through
     * AppLockBaseActivity.setLastCheckState; a cancel changes nothing else here.
     */
    private void finishWithResult(final int resultCode, Intent passwordSetIntent) {
        setPasswordResult(resultCode, passwordSetIntent);
        switch (resultCode) {
            case Activity.RESULT_OK :
                int refreshToken = SessionUri.getTotalSessionCount();
                AppLockBaseActivity.setLastCheckState(refreshToken);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Records a cancel result before super handles the back key.
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow cancels and finishes here, returning true so the event is consumed.
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Draws only the current lockMode and setupStep; it reads those fields and may itself change
     * setupStep from 2 to 3.
     */
    private void refreshView() {
        switch (lockMode) {
            case 102:
                //PIN密码锁屏界面
                pinKeyboard.setVisibility(View.VISIBLE);
                pinIndicator.setVisibility(View.VISIBLE);
                patternView.setVisibility(View.INVISIBLE);

                switch (setupStep) {
                    case 1:
                        //设置PIN密码，第一次设置PIN密码
                        titleText.setText(getString(R.string.app_lock_set_password_title));
                        subtitleText.setText(getString(R.string.app_lock_set_password_detail));
                        pinKeyboard.setTouchable(true);
                        forgotText.setVisibility(View.INVISIBLE);
                        switchModeText.setText(getResources().getString(R.string.app_lock_mode_pattern));
                        iconView.setImageResource(R.drawable.ic_app_lock_pin);
                        break;
                    // Step 2 disables the keyboard and resets the indicator, then falls into step
                    // 3, whose texts and enabled keyboard are what the user ends up with.
                    case 2:
                        //设置PIN密码，第二次设置PIN密码
                        titleText.setText(getString(R.string.app_lock_confirm_password_title));
                        subtitleText.setText(getString(R.string.app_lock_confirm_password_detail, getString(2131821167)));
                        pinKeyboard.setTouchable(false);
                        pinIndicator.showState(5);
                        pinIndicator.clear();
                        forgotText.setVisibility(View.VISIBLE);
                        setupStep = 3;
                        // falls through to step 3
                    case 3:
                        //设置PIN密码，第二次设置PIN密码
                        titleText.setText(getString(R.string.app_lock_confirm_password_title_again));
                        subtitleText.setText(getString(R.string.app_lock_confirm_password_tips));
                        pinKeyboard.setTouchable(true);
                        forgotText.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        //设置PIN密码，成功设置PIN密码
                        titleText.setText(getString(R.string.app_lock_set_password_success));
                        subtitleText.setText(getString(R.string.app_lock_set_password_success_detail));
                        // In step 4 the keyboard stays disabled, so no input arrives while the
                        // delayed finish runs.
                        pinKeyboard.setTouchable(false);
                        pinIndicator.showState(5);
                        forgotText.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case 101:
                //图案锁屏界面
                patternView.setVisibility(View.VISIBLE);
                pinKeyboard.setVisibility(View.INVISIBLE);
                pinIndicator.setVisibility(View.INVISIBLE);

                switch (setupStep) {
                    case 1:
                        //设置图案，第一次设置图案
                        titleText.setText(getString(R.string.app_lock_set_pattern_title));
                        subtitleText.setText(getString(R.string.app_lock_set_pattern_detail));
                        patternView.setInputEnabled(true);
                        forgotText.setVisibility(View.INVISIBLE);
                        switchModeText.setText(getResources().getString(R.string.app_lock_mode_pin));
                        iconView.setImageResource(R.drawable.ic_app_lock_pattern);
                        break;
                    // As in the PIN branch, step 2 clears the previous pattern and then falls into
                    // step 3, which re-enables input.
                    case 2:
                        //设置图案，第二次设置图案
                        titleText.setText(getString(R.string.app_lock_confirm_pattern_title));
                        subtitleText.setText(getString(R.string.app_lock_confirm_pattern_detail, getString(2131821167)));
                        patternView.setInputEnabled(false);
                        patternView.setDrawCode(4);
                        patternView.invalidate();

                        patternView.clearPattern();
                        forgotText.setVisibility(View.VISIBLE);
                        setupStep = 3;
                        // falls through to step 3
                    case 3:
                        titleText.setText(getString(R.string.app_lock_confirm_pattern_title_again));
                        subtitleText.setText(getString(R.string.app_lock_confirm_pattern_detail_again));
                        patternView.setInputEnabled(true);
                        forgotText.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        //设置图案，成功设置图案
                        titleText.setText(getString(R.string.app_lock_set_pattern_success));
                        subtitleText.setText(getString(R.string.app_lock_set_pattern_success_detail));

                        // Input is switched off on success, so no further gesture reaches the
                        // listener before finish.
                        patternView.setInputEnabled(false);
                        patternView.setDrawCode(2);
                        patternView.invalidate();

                        forgotText.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    private LockPatternView patternView;
    private PINKeyboardView pinKeyboard;
    private PINIndicatorView pinIndicator;
    /**
     * The first entry, compared with the confirmation through equals; empty until step 1
     * completes.
     */
    private String firstInput;
    private TextView switchModeText;
    private TextView forgotText;
    private AppCompatImageView iconView;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * 101 for pattern, 102 for PIN, the same values saved through AppLockSettings.setLockType.
     */
    private int lockMode;
    /**
     * 1 first entry, 2 transient, 3 confirm, 4 done.
     */
    private int setupStep;
    /**
     * Failed confirmations in the current round; reset when it reaches 2 and on any restart.
     */
    private int failCount = 0;
    /**
     * Created with the activity on the main thread, so the delayed finish runs on the UI thread.
     */
    private Handler handler = new Handler();
}
