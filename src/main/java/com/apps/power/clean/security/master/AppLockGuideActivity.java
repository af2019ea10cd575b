/*
 * Shows a list of installed apps the user can tick for locking, then passes the chosen package
 * names on to the setup screen. onCreate builds the toolbar, a list whose first row is a guide
 * header, and a lock button. It then runs AppLoadTask on a shared executor, and that task's
 * callback sorts the two lists it gets, fills the adapter and picks the first ticks: from the
 * shared AppLockSelection, or from the recommended set when that is empty. The adapter's
 * selectedPackages set is the state that updateLockButton and the lock button handler read. The
 * handler copies that set into AppLockSelection before starting AppLockSetupActivity.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.view.SmartRecyclerView;
import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppLockGuideActivity extends PasswordGuardActivity {
    /**
     * Static, so it outlives this activity. It holds the session count from the last time the
     * back-press dialog was shown; -1 means it has not been shown in this process.
     */
    private static int lastRecommendId = -1;

    private ProgressBar progressBar = null;
    private FlashButton lockButton = null;
    private AppListAdapter adapter = null;

    /**
     * Orders apps by label, ignoring case, and is used for the second list given to
     * onLoadFinished. A null item, null app info or null label gives -1 instead of a real order.
     */
    private Comparator<AppLoadTask.AppItem> nameComparator = new Comparator<AppLoadTask.AppItem>() {
        public final int compare(AppLoadTask.AppItem first, AppLoadTask.AppItem second) {

            int result = -1;
            if ((first == null) || (second == null) ||
                    (first.appInfo == null) || (second.appInfo == null)) {
                return result;
            }

            AppInfoLookup.AppInfoSource appDataSource = null;
            String label1 = appDataSource.getInstance().getAppLabel(first.appInfo);
            String label2 = appDataSource.getInstance().getAppLabel(second.appInfo);
            if ((label1 == null) || (label2 == null)) {
                return result;
            }

            result = label1.compareToIgnoreCase(label2);
            return result;
        }
    };

    /**
     * Orders apps by ascending priority, so lower values come first. Equal priorities compare as
     * 0, and because Collections.sort is stable they keep their load order. A null item, null app
     * info or null package name gives -1.
     */
    private Comparator<AppLoadTask.AppItem> statusComparator = new Comparator<AppLoadTask.AppItem>() {
        public final int compare(AppLoadTask.AppItem first, AppLoadTask.AppItem second) {
            int result = -1;
            if ((first == null) || (second == null) ||
                    (first.appInfo == null) || (second.appInfo == null) ||
                    (first.appInfo.packageName == null) ||
                    (second.appInfo.packageName == null)) {
                return result;
            }

            if (first.priority != second.priority){
                if (first.priority < second.priority){
                    return result;
                }
                if (first.priority > second.priority){
                    return 1;
                }
            }
            return 0;
        }
    };

    /**
     * Keeps the lock button in step with the adapter's selection. With nothing ticked it is not
     * clickable, gets the disabled background and stops flashing. Otherwise it is clickable and
     * flashes. The label always carries the count: 3 ticked apps formats the chosen string with 3.
     * This runs after loading and after every row toggle.
     */
    private void updateLockButton(){
        if (adapter.getSelectedCount() == 0) {
            lockButton.setClickable(false);
            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.finder_btn_perm_disable_bg));
            lockButton.running = false;
        } else {
            lockButton.setClickable(true);
            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.finder_btn_perm_bg));
            lockButton.startFlash();
        }
        // The alternate label is used only when the saved language is "en" and the remote flag,
        // which defaults to false, is on. Every other case uses the standard string.
        if (TextUtils.equals(LanguageUtils.getSavedLanguage(), "en") &&
                RemoteConfigReader.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "GuideNewBtnName"})) {
            lockButton.setText(String.format(Locale.ENGLISH, getResources().
                            getString(R.string.intruder_selfie_lock_button_lock_start_text),
                    new Object[]{Integer.valueOf(adapter.getSelectedCount())}));
        } else {
            lockButton.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.applock_promotion_proclaim_lock),
                    new Object[]{Integer.valueOf(adapter.getSelectedCount())}));
        }
    }

    /**
     * With the remote alert flag off (it defaults to on), back just closes the page. Otherwise the
     * dialog is shown at most once per session count. For example, with count 5 and
     * lastRecommendId -1, back stores 5 and shows the dialog, passing a runnable that finishes the
     * page. The next back while the count is still 5 finishes at once.
     */
    private void handleBackPress(){
        if (!RemoteConfigReader.getBoolean(true, new String[]{"Application", "Modules", "AppLock", "RecommendEntrance", "BackButtonAlert"})) {
            finish();
        } else if (lastRecommendId == SessionUri.getTotalSessionCount()) {
            finish();
        } else {
            lastRecommendId = SessionUri.getTotalSessionCount();
            showDialog(new PermissionRequestTask(AppLockGuideActivity.this, new Runnable() {
                public final void run() {
                    finish();
                }
            }));
        }

    }

    /**
     * The adapter is created before updateLockButton reads its count. The load task starts last,
     * so its callback finds the progress bar, adapter and button already set up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_guide);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                handleBackPress();
            }
        });

        final View headerView = findViewById(R.id.toolbar_layout);
        // The collapsing toolbar header starts fully transparent, and the scroll listener below
        // fades it in.
        headerView.setAlpha(0.0F);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        View guideView = View.inflate(this, R.layout.layout_app_lock_guide_header, null);
        View adsWordsView = guideView.findViewById(R.id.adswords_recommend_text);
        // This remote switch, which defaults to on, decides whether the ad words line in the guide
        // header shows. INVISIBLE still keeps the line's space in the layout.
        if (RemoteConfigReader.getBoolean(true,new String[]{"Application", "Modules", "AppLock", "PageGuideAdsWordsSwitch"})){
            adsWordsView.setVisibility(View.VISIBLE);
        } else {
            adsWordsView.setVisibility(View.INVISIBLE);
        }

        adapter = new AppListAdapter();
        // The guide layout becomes the header row at position 0, which moves every app row down by
        // one.
        adapter.headerView = guideView;
        adapter.notifyItemInserted(0);

        final SmartRecyclerView recyclerView = (SmartRecyclerView)findViewById(R.id.apps_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollChangedListener(new SmartRecyclerView.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged(int scrollY) {
                    // Alpha is 0 for scroll below 72 and 1 above 200, and it is linear over the
                    // 128-wide span between them. For example, scrollY 136 gives (136 - 72) / 128
                    // = 0.5.
                    if (scrollY < 72) {
                        headerView.setAlpha(0.0F);
                    } else if (scrollY > 200) {
                        headerView.setAlpha(1.0F);
                    } else {
                        headerView.setAlpha((scrollY - 72) * 1.0F / 128.0F);
                    }

            }
        });
        recyclerView.setAdapter(adapter);

        lockButton = (FlashButton) findViewById(R.id.lock_button);
        lockButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                    // Does nothing when nothing is ticked, which matches the unclickable state set
                    // by updateLockButton.
                    if (adapter.getSelectedCount() != 0) {
                        AppLockSelection selectionState = AppLockSelection.getInstance();
                        Set<String> selection = adapter.getSelectedPackages();
                        // Replaces the shared selection with a copy of the ticked set. The setup
                        // screen and a later reload of this page then see the same choice.
                        selectionState.selectedPackages.clear();
                        selectionState.selectedPackages.addAll(selection);

                        Analytics.logEvent("Started_Check_GoogleAccount",
                                new String[] { "type",(GoogleAccountHelper.getGoogleAccount() == null) ? "NoGoogleAccount" : "WithGoogleAccount"});
                        final Intent intent = new Intent(AppLockGuideActivity.this, AppLockSetupActivity.class);
                        // The theme-app package and the entrance extras go to the setup screen and
                        // are then removed from this intent. They are therefore forwarded at most
                        // once per intent.
                        String themePkg = getIntent().getStringExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP");
                        if (!TextUtils.isEmpty(themePkg)) {
                            intent.putExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP", themePkg);
                            getIntent().removeExtra("INTENT_EXTRA_PACKAGE_NAME_FROM_THEME_APP");
                        }

                        String entrance = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
                        if (!TextUtils.isEmpty(entrance)) {
                            intent.putExtra("INTENT_EXTRA_ENTRANCE", entrance);
                            getIntent().removeExtra("INTENT_EXTRA_ENTRANCE");
                        }

                        // A dialog is shown only when the remote flag (default off) is on and
                        // fingerprint is available. Each of its buttons saves the fingerprint
                        // choice, starts setup and closes this page. Otherwise setup starts
                        // directly.
                        if (RemoteConfigReader.getBoolean(false,new String[]{"Application", "Modules", "AppLock", "FingerPrint","GuideAlert", "IfShow"}) &&
                                FingerprintSupportChecker.isFingerprintAvailable()) {
                            View guideView = View.inflate(AppLockGuideActivity.this, R.layout.layout_app_lock_finger_guide, null);
                            View notUseButton = guideView.findViewById(R.id.not_use);
                            notUseButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                        AppLockSettings.setFingerprintEnabled(false);
                                        startActivity(intent);
                                        finish();
                                }
                            });

                            View useButton = guideView.findViewById(R.id.use);
                            useButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                        AppLockSettings.setFingerprintEnabled(true);
                                        // Only the "use" path adds the fingerprint extra; the "not
                                        // use" path leaves it unset.
                                        intent.putExtra("INTENT_EXTRA_WHETHER_USE_FINGERPRINT", true);
                                        startActivity(intent);
                                        finish();
                                        Analytics.logEvent("AppLock_FingerPrint_GuideAlert_Clicked");
                                    }
                            });

                                showDialog(new BaseDialog.AlertDialogBuilder(AppLockGuideActivity.this)
                                        .setView(guideView).create());
                                Analytics.logEvent("AppLock_FingerPrint_GuideAlert_Viewed");
                            } else {
                                startActivity(intent);
                                finish();
                            }
                        // These events are logged as soon as the dialog is shown or setup is
                        // started, before the user makes any choice in the dialog.
                        Analytics.logEvent("AppLock_PageGuide_BtnLock_Clicked",
                                new String[] { "count", adapter.getSelectedPackages().size() + "" });
                        Analytics.logEvent("Started_Check_GoogleAccount",
                                new String[] { "type", (GoogleAccountHelper.getGoogleAccount() == null) ? "NoGoogleAccount" : "WithGoogleAccount" });
                    }

            }
        });

        lockButton.setRepeatCount(5);
        updateLockButton();
        // onLoadStarted shows the progress bar, and onLoadFinished hides it again whatever the
        // result.
        new AppLoadTask(this, new AppLoadTask.Callback() {
            @Override
            public final void onLoadStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onLoadFinished(List<AppLoadTask.AppItem> enableApps, List<AppLoadTask.AppItem> disableApps, Set<String> recommendedPackages) {
                progressBar.setVisibility(View.INVISIBLE);
                // If either list is null, the rows and the selection stay as they were.
                if ((enableApps == null) || (disableApps == null)) {

                } else {

                    // Apps from the first list come first, ordered by priority, then apps from the
                    // second list, ordered by name. The combined list replaces all adapter rows.
                    Collections.sort(enableApps, statusComparator);
                    Collections.sort(disableApps, nameComparator);
                    List<AppLoadTask.AppItem> all = new ArrayList();
                    all.addAll(enableApps);
                    all.addAll(disableApps);

                    adapter.apps.clear();
                    adapter.apps.addAll(all);

                    AppLockSelection selectionState = AppLockSelection.getInstance();
                    Set<String> selection = selectionState.getSelectedPackages();
 
                    // A selection saved by an earlier lock click takes priority. The recommended
                    // packages are ticked only when that selection is empty. In both cases the set
                    // is copied into the adapter.
                    if (selection.size() == 0) {
                        adapter.setSelectedPackages(recommendedPackages);
                    } else {
                        adapter.setSelectedPackages(AppLockSelection.getInstance().getSelectedPackages());
                    }

                    adapter.notifyDataSetChanged();
                    updateLockButton();

                    // The entrance extra may already have been removed by a lock click, and then
                    // null is logged. AppNumber counts only the first list.
                    if (getIntent() != null) {
                        Analytics.logEvent("AppLock_PageGuide_Viewed",
                                new String[] { "Entrance", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"),
                                        "AppNumber", String.valueOf(enableApps.size()) });
                    } else {
                        Analytics.logEvent("AppLock_PageGuide_Viewed",
                                new String[] { "Entrance", "Error",
                                        "AppNumber", String.valueOf(enableApps.size()) });
                    }
                }
            }
        }).executeOnExecutor(ThreadPoolManager.getInstance().executor, new Void[0]);

        // Records that the guide was viewed as soon as the page is created, whatever the load
        // later returns.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this,"optimizer_app_lock_ui");
        preferenceStore.putBoolean("PREF_KEY_APP_LOCK_GUIDE_HAVE_VIEWED", true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 4 is KeyEvent.KEYCODE_BACK. It goes through handleBackPress and is reported as handled,
        // so the default back handling never runs.
        if (keyCode == 4) {
            handleBackPress();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Keeps the latest launch intent, so the extras read on lock click and in load logging come
     * from it. A null intent keeps the old one.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
        }
    }

    /**
     * When a header is set, row 0 is the header (view type 1), and the rows after it map to apps
     * with an offset of one. selectedPackages holds the package names of ticked rows, and row
     * clicks change it in place.
     */
    final class AppListAdapter extends RecyclerView.Adapter{
        List<AppLoadTask.AppItem> apps = new ArrayList<AppLoadTask.AppItem>();
        Set<String> selectedPackages = new HashSet<String>();
        View headerView = null;

        /**
         * Returns a copy, so callers cannot change the adapter's selection through it.
         */
        final Set<String> getSelectedPackages() {
            return new HashSet<String>(selectedPackages);
        }

        /**
         * Clears the set and then copies into it, so the caller's set is not kept.
         */
        final void setSelectedPackages(Set<String> selectedPackages) {
            this.selectedPackages.clear();
            this.selectedPackages.addAll(selectedPackages);
        }

        final int getSelectedCount() {
            return selectedPackages.size();
        }

        public final int getItemCount() {
            // With a header, 5 apps give 6 rows.
            return headerView == null ? apps.size() : 1 + apps.size();
        }

        public final int getItemViewType(int position) {
            int viewType = 0;
            if ((headerView != null) && (position == 0)){
                viewType = 1;
            }
            return viewType;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Skips the header row and any holder of another type. The header content is set up in
            // onCreate, not here.
            if((getItemViewType(position) == 1) || !(viewHolder instanceof AppViewHolder)){

            } else {
                final AppViewHolder holder = (AppViewHolder)viewHolder;
                // With a header, position 3 maps to apps index 2.
                final AppLoadTask.AppItem app = apps.get(headerView != null ? position - 1 : position);
                String label = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppLabel(app.appInfo);
                holder.nameView.setText(label);
                ImageLoader.with(AppLockGuideActivity.this).load(app.appInfo.packageName).into(holder.iconView);

                String summary = null;
                // Each recommendType picks a summary string, and three of the types pass the label
                // in as a format argument. -1 gives an empty summary; unknown types fall back to
                // the frequent summary, the same as 0 and 10.
                switch(app.recommendType){
                    case -1:
                        summary = "";
                        break;
                    case 13:
                        summary = getString(R.string.applock_recommend_summary_crazy);
                        break;
                    case 10:
                        summary = getString(R.string.applock_recommend_summary_frequent);
                        break;
                    case 11:
                        summary = getString(R.string.applock_recommend_summary_photo_privacy, new Object[] { label });
                        break;
                    case 16:
                        summary = getString(R.string.applock_recommend_summary_photo_video);
                        break;
                    case 15:
                        summary = getString(R.string.applock_recommend_summary_dating);
                        break;
                    case 14:
                        summary = getString(R.string.applock_recommend_summary_calls);
                        break;
                    case 12:
                        summary = getString(R.string.applock_recommend_summary_text, new Object[] { label });
                        break;
                    case 18:
                        summary = getString(R.string.applock_recommend_summary_e_window);
                        break;
                    case 17:
                        summary = getString(R.string.applock_recommend_summary_money);
                        break;
                    case 1:
                        summary = getString(R.string.applock_recommend_summary_payment);
                        break;
                    case 23:
                        summary = getString(R.string.applock_recommend_summary_secure_messaging, new Object[] { label });
                        break;
                    case 19:
                        summary = getString(R.string.applock_recommend_summary_gaming);
                        break;
                    case 22:
                        summary = getString(R.string.applock_recommend_summary_strangers_jumble);
                        break;
                    case 4:
                        summary = getString(R.string.applock_recommend_summary_misc);
                        break;
                    case 0:
                        summary = getString(R.string.applock_recommend_summary_frequent);
                        break;
                    case 21:
                        summary = getString(R.string.applock_recommend_summary_notes);
                        break;
                    case 3:
                        summary = getString(R.string.applock_recommend_summary_photo);
                        break;
                    case 20:
                        summary = getString(R.string.applock_recommend_summary_email);
                        break;
                    case 2:
                        summary = getString(R.string.applock_recommend_summary_social);
                        break;
                    default:
                        summary = getString(R.string.applock_recommend_summary_frequent);
                        break;
                }

                // An empty summary hides the view with GONE, so the row loses that line's space.
                if (TextUtils.isEmpty(summary)){
                    holder.summaryView.setText("");
                    holder.summaryView.setVisibility(View.GONE);
                } else {
                    holder.summaryView.setText(summary);
                    holder.summaryView.setVisibility(View.VISIBLE);
                }

                // The tick icon is set from the current set on each bind, because a recycled
                // holder may still show another row's state.
                if (selectedPackages.contains(app.appInfo.packageName)) {
                    holder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.cb_recommend_checked));
                } else {
                    holder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.cb_recommend_unchecked));
                }

                // Toggles this package in the set and swaps the icon directly, without notifying
                // the adapter. updateLockButton then refreshes the count and the button. Only
                // unticking is logged.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                            if (selectedPackages.contains(app.appInfo.packageName)) {
                                holder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.cb_recommend_unchecked));
                                selectedPackages.remove(app.appInfo.packageName);
                                Analytics.logEvent("AppLock_PageGuide_BtnUnlock_Clicked");
                            } else {
                                holder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.cb_recommend_checked));
                                selectedPackages.add(app.appInfo.packageName);
                            }
                        updateLockButton();
                    }
                });
            }
        }

        /**
         * Type 1 reuses the single header view. App rows each inflate a new item layout with no
         * parent.
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if ((headerView == null) || (viewType != 1)) {
                return new AppViewHolder(View.inflate(AppLockGuideActivity.this, R.layout.layout_rv_app_item, null));
            }
            return new AppViewHolder(headerView);
        }

        final class AppViewHolder extends RecyclerView.ViewHolder{
            AppCompatImageView iconView;
            TextView nameView;
            TextView summaryView;
            AppCompatImageView checkView;

            public AppViewHolder(View itemView) {
                super(itemView);
                // Child views are looked up only for app rows and stay null for the header, so
                // binding must skip header rows.
                if (itemView != headerView) {
                    iconView = (AppCompatImageView)itemView.findViewById(R.id.app_list_item_icon);
                    nameView = (TextView)itemView.findViewById(R.id.app_list_item_appname);
                    summaryView = (TextView)itemView.findViewById(R.id.app_list_item_summary);
                    checkView = (AppCompatImageView)itemView.findViewById(R.id.app_list_item_checkbox);
                }
            }
        }
    }
}
