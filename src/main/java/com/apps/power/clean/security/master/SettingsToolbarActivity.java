/*
 * Shows the main settings screen with a toolbar whose title and back arrow are tinted card_bg. Its
 * options menu has a blocked-call history item that opens CallBlockerActivity. Going back plays
 * the top_in and top_out transition.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class SettingsToolbarActivity extends BaseActivity2 {

    @Override
    public final int getThemeResId() {
        return R.style.AppTheme_Toolbar_Settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        // Clearing the window background leaves the layout to paint the whole screen.
        getWindow().setBackgroundDrawable(null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.card_bg));
        toolbar.setTitle(getString(R.string.activity_setting_title));
        VectorDrawableCompat navigationIcon = VectorDrawableCompat.create(getResources(),
                                                              R.drawable.ic_back,
                                                              null);
        if (navigationIcon != null) {
            // SRC_ATOP recolors only the vector's opaque pixels, so the arrow keeps its shape in
            // card_bg. A null result from create leaves the toolbar without a custom icon.
            navigationIcon.setColorFilter(ColorCompat.getColor(SettingsToolbarActivity.this,
                                                        R.color.card_bg),
                                          PorterDuff.Mode.SRC_ATOP);

            toolbar.setNavigationIcon(navigationIcon);
        }
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose taps reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected final void applyToolbarColor() {
        // From KitKat on, the status bar becomes transparent and tinted, and input_layout is
        // padded by the status bar height so its content starts below the bar. Older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarTint(this);
            findViewById(R.id.input_layout).setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so it sets the animation for the transition that call
        // starts.
        overridePendingTransition(R.anim.top_in, R.anim.top_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_blocked_call_history) {
            startActivity(new Intent(this, CallBlockerActivity.class));
            return true;
        }
        switch (item.getItemId()) {
            // Home runs onBackPressed and, having no break, continues into default, so the
            // superclass handler supplies the return value.
            case android.R.id.home:
                // finish() is called in onBackPressed()
                onBackPressed();
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
