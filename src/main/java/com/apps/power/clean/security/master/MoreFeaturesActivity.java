package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The drawer's "more features" page: the feature list of ItemListProvider. A tap opens the
 * feature by the item's id.
 */
public class MoreFeaturesActivity extends ToolbarActivity {
    private ItemListProvider itemListProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_features);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.side_bar_more_features);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        itemListProvider = new ItemListProvider(this);
        final OptionListAdapter adapter = new OptionListAdapter(this, itemListProvider.getItems());
        ListView listView = (ListView) findViewById(R.id.lv_option_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFeature((int) id);
            }
        });
    }

    final void openFeature(int id) {
        switch (id) {
            case 1:
                startActivity(new Intent(this, PushNotificationSettingsActivity.class));
                break;
            case 2:
            case 3:
                startActivity(new Intent(this, SecurityScanActivity.class));
                break;
            case 4:
                FeatureLauncher.openPhoneBoost(this);
                break;
            case 5:
                FeatureLauncher.openAppLock(this);
                break;
            case 6:
                startActivity(new Intent(this, SmartLockPreviewActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, ChargingReportSettingActivity.class));
                break;
            case 8:
                showDialog(new RemoveAdsDialog(this));
                break;
            case 9:
                startActivity(new Intent(this, GameBoostActivity.class));
                break;
            case 10:
                if (CallAssistantUtils.isCallAssistantEnabled() && CallAssistantUtils.hasCallPermissions()) {
                    startActivity(new Intent(this, SettingsToolbarActivity.class));
                } else {
                    startActivity(new Intent(this, CallAssistantSpreadActivity.class).putExtra("INTENT_EXTRA_ENTRANCE", "entrance"));
                }
                break;
            case 11:
                startActivity(new Intent(this, AboutArticleActivity.class).putExtra("EXTRA_KEY_SOURCE_TYPE", "MoreFeatures"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
