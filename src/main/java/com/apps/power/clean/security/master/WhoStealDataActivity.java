/*
 * Screen that shows apps with background data usage in a `WhoStealDataDetailView`. The data comes
 * from the "EXTRA_DETAIL_DATA" intent extra when present. Otherwise a usage scan is started whose
 * `UsageScanCallback` targets the detail view and runs on that view's handler. When the view
 * reports cleaned apps, a done page opens with a count-dependent message. The help dialog appears
 * automatically once, controlled by a preference flag, and the menu reopens it or opens the
 * trusted-apps screen. `onDestroy` clears the view handler's queue.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.bridazo.test.module.whostealdata.WhoStealDataDetailView;
import com.bridazo.test.module.whostealdata.UsageScanCallback;
import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;

import java.util.ArrayList;

public class WhoStealDataActivity extends BaseActivity2 {
    private WhoStealDataDetailView detailView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493004);
        Toolbar toolbar = (Toolbar) this.findViewById(2131363824);
        toolbar.setTitle(2131822013);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        detailView = (WhoStealDataDetailView)findViewById(2131363951);

        ArrayList<AppBackgroundUsageInfo> detailData = null;
        try{
            // A missing extra or an exception while reading it leaves `detailData` null, which
            // falls through to a fresh scan below.
            detailData = getIntent().getParcelableArrayListExtra("EXTRA_DETAIL_DATA");

        }catch (Exception ex){
            ex.printStackTrace();
        }

        detailView.cleanListener = new WhoStealDataDetailView.OnAppsCleanedListener() {
            @Override
            public void onAppsCleaned(int appCleaned) {
                // A count of 0 opens nothing. 1 uses the singular string, and larger counts format
                // the count into the plural string; for example, 3 gives the plural text with 3.
                if (appCleaned != 0) {
                    DonePageLauncher.startPromoteActivity(
                            WhoStealDataActivity.this,
                            "DataThieves",
                            WhoStealDataActivity.this.getString(2131822013),
                            WhoStealDataActivity.this.getString(2131821383),
                            (appCleaned > 1)
                                    ? WhoStealDataActivity.this.getString(2131820955, new Object[] { appCleaned })
                                    : WhoStealDataActivity.this.getString(2131820954)
                    );
                }
            }
        };

        if(detailData != null){
            detailView.setData(detailData);
        }else{
            HSAppMobileUsageManager.getInstance().startScan(new UsageScanCallback(detailView), detailView.handler);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The default of `true` shows the dialog on the first start. The flag is then set to
        // `false`, so it stays hidden on later starts until the preference is cleared.
        if (PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getBoolean("PREF_KEY_NEED_TO_SHOW_HELP_DIALOG", true)) {
            Analytics.logEvent("DataThieves_Alert_Showed", new String[] { "key", "true" });
            this.showDialog(new HelpDialog(this, true));
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putBoolean("PREF_KEY_NEED_TO_SHOW_HELP_DIALOG", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message on the detail view's handler once the activity
        // is destroyed.
        detailView.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final int getThemeResId() {
        return 2131886300;
    }

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            View toolbarLayout = this.findViewById(2131363949);
            toolbarLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558416, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = false;
        switch (item.getItemId()) {
            // This item opens the trusted-apps screen, and the next item shows the help dialog in
            // its non-first-time form. The item after those is consumed without any action.
            case 2131363860:
                this.startActivity(new Intent((Context) this, TrustedAppsActivity.class));
                break;
            case 2131362727:
                Analytics.logEvent("DataThieves_Alert_Showed", new String[]{"key", "false"});
                this.showDialog(new HelpDialog(this, false));
                break;
            case 2131363864:
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                // Unhandled items return the superclass result directly. Every handled item falls
                // out of the switch and returns `true`.
                isProcessed = super.onOptionsItemSelected(item);
                return isProcessed;
        }
        return true;
    }

}
