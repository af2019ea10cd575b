/*
 * Shows a done page whose bottom button turns auto-boost on directly, with no mode choice. The
 * button logs AutoBoost_On, saves the setting, shows a toast, logs the full-page click and closes
 * the page. onCreate also sets up the toolbar, may extend the message text and logs the same
 * page-view events as the other done page, using the inherited entrance and origin fields.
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

public class FullBoosterDoneActivity extends StatusBarActivity {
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
            // The status bar height is stacked onto the container's existing top padding. Below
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
        setContentView(R.layout.activity_full_booster_done);

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar below can return
        // it.
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);

        // setup home button action
        ActionBar actionBar = getDelegate().getSupportActionBar();
        // When no action bar is available, the up arrow is simply not enabled.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView message = ((TextView) findViewById(R.id.big_message));
        String messageText = (String)message.getText();
        // space_string is appended only when external ads are not hidden for AutoBooster. setText
        // always runs, so the message shows either the plain or the extended text.
        if (!(ExternalAdsUtils.shouldHideExternalAds("AutoBooster"))) {
            messageText = messageText.concat(getString(R.string.space_string));
        }
        message.setText(messageText);
        findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of steps: the event, then saving the setting, the toast, the inherited
                // logFullPageClick, and finally finish.
                EventTracker.logEvent("AutoBoost_On", new String[]{"From", "DoneFull"});

                AutoBoosterUtils.setAutoBooster(FullBoosterDoneActivity.this, true);
                ToastHelper.show(getString(R.string.text_auto_boosted));
                logFullPageClick();
                FullBoosterDoneActivity.this.finish();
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
        // The up arrow arrives as android.R.id.home. It logs its own event and finishes the page,
        // and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            EventTracker.logEvent("DonePage_BackBtn_Clicked");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
