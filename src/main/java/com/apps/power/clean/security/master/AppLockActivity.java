/*
 * Shows every installed app except this one in a list, with a header row, and lets the user toggle
 * an app lock per row by tapping it. onCreate builds the toolbar, the header and the adapter;
 * onStart reloads the locked-app map from AppLockSettings, sorts the list with appComparator and
 * then chooses which prompt to show. The lockTimes map (package name to lock time) is shared
 * state: the comparator, the row binding and the tap handler all read it, and taps update both it
 * and AppLockSettings. Permission results for request code 0 come back through
 * onRequestPermissionsResult, which opens the lock-success dialog.
 */
package com.apps.power.clean.security.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppLockActivity extends AppLockBaseActivity {
    /**
     * Holds the app list and the optional header view; it is created once in onCreate and refilled
     * on each qualifying onStart.
     */
    private AppListAdapter             appAdapter;
    /**
     * Maps each locked package name to the time it was locked; a package is treated as locked
     * exactly when it is a key here.
     */
    private Map<String, Long>          lockTimes;
    /**
     * Orders locked apps before unlocked ones, more recently locked first, then by label ignoring
     * case; each term is weighted so a higher-priority term outweighs all lower ones combined.
     */
    private Comparator<ApplicationInfo> appComparator = new Comparator<ApplicationInfo>() {

        @Override
        public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
            int compare = 0;
            if (lhs == null || rhs == null) {
                return compare;
            }
            if (lhs.equals(rhs)) {
                return compare;
            }
            // lockPriority is -1 when only lhs is locked, 1 when only rhs is locked and 0
            // otherwise, so a negative value moves lhs toward the top.
            boolean isLhsLocked = lockTimes.containsKey(lhs.packageName);
            boolean isRhsLocked = lockTimes.containsKey(rhs.packageName);
            int lockPriority = (isRhsLocked ? 1 : 0) - (isLhsLocked ? 1 : 0);
            // Unlocked apps count as lock time 0, so any locked app compares as newer than any
            // unlocked one.
            long lhsLockTime = (lockTimes.get(lhs.packageName) == null) ? 0 : lockTimes.get(lhs.packageName);
            long rhsLockTime = (lockTimes.get(rhs.packageName) == null) ? 0 : lockTimes.get(rhs.packageName);
            int lockTimePriority = 0;
            if (lhsLockTime > rhsLockTime) {
                lockTimePriority = -1;
            } else if (lhsLockTime < rhsLockTime) {
                lockTimePriority = 1;
            }

            // The label term stays 0 unless both labels are non-empty; for example "Camera"
            // against "alarm" gives 1 and "alarm" against "Camera" gives -1.
            if (AppInfoLookup.AppInfoSource.getInstance().getAppLabel(lhs) != null) {
                String lhsTitle = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(lhs);
                String rhsTitle = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(rhs);
                if (!TextUtils.isEmpty(lhsTitle) && !TextUtils.isEmpty(rhsTitle)) {
                    if (lhsTitle.compareToIgnoreCase(rhsTitle) > 0) {
                        compare = 1;
                    } else if (lhsTitle.compareToIgnoreCase(rhsTitle) < 0) {
                        compare = -1;
                    }
                }
            }
            // Worked example: lhs locked at 200 with label "Zoo", rhs unlocked with label "App",
            // gives 1 + 2*(-1) + 4*(-1) = -5, so lhs sorts first despite its label; the weights 1,
            // 2 and 4 keep the label term from overriding the lock terms.
            compare += 2 * lockPriority + 4 * lockTimePriority;
            return compare;
        }
    };
    /**
     * Starts at 1 and is raised before each HomePage_Viewed event, so the first logged amount is
     * 2.
     */
    private int homeViewCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_applock);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.applock_title));
        toolbar.setNavigationIcon(R.drawable.ic_back);

        lockTimes = new HashMap<>();

        RecyclerView appList = (RecyclerView) findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setHasFixedSize(true);
        // The header is inflated against the RecyclerView for its layout params but not attached,
        // because the adapter hands it out as the row at position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_applock_launch_header, appList, false);
        appAdapter = new AppListAdapter();
        // Setting headerView makes getItemCount add one row and shifts every app row down by one
        // position.
        appAdapter.headerView = headView;
        appAdapter.notifyItemInserted(0);
        appList.setAdapter(appAdapter);
        View settingButton = headView.findViewById(R.id.applock_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings button in the header opens InterstitialActivity with the
                // interstitial-ad extra set to false.
                Intent intent = new Intent(AppLockActivity.this, InterstitialActivity.class);
                intent.putExtra("INTENT_EXTRA_NEED_INTERSTITIAL_AD", false);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_applock, menu);
        // The discover icon replaces the settings icon only while the entrance is enabled, the
        // red-dot preference has not been set and the security question state is -1;
        // onOptionsItemSelected sets that preference, so the icon shows until the first tap.
        if (AnswerUtils.isEntranceEnabled()
                && !PreferenceStore.getInstance(this, "optimizer_security_question")
                        .getBoolean("SettingMenuRedDotClicked", false)
                && AppLockSettings.getSecurityQuestionState() == - 1) {
            menu.findItem(R.id.action_settings).setIcon(getResources().getDrawable(R.drawable.ic_discover));

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen while usage access is still missing, and the key is still passed
        // to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && DeviceUtils.needsUsageAccess()) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Copies the entrance value from the current intent into the incoming one, so code that
        // reads the new intent still sees where the screen was opened from.
        if (getIntent() != null) {
            intent.putExtra("INTENT_EXTRA_ENTRANCE", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_settings) {
            if (AnswerUtils.isEntranceEnabled()) {
                // Recording the tap and swapping back to the plain settings icon makes the
                // condition in onCreateOptionsMenu false from now on.
                PreferenceStore.getInstance(this, "optimizer_security_question")
                        .putBoolean("SettingMenuRedDotClicked", true);
                item.setIcon(getResources().getDrawable(R.drawable.ic_setting));

            }
            startActivity(new Intent(this, com.apps.power.super_.clean.security.master.LockSettingsActivity.class));
            return true;
        } else if (id == R.id.action_switch) {
            Intent intent = new Intent(this, SecurityLockSettingsActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // 开通应用锁的对话框
    private void showUsageRequestDialog() {
        PermissionAlertHelper helper = PermissionAlertHelper.getInstance();
        // Runs when the dialog's enable button is pressed: it records that usage access was
        // requested and logs the entrance, or "Error" when there is no intent.
        Runnable enableRunnable = new Runnable() {
            @Override
            public void run() {
                AppLockSettings.recordUsageAccessRequest();
                if (getIntent() != null) {
                    EventTracker.logEvent("AppLock_AlertRequestUsage_BtnEnable_Clicked", new String[] {
                            "Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")});
                } else {
                    EventTracker.logEvent("AppLock_AlertRequestUsage_BtnEnable_Clicked", new String[] {
                            "Entrance", "Error"});
                }

            }
        };
        // The dialog is built only while usage access is still needed, but the Viewed event below
        // is logged on every call.
        if (DeviceUtils.needsUsageAccess()) {
            View layout = View.inflate(AppContext.getContext(), R.layout
                    .dialog_applock_usage_permission, null);
            final Dialog dialog = new AlertDialog.Builder(this).setView(layout).create();
            FlashButton requestButton = (FlashButton) layout.findViewById(R.id
                    .usage_permission_btn);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requestButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            } else {
                requestButton.setTypeface(Typeface.SANS_SERIF);
            }
            requestButton.setOnClickListener(helper.new ButtonClickListener(dialog, this, enableRunnable));
            // The request button flashes a fixed five times to draw attention.
            requestButton.setRepeatCount(5);
            requestButton.startFlash();
            // Chooses between the v2 and v1 title and message strings; the message also receives
            // the app-lock name as its format argument.
            boolean z = AppLockSettings.isUsageAlertV2();
            TextView titleTv = layout.findViewById(R.id.usage_permission_title);
            titleTv.setText(getResources().getString(z ?
                    R.string.applock_dialog_request_usage_permission_title_v2
                    : R.string.applock_dialog_request_usage_permission_title_v1));
            TextView descTv = layout.findViewById(R.id.usage_permission_msg);
            descTv.setText(getResources().getString(z ?
                    R.string.applock_dialog_request_usage_permission_msg_v2
                    : R.string.applock_dialog_request_usage_permission_splock_title_v1, AppContext.getContext().getResources().getString(R.string.applock_name)));
            dialog.setOnKeyListener(helper.new KeyListener(this));
            // Touching outside cannot dismiss the dialog; dismissal goes through the helper's
            // button and key listeners.
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog);
        }
        if (getIntent() != null) {
            EventTracker.logEvent("AppLock_AlertRequestUsage_Viewed", new String[] {
                    "Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")});
        } else {
            EventTracker.logEvent("AppLock_AlertRequestUsage_Viewed", new String[] {
                    "Entrance", "Error"});
        }
    }

    private void openIssueList() {
        // Hands the dialog a snapshot of the current app list and the number of locked apps, so
        // later changes to the adapter do not alter what it shows.
        List<ApplicationInfo> datas = new ArrayList<>();
        datas.addAll(appAdapter.apps);
        int size = lockTimes.size();
        final Runnable openRunnable = new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null) {
                    String from = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
                    // The activity is finished after the dialog only when it was opened from the
                    // security issue list entrance.
                    if (TextUtils.equals(from, "ENTRANCE_VALUE_SECURITY_ISSUE_LIST")) {
                        finish();
                    }
                }
            }
        };
        AppLockSuccessDialog pcLockOpenSuccessInfoTask = new AppLockSuccessDialog(this, datas,
                size, openRunnable);
        showDialog(pcLockOpenSuccessInfoTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is rebuilt only while lockLaunched is false.
        if (!lockLaunched) {
            List<ApplicationInfo> apps = new ArrayList<>(AppInfoLookup.AppInfoSource.getInstance().getInstalledApps());
            Iterator<ApplicationInfo> iterator = apps.iterator();
            while (iterator.hasNext()) {
                // Removes this app's own package so it cannot lock itself; the loop stops at the
                // first match.
                if (TextUtils.equals(iterator.next().packageName, getPackageName())) {
                    iterator.remove();
                    break;
                }
            }
            // Clearing before putAll replaces the map, so apps unlocked elsewhere do not stay
            // marked as locked here.
            lockTimes.clear();
            lockTimes.putAll(AppLockSettings.getLockedApps());
            appAdapter.apps.clear();
            appAdapter.apps.addAll(apps);
            // An exception thrown while sorting is printed and not rethrown, so the list is still
            // shown.
            try {
                Collections.sort(appAdapter.apps, appComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appAdapter.notifyDataSetChanged();
            // With usage access missing, prompts only when at least one app is locked, and marks
            // the lock as pending until access is granted.
            if (DeviceUtils.needsUsageAccess()) {
                if (AppLockSettings.getLockedAppCount() > 0) {
                    AppLockSettings.setLockPending();
                    // The remote flag defaults to true, so the usage dialog is shown unless the
                    // flag is explicitly turned off.
                    if (RemoteConfigReader.getBoolean(true, "Application", "Modules", "AppLock", "WhetherPopAuthorizedAlert")) {
                        showUsageRequestDialog();

                    } else if (getIntent() != null && getIntent().getBooleanExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", false)) {
                        // Removing the extra makes the storage-permission path run only once per
                        // intent; later starts fall through to the usage dialog.
                        getIntent().removeExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE");
                        AppLockSettings.recordUsageAccessRequest();
                        PermissionAlertHelper helper = PermissionAlertHelper.getInstance();
                        helper.showStoragePermissionDialog(this);
                    } else {
                        showUsageRequestDialog();
                    }
                }
            } else {
                AppLockSettings.isEntranceValid();
                PreferenceStore store = PreferenceStore.getInstance(this, "optimizer_app_lock_ui");
                // The first-success alert is one-shot: the preference is written before any dialog
                // is shown, so it does not repeat even if the user leaves early.
                if (RemoteConfigReader.getBoolean(true, "Application", "Modules", "AppLock", "RecommendEntrance",
                        "FirstLockSuccessfullyAlert") && !store.getBoolean
                        ("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", false)) {
                    store.putBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", true);
                    // With camera permission already granted, the success dialog opens at once;
                    // otherwise the request task asks first and onRequestPermissionsResult opens
                    // it.
                    if (DeviceUtils.hasCameraPermission(this)) {
                        EventTracker.logEvent("Intruder_PerimissonAlert_Turnon_Success");
                        openIssueList();
                    } else {
                        showDialog(new PermissionRequestTask(this, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Requests the camera with code 0 when a rationale is due or
                                    // when it was never asked before; once it was asked and the
                                    // system gives no rationale, the only route is the app details
                                    // screen, so the settings app is exempted from locking and
                                    // this screen finishes.
                                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(AppLockActivity.this, android.Manifest.permission.CAMERA)) {
                                        android.support.v4.app.ActivityCompat.requestPermissions(AppLockActivity.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                                        DeviceUtils.markPermissionRequested(1005);
                                    } else if (!DeviceUtils.isPermissionRequested(1005)) {
                                        android.support.v4.app.ActivityCompat.requestPermissions(AppLockActivity.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                                        DeviceUtils.markPermissionRequested(1005);
                                    } else {
                                        AppLockSettings.exempt("com.android.settings");
                                        OverlayManager.getInstance().showToast(AppLockActivity.this, 1005);
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", AppLockActivity
                                                .this.getPackageName(), null));
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    // Debug builds rethrow so the failure is seen; release builds
                                    // only print it.
                                    if (AppContext.isDebug) {
                                        throw e;
                                    } else {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }));
                    }
                    // App lock is enabled for the first-success case whether or not the camera
                    // prompt was needed.
                    AppLockSettings.enableAppLock();
                    if (getIntent() != null) {
                        EventTracker.logEvent("AppLock_Enable_Successfully", new String[] {
                                "Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")});
                    } else {
                        EventTracker.logEvent("AppLock_Enable_Successfully", new String[] {
                                "Entrance", "Error"});
                    }
                }
            }
            homeViewCount++;
            EventTracker.logEvent("AppLock_HomePage_Viewed", new String[] {
                    "Amount", String.valueOf(homeViewCount)});

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the camera request made above; the success dialog opens whether the permission
        // was granted or denied, and only a grant is logged.
        if (requestCode == 0) {
            openIssueList();
            if (DeviceUtils.hasCameraPermission(this)) {
                EventTracker.logEvent("Intruder_PerimissonAlert_Turnon_Success");
            }
        }
    }

    /**
     * Position 0 is the header, with view type 0, when headerView is set; every other position is
     * an app row, with view type 1.
     */
    final class AppListAdapter extends RecyclerView.Adapter {
        List<ApplicationInfo> apps = new ArrayList<>();
        View headerView;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same header view instance is wrapped each time a type-0 holder is requested.
            if (headerView != null && viewType == 0) {
                return new AppViewHolder(headerView);
            }
            // Rows are inflated without a parent, so the root layout params from the item layout
            // are not applied.
            return new
                    AppViewHolder(View.inflate(AppLockActivity.this, R.layout.layout_app_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                // The header has no icon or name fields to bind, so it is skipped.
                return;
            }
            final int index;
            if (headerView == null) {
                index = holder.getLayoutPosition();
            } else {
                // Subtracts the header row, so layout position 3 binds apps index 2.
                index = holder.getLayoutPosition() - 1;
            }

            if (holder instanceof AppViewHolder) {
                final AppViewHolder viewHolder = (AppViewHolder) holder;

                ImageLoader.with(AppLockActivity.this).load(apps.get(index).packageName).into(viewHolder
                        .appIcon);
                final String name = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(apps.get(index));
                viewHolder.appName.setText(name);
                final String packageName = apps.get(index).packageName;
                final boolean isLocked = lockTimes.containsKey(packageName);
                if (isLocked) {
                    viewHolder.lockIcon.setImageDrawable(getResources().getDrawable(R.drawable
                            .applock_locked_icon));
                } else {
                    viewHolder.lockIcon.setImageDrawable(getResources().getDrawable(R.drawable
                            .applock_not_lock_icon));
                }
                // The listener captures the row's package and name but re-reads lockTimes when
                // tapped, since the lock state may have changed after binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLocked = lockTimes.containsKey(packageName);
                        if (isLocked) {
                            viewHolder.lockIcon.setImageDrawable(getResources().getDrawable(R
                                    .drawable.applock_not_lock_icon));
                            AppLockSettings.unlockApp(packageName);
                            lockTimes.remove(packageName);
                            // Removing the last locked app turns the whole lock feature off.
                            if (lockTimes.size() == 0) {
                                AppLockSettings.setEnabled(false);
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .application_unlocked, name), Toast.LENGTH_SHORT).show();
                        } else {
                            viewHolder.lockIcon.setImageDrawable(getResources().getDrawable(R
                                    .drawable.applock_locked_icon));
                            AppLockSettings.lockApp(packageName);
                            // The current time becomes the lock time the comparator uses, but the
                            // list is not re-sorted until the next onStart.
                            lockTimes.put(packageName, System.currentTimeMillis());
                            // Only the first locked app starts the lock: it waits for usage access
                            // if that is still missing, and enables it at once otherwise.
                            if (lockTimes.size() == 1) {
                                if (DeviceUtils.needsUsageAccess()) {
                                    AppLockSettings.setLockPending();
                                    showUsageRequestDialog();
                                } else {
                                    AppLockSettings.enableAppLock();
                                }
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .application_locked, name), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header when present; with no apps and a header the count is 1.
            return headerView == null ? apps.size() : apps.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (headerView != null && position == 0) {
                return 0;
            }
            return 1;
        }

        final class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView appIcon;
            AppCompatImageView lockIcon;
            TextView           appName;

            AppViewHolder(View v) {
                super(v);
                // Views for the header holder leave all three fields null; this is safe because
                // onBindViewHolder returns before using them for type 0.
                if (v != headerView) {
                    appIcon = (AppCompatImageView) v.findViewById(R.id.app_item_icon);
                    lockIcon = (AppCompatImageView) v.findViewById(R.id.app_item_lock);
                    appName = (TextView) v.findViewById(R.id.app_item_name);
                }
            }
        }
    }
}
