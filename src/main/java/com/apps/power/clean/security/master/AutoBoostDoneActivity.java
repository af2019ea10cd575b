/*
 * Shows a done page whose bottom button opens a mode dialog for auto-boost. Picking a mode stores
 * it, turns auto-boost on and closes the page. onCreate sets up the toolbar, may append text to
 * the message and logs page-view events. Those events use the inherited entrance and origin
 * fields. The toolbar's up arrow logs its own event and finishes the page.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AutoBoostDoneActivity extends StatusBarActivity {

    @Override
    public final int getThemeResId() {
        return 2131886113;
    }

    @Override
    protected final void applyToolbarColor() {
        // let the toolbar container start below the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);

            RelativeLayout toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_container);
            // The status bar height is added to the container's existing top padding rather than
            // replacing it. For example, 8 px of padding plus a 24 px bar gives 32 px. Below
            // KitKat the padding is left unchanged.
            toolbarContainer.setPadding(
                    toolbarContainer.getPaddingLeft(),
                    toolbarContainer.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this),
                    toolbarContainer.getPaddingRight(),
                    toolbarContainer.getPaddingBottom());
        }
    }

    @Override
    protected final String getContent() {
        // This content name is reported in the DonePage_Viewed events below.
        return "FullAutoBooster";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create content view
        setContentView(R.layout.activity_autoboost_donepage);

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the support action bar before getSupportActionBar
        // below can return it.
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);

        // setup home button action
        ActionBar actionBar = getDelegate().getSupportActionBar();
        // When no action bar is available, the up arrow is simply not enabled.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The space_string resource is appended to the layout's message only when external ads are
        // not hidden for AutoBooster. Otherwise the layout text stays as it is.
        if (!(ExternalAdsUtils.shouldHideExternalAds("AutoBooster"))) {
            TextView message = ((TextView) findViewById(R.id.tv_message));
            String messageText = message.getText().toString().concat(getString(R.string.space_string));
            message.setText(messageText);
        }



        findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = AutoBoostDialog.createModeDialog(AutoBoostDoneActivity.this, new AutoBoostDialog.ModeSelectListener() {
                    @Override
                    public void onModeSelected(int which) {
                        // which is the index of the picked mode. Modes 0 to 3 each show their own
                        // toast. Any other value shows no toast but is still stored and still
                        // turns auto-boost on.
                        if (which == 0) {
                            ToastHelper.show(getString(R.string.auto_boost_mode_toast_battery));
                        } else if (which == 1) {
                            ToastHelper.show(getString(R.string.auto_boost_mode_toast_normal));
                        } else if (which == 2) {
                            ToastHelper.show(getString(R.string.auto_boost_mode_toast_speed));
                        } else if (which == 3) {
                            ToastHelper.show(getString(R.string.auto_boost_mode_toast_game));
                        }

                        // The mode is saved before auto-boost is switched on, and the page
                        // finishes only after both writes.
                        AutoBoosterPrefs.Store.putInt("PREF_KEY_AUTO_BOOST_MODE", which);

                        AutoBoosterUtils.setAutoBooster(AutoBoostDoneActivity.this, true);
                        AutoBoostDoneActivity.this.finish();
                    }
                });

                showDialog(dialog);
            }
        });

        // onCreate runs again whenever the activity is recreated, so this view event is logged
        // again each time.
        EventTracker.logEvent("DonePage_Viewed", new String[] {
                "Entrance", entrance,
                "Content", getContent(),
                "origin", origin,
                "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()),
        });
        NativeAdManager.recordFrontChance("Done");

        // TextUtils.equals accepts null, so a null origin just skips the card-list event.
        if (TextUtils.equals(origin, "CardList")) {
            EventTracker.logEvent("DonePage_Viewed_FromCardList", new String[] {
                    "Entrance", entrance,
                    "Content", getContent(),
                    "origin", origin,
                    "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()),
            });
        }

        {
            AutopilotEventLogger.logAppEvent("donepage_viewed");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. It is consumed here, and every
        // other item is passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            EventTracker.logEvent("DonePage_BackBtn_Clicked");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
