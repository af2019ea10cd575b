/*
 * Screen where the user types one phone number and saves it to the black list or the white list,
 * chosen by EXTRA_IS_BLACK_LIST_MODE. The keyboard's Done or Enter key and the action button both
 * save the non-empty text as typed and then close through onBackPressed, which also hides the
 * keyboard. The input gets focus at once, and the keyboard is forced open shortly after onCreate.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NumberInputActivity extends ToolbarActivity {
    /**
     * Boolean extra; when it is missing the screen saves to the black list.
     */
    public static final String EXTRA_IS_BLACK_LIST_MODE = "EXTRA_IS_BLACK_LIST_MODE";

    /**
     * Set in onCreate; onBackPressed needs it for the window token used to hide the keyboard.
     */
    private EditText searchInput;

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            View abl = findViewById(R.id.abl);
            abl.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard after the activity has been told to finish, using the input field's
        // window token.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_input);
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.toolbar_text));
        toolbar.setTitle(getResources().getString(R.string.contact_list));
        final Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_back_black_24dp, null);
        if (drawable != null) {
            drawable.setColorFilter(ColorCompat.getColor(this, R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
        }
        setSupportActionBar(toolbar);
        // If there is no support action bar the NullPointerException is swallowed, and the screen
        // works without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ignored) {
        }
        Intent intent = getIntent();
        final boolean isBlackListMode = intent.getBooleanExtra(EXTRA_IS_BLACK_LIST_MODE, true);
        searchInput = findViewById(R.id.et_add_number);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the Done action or an Enter key event; event is null for plain editor
                // actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty input saves nothing and keeps the screen open, yet the action is still
                    // reported as handled.
                    if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                        List<String> blackList = new ArrayList<>();
                        // The text is saved as typed, with no trimming or formatting, so "555
                        // 1234" is stored with its space.
                        blackList.add(searchInput.getText().toString());
                        if (isBlackListMode) {
                            BlockListManager.addToBlackList(blackList);
                        } else {
                            BlockListManager.addToWhiteList(blackList);
                        }
                        // Closing returns to a caller that started this screen for a result;
                        // ContactListActivity reloads its list on request code 1111.
                        onBackPressed();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        searchInput.requestFocus();
        // The Handler is created on the main thread, so this runs there at least 300 ms later,
        // after onCreate has returned; it calls both showSoftInput and toggleSoftInput to force
        // the keyboard open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300L);
        View v = findViewById(R.id.btn_action);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Shows the pressed state; returning false lets the click listener still run.
                view.setPressed(true);
                return false;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {

                // Repeats the save logic of the editor listener above, so a change to one path
                // should also be made to the other.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    List<String> blackList = new ArrayList<>();
                    blackList.add(searchInput.getText().toString());
                    if (isBlackListMode) {
                        BlockListManager.addToBlackList(blackList);
                    } else {
                        BlockListManager.addToWhiteList(blackList);
                    }
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
