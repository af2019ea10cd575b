/*
 * Runs the app's main screen: a security status card, buttons for junk clean, phone boost,
 * battery, CPU cooler and app lock, and a navigation drawer whose list is inflated off the main
 * thread and filled from SideBarHelper. onCreate wires the views and registers an AdManager
 * listener that rebuilds the drawer list; onDestroy removes it. onResume redraws the status card
 * and then tries, in order, an upgrade dialog, a promote alert and done-page content, falling back
 * to a one-time launcher shortcut. Back presses close the drawer, then try a back placement, then
 * arm a three-second tap-again-to-exit window. handleIntent either counts app launches from the
 * splash screen or routes a jump-to extra to a feature screen.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.main.SplashActivity;
import com.bridazo.test.view.LottieView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ToolbarActivity {
    /**
     * Assigned in onCreate after the drawer inflation is queued; read by onBackPressed and the
     * toolbar navigation click to test and change the START drawer.
     */
    private DrawerLayout drawerLayout;
    private ImageView appLockIcon;
    private TextView statusTitle;
    private TextView statusSubtitle;
    /**
     * The pendant container and its animated view are hidden together at every onStart and made
     * visible together only by showPendantRunnable.
     */
    private View pendantContainer;
    private LottieView pendantView;
    private RelativeLayout securityLayout;
    private RelativeLayout appLockLayout;

    private SideBarHelper sideBarHelper;
    private SideBarAdapter sideBarAdapter;
    /**
     * Set by a drawer list click and consumed in onDrawerClosed, so the chosen feature launches
     * only after the drawer has finished closing.
     */
    private boolean sideBarItemPending;
    /**
     * Raw ListView position, which counts the header at position 0, so onDrawerClosed uses
     * position minus 1 as the index into SideBarHelper.items.
     */
    private int sideBarPosition;
    /**
     * Created with the activity on the main thread; it runs the exit-window reset and the delayed
     * pendant show, and onStop drops every callback posted to it.
     */
    private Handler mainHandler = new Handler();
    /**
     * True only during the 3000 ms after a first back tap that showed no placement; a second back
     * tap inside that window leaves the screen.
     */
    private boolean exitTapPending;


    /**
     * Both callbacks rebuild the drawer the same way: clear the helper's list, refill it from
     * buildItems, hand it to the adapter and notify. The listener is registered at the end of
     * onCreate, after sideBarHelper and sideBarAdapter exist.
     */
    private AdManager.Listener sessionListener = new AdManager.ListenerAdapter() {
        @Override
        public void onListChanged() {
            sideBarHelper.items.clear();
            sideBarHelper.items.addAll(sideBarHelper.buildItems());
            sideBarAdapter.setItems(sideBarHelper.getItems());
            sideBarAdapter.notifyDataSetChanged();
        }

        @Override
        public void onListReset() {
            sideBarHelper.items.clear();
            sideBarHelper.items.addAll(sideBarHelper.buildItems());
            sideBarAdapter.setItems(sideBarHelper.getItems());
            sideBarAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The checks run in this order: an open drawer is closed; a second tap inside the exit window
     * leaves; otherwise a back-launcher placement is tried, and if none shows, the exit window is
     * armed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            // The exit window is open, so this tap is the second one and the activity is left,
            // either through super.onBackPressed or through the exit-ad path below.
            if (exitTapPending) {
                EventTracker.logEvent("Toast_TapAgainExit_Viewed");
                // Remote switch, false by default; when it is off, control falls through to
                // super.onBackPressed.
                boolean enrance = RemoteConfigReader.getBoolean(false,
                        "Application",
                        "Modules",
                        "AppExitAd",
                        "SetSwitch");

                new StringBuilder("appExitAd config switch = ").append(enrance);
                // With the switch on, the method returns before super.onBackPressed, so any
                // leaving happens through finish() here or in the ad's close callback.
                if (enrance) {
                    EventTracker.logEvent("Toast_TapAgainExit_AdOpenUser_Viewed");

                    final double random = Math.random() * 100;
                    float configCount;
                    configCount = 0;
                    new StringBuilder("appExitAd random = ").append(random).append("  configCount = ").append(configCount);
                    if (random < configCount) {
                        AdManager.getInstance();
                        if (!AdManager.isAdFree()) {
                            InterstitialAdManagerWrapper.recordChance("Main");
                            // Ads are fetched for the "Main" placement right after a chance is
                            // recorded for it; an empty list finishes at once, otherwise only the
                            // first ad is shown.
                            List<AppInterstitialAd> adsList = InterstitialAdManagerWrapper.fetchAds("Main");
                            new StringBuilder("appExitAd adsList Size = ").append(adsList.size());
                            if (adsList.isEmpty()) {
                                finish();
                            } else {
                                final AppInterstitialAd ad = adsList.get(0);
                                try {
                                    ad.setListener(new AppInterstitialAd.Listener() {
                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdFailed() {
                                        }

                                        // The activity finishes only after the interstitial is
                                        // closed, and the ad is released first so it is not kept
                                        // past the activity.
                                        @Override
                                        public void onAdClosed() {
                                            ad.release();
                                            finish();
                                        }

                                        @Override
                                        public void onAdClicked() {
                                        }
                                    });
                                    EventTracker.logEvent("Toast_TapAgainExit_AdOpenUser_Ad_Viewed");
                                    ad.show();
                                } catch (RemoteException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    return;
                }

                super.onBackPressed();
            } else {

                // First tap outside the exit window: try to show back-launcher content before
                // arming the exit toast.
                MainBackLauncherHolder instance = MainBackLauncherHolder.InstanceHolder.getInstance();
                EventTracker.logEvent("MainPage_Back_Clicked");

                boolean result = false;
                // Unconditional content wins with no time check; after it shows, sessionActive is
                // set, which blocks normal content on later taps.
                MainBackLauncherContent uncondContent = instance.contents.getUnconditionalContent();
                if (uncondContent != null) {
                    new StringBuilder("MainBackLauncherPlacement tryToShowContent() succeed. content is unconditional content:").append(uncondContent.getContentName());
                    uncondContent.show(this);
                    instance.sessionActive = true;
                    MainBackLauncherHolder.recordPlacementShown();
                    result = true;
                } else {
                    PreferenceStore pref = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_main_back_launcher_placement");
                    // A missing timestamp reads as 0, so the elapsed-time test below passes on the
                    // first check.
                    long lastShowPlacementTimestamp = pref.getLong("PREF_KEY_LAST_SHOW_PLACEMENT_TIME", 0L);
                    // The interval comes from remote config in minutes and is turned into
                    // milliseconds; the default 60.0 gives 60 * 60 * 1000 = 3,600,000 ms, so
                    // normal content needs more than an hour since the stored last show.
                    long configInterval = (long) (RemoteConfigReader.getFloat(60.0F,
                            "Application",
                            "ContentRecommendRule",
                            "PlacementsB",
                            "MainBackLauncher",
                            "TimeIntervalInMins") * 60 * 1000);
                    if (System.currentTimeMillis() - lastShowPlacementTimestamp > configInterval) {

                        // Normal content also needs no earlier show in this holder's session
                        // (sessionActive false) and an active SessionTracker; a null normal
                        // content leaves result false.
                        if (!instance.sessionActive) {
                            SessionTracker tracker = SessionTracker.InstanceHolder.getInstance();
                            if (tracker.isActive()) {
                                MainBackLauncherContent content = instance.contents.getNormalContent();
                                if (content != null) {
                                    content.show(this);
                                    MainBackLauncherHolder.recordPlacementShown();
                                    new StringBuilder("MainBackLauncherPlacement tryToShowContent() succeed. content is normal content:").append(content.getContentName());
                                    instance.sessionActive = true;
                                    result = true;
                                }
                            }
                        }
                    }
                }

                // Nothing was shown, so the exit window opens: a toast appears and a reset runs
                // 3000 ms later. Example: a back tap at 0 s then another at 2 s leaves the screen;
                // a second tap at 4 s finds the flag already cleared and starts over.
                if (!result) {
                    exitTapPending = true;
                    Toast.makeText(getApplicationContext(), 2131821948, Toast.LENGTH_SHORT).show();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitTapPending = false;
                        }
                    }, 3000);
                }
            }
        }
    }

    /**
     * On API 19 and above the status bar is made transparent and tinted, and the content view is
     * padded by the status bar height so its top is not drawn under the bar.
     */
    @Override
    protected void applyToolbarColor() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarTint(this);
            View contentView = this.findViewById(2131362947);
            contentView.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public int getThemeResId() {
        // The color helper runs before the base theme id is returned, so the theme is prepared
        // before the activity applies it.
        ColorHelper.applyTheme();
        return R.style.AppBaseActivityTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusTitle = (TextView) findViewById(R.id.security_status);
        statusSubtitle = (TextView) findViewById(R.id.security_scan_info);

        pendantView = (LottieView) findViewById(R.id.pendant);
        // Loads the pendant animation from assets; the pendant stays hidden until onStart's idle
        // check decides to show it.
        pendantView.setLottiePath("lottie/article_promotion_pendant.json");
        pendantContainer = findViewById(R.id.pendant_layout);
        // Clicking the pendant hides it and stores the current total session count, which onStart
        // compares against so the pendant does not come back in the same session.
        pendantContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendantView.setVisibility(View.GONE);
                pendantContainer.setVisibility(View.GONE);
                CrossPromotionPrefs.pendantPrefs.putInt("PREF_KEY_ARTICLE_PROMOTE_SESSION_ID", SessionUri.getTotalSessionCount());
                // Remote promote type, default 0: type 0 counts and shows an in-app alert dialog,
                // type 1 opens the article page with a pendant source tag, and any other value
                // only hides the pendant.
                int type = RemoteConfigReader.getInt(0, "Application", "Modules", "CrossPromotion", "PromoteType");
                switch (type) {
                    case 0:
                        // This count is what onStart checks against DisplayAlertCountLimit, so
                        // each alert shown here brings the pendant closer to being turned off.
                        CrossPromotionPrefs.pendantPrefs.putInt("PREF_KEY_PROMOTE_ALERT_SHOW_COUNT", CrossPromotionPrefs.pendantPrefs.getInt("PREF_KEY_PROMOTE_ALERT_SHOW_COUNT") + 1);

                        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(MainActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.pendant_article_promote_dialog, null);
                        builder.setView(dialogView);

                        final BaseDialog dialog = builder.create();

                        showDialog(dialog);
                        Button downloadBtn = (Button) dialogView.findViewById(R.id.btn_download);
                        // The buttons are found in the same inflated view passed to the builder,
                        // so their listeners act on the dialog that is already shown.
                        downloadBtn.setOnClickListener(new AlertDownloadListener(dialog, MainActivity.this));
                        dialogView.findViewById(R.id.btn_delay).setOnClickListener(new AlertDismissListener(dialog));
                        EventTracker.logEvent("CrossPromotion_Alert_Shown");
                        break;
                    case 1:
                        final Intent intent = new Intent(MainActivity.this, AboutArticleActivity.class);
                        intent.putExtra("EXTRA_KEY_SOURCE_TYPE", "Pendant_HomePage");
                        startActivity(intent);
                        break;
                }
            }
        });

        securityLayout = (RelativeLayout) findViewById(R.id.security_layout);

        sideBarHelper = new SideBarHelper(this);
        // The adapter starts empty and gets its items only when the asynchronous drawer inflation
        // finishes; until then the drawer list has no rows.
        sideBarAdapter = new SideBarAdapter(this, new ArrayList<SideBarAdapter.ListItem>());

        AsyncLayoutInflater inflater = new AsyncLayoutInflater(MainActivity.this);
        ViewGroup drawerRight = (ViewGroup) findViewById(R.id.drawer_right);
        AsyncLayoutInflater.OnInflateFinishedListener inflateListener = new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resId, ViewGroup rootView) {
                // Items are set before the adapter is attached, so the first layout of the list
                // already has the helper's rows.
                sideBarAdapter.setItems(sideBarHelper.getItems());

                ListView listView = (ListView) view.findViewById(R.id.lv_option_list);
                // Inflated with the list as parent but not attached, so the header gets list
                // layout params before addHeaderView adds it.
                View header = LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_header, listView, false);
                Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.sidebar_logo_icon, null);
                header.findViewById(R.id.iv_app_icon).setBackgroundDrawable(drawable);

                String language = LanguageUtils.getSavedLanguage();
                // Any saved language other than "en", including null, gets a bold italic
                // sans-serif app title in the header.
                if (!"en".equals(language)) {
                    TextView textView = (TextView) header.findViewById(R.id.app_title);
                    textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                }

                // The header is added as non-selectable and takes position 0, which shifts every
                // item's position up by one.
                listView.addHeaderView(header, null, false);
                listView.setAdapter(sideBarAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        EventTracker.logEvent("SideBar_SetItems_Location_Clicked", "Location Number", String.valueOf(i));
                        sideBarPosition = i;
                        sideBarItemPending = true;
                        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawerLayout.closeDrawers();
                    }
                });
                // The finished drawer view is attached to drawer_right only after its list, header
                // and listeners are in place.
                rootView.addView(view);
            }
        };

        // queue the drawer layout for inflation on the inflater's background thread
        inflater.inflate(R.layout.main_drawer, drawerRight, inflateListener);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the hamburger state to the drawer; the navigation click listener set
        // next takes over clicks so they can be logged and then open or close the START drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("SlideBar_Entrance_Clicked");
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // Replaces the toggle's navigation icon with the vector menu icon; it is set after the
        // listener, which stays in place.
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_menu, null));

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                EventTracker.logEvent("SideBar_Viewed");
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                // Acts only when a list click started this close; closes without a click do
                // nothing.
                if (sideBarItemPending) {
                    if (sideBarPosition == 0) {
                        // click header
                        return;
                    }
                    boolean CLICKED = false;
                    int index = sideBarPosition - 1;
                    // Bounds check against the helper's list, the same list the adapter was given,
                    // so a stale position after a rebuild is skipped instead of throwing.
                    if (index >= 0 && index < sideBarHelper.items.size()) {
                        SideBarAdapter.ListItem item = sideBarHelper.items.get(index);
                        // Clearing the new badge or dot sets CLICKED, so the list is redrawn once
                        // after the switch.
                        if (item.isNew) {
                            item.isNew = false;
                            CLICKED = true;
                        }
                        if (item.showDot) {
                            item.showDot = false;
                            CLICKED = true;
                        }
                        // This is the host activity's own intent; several branches tag it with an
                        // origin extra before launching a feature.
                        Intent intent = sideBarHelper.activity.getIntent();
                        // Item types: 1 app lock, 2 file scan, 3 data monitor, 4 data thieves, 5
                        // settings list, 6 feedback mail, 7 about, 8 remove-ads dialog, 9
                        // notification organizer, 10 call assistant, 11 more features; other
                        // values do nothing.
                        switch (item.type) {
                            case 1:
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "app locker");
                                if (intent != null) {
                                    intent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                }
                                FeatureLauncher.openAppLock(sideBarHelper.activity);
                                break;
                            case 2: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "scan files");
                                if (intent != null) {
                                    intent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                }
                                Activity activity = sideBarHelper.activity;
                                // With a saved file scan result, no file issues and a threat plus
                                // risk count of 0 or less, the done page opens; with issues, the
                                // detail page opens with virus type 1. Without a saved result, a
                                // file-only scan starts (EXTRA_IS_SCAN_APP false).
                                if (AppPackageHelper.hasFileScanResult(activity)) {
                                    if (ScanResultHolder.getInstance().fileIssues.size() == 0
                                            && AppFilterFactory.getFileThreatCount(AppContext.getContext()) + AppPackageHelper.getFileRiskCount(AppContext.getContext()) <= 0) {
                                        DonePageLauncher.startPromoteActivity(activity, "ScanFile", activity.getString(2131821047),
                                                activity.getString(2131821711), activity.getString(2131821710));
                                        break;
                                    }
                                    Intent issueIntent = new Intent(activity, IssueDetailActivity.class);
                                    issueIntent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                                    // The first-scan extra is the negation of isFirstScan.
                                    issueIntent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", AppPackageHelper.isFirstScan(AppContext.getContext()) ? false : true);
                                    activity.startActivity(issueIntent);
                                    break;
                                }
                                Intent scanIntent = new Intent(activity, SecurityScanActivity2.class);
                                scanIntent.putExtra("EXTRA_IS_SCAN_APP", false);
                                activity.startActivity(scanIntent);
                                break;
                            }
                            case 3: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "data monitor");
                                // A monthly plan above 0 means data monitoring is set up, so usage
                                // details open; 0 or less opens setup first.
                                if (DataMonitorPrefs.getMonthlyPlan() > 0L) {
                                    Intent monitorIntent = new Intent(sideBarHelper.activity, UsageDetailActivity.class);
                                    monitorIntent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                    sideBarHelper.activity.startActivity(monitorIntent);
                                    break;
                                }
                                Intent setupIntent = new Intent(sideBarHelper.activity, DataMonitorSetupActivity.class);
                                setupIntent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                sideBarHelper.activity.startActivity(setupIntent);
                                break;
                            }
                            case 4: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "data thieves");
                                Intent thievesIntent = new Intent(sideBarHelper.activity, WhoStealDataActivity.class);
                                thievesIntent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                sideBarHelper.activity.startActivity(thievesIntent);
                                break;
                            }
                            case 5: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "settings");
                                Intent settingsIntent = new Intent(sideBarHelper.activity, CardListActivity.class);
                                settingsIntent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                sideBarHelper.activity.startActivity(settingsIntent);
                                break;
                            }
                            case 6: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "feedback");
                                Context context = sideBarHelper.activity;
                                String[] path = {"Application", "Modules", "FeedBackURL"};
                                // The feedback address comes from app config and is put into a
                                // mailto URI.
                                String feedbackAddress = ConfigReader.getInstance().getString(path);
                                Intent mailIntent = new Intent("android.intent.action.SENDTO");
                                mailIntent.setData(Uri.parse("mailto:" + feedbackAddress));
                                if (!(context instanceof Activity)) {
                                    mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                boolean mailStarted;
                                // Only launched if some activity resolves the intent; otherwise a
                                // plain-text SENDTO carrying the address in EXTRA_EMAIL is tried
                                // next.
                                if (!context.getPackageManager().queryIntentActivities(mailIntent, 0).isEmpty()) {
                                    context.startActivity(mailIntent);
                                    mailStarted = true;
                                } else {
                                    Intent textIntent = new Intent("android.intent.action.SENDTO");
                                    textIntent.setType("text/plain");
                                    textIntent.putExtra("android.intent.extra.EMAIL", new String[]{feedbackAddress});
                                    if (!(context instanceof Activity)) {
                                        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    if (!context.getPackageManager().queryIntentActivities(textIntent, 0).isEmpty()) {
                                        context.startActivity(textIntent);
                                        mailStarted = true;
                                    } else {
                                        mailStarted = false;
                                    }
                                }
                                // A long toast is shown when neither intent resolved.
                                if (!mailStarted) {
                                    Toast.makeText(sideBarHelper.activity.getApplicationContext(),
                                            sideBarHelper.activity.getString(2131821315), Toast.LENGTH_LONG).show();
                                }
                                break;
                            }
                            case 7: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "about");
                                Intent aboutIntent = new Intent(sideBarHelper.activity, AboutActivity.class);
                                aboutIntent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                sideBarHelper.activity.startActivity(aboutIntent);
                                break;
                            }
                            case 8: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "remove ads");
                                // Shown through the host's showDialog rather than started as a
                                // screen.
                                sideBarHelper.activity.showDialog(new RemoveAdsDialog(sideBarHelper.activity));
                                break;
                            }
                            case 9:
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "notification organizer");
                                // Below API 18 this item only logs the click and opens nothing.
                                if (Build.VERSION.SDK_INT >= 18) {
                                    if (intent != null) {
                                        intent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                    }
                                    NotificationHelper.openOrganizer(sideBarHelper.activity);
                                }
                                break;
                            case 10: {
                                EventTracker.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "Call Assistants");
                                Activity activity = sideBarHelper.activity;
                                // Hosts that are neither ToolbarActivity nor BaseActivity open
                                // nothing.
                                if (!(activity instanceof ToolbarActivity) && !(activity instanceof BaseActivity)) {
                                    break;
                                }
                                // With the feature on and call permissions granted, its settings
                                // open; otherwise the promo guide opens with an entrance extra.
                                if (CallAssistantUtils.isCallAssistantEnabled() && CallAssistantUtils.hasCallPermissions()) {
                                    activity.startActivity(new Intent(activity, SettingsToolbarActivity.class));
                                    break;
                                }
                                Intent guideIntent = new Intent(activity, CallAssistantSpreadActivity.class);
                                guideIntent.putExtra("INTENT_EXTRA_ENTRANCE", "entrance");
                                activity.startActivity(guideIntent);
                                break;
                            }
                            case 11: {
                                Intent featuresIntent = new Intent(sideBarHelper.activity, MoreFeaturesActivity.class);
                                featuresIntent.putExtra("EXTRA_ORIGIN_NAME", "Sidebar");
                                sideBarHelper.activity.startActivity(featuresIntent);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // The adapter gets the list again and redraws only when a badge or dot was
                    // cleared.
                    if (CLICKED) {
                        sideBarAdapter.setItems(sideBarHelper.getItems());
                        sideBarAdapter.notifyDataSetChanged();
                    }

                    // Cleared after handling so a later plain close does nothing; the header case
                    // returns before this line.
                    sideBarItemPending = false;
                }
            }
        });

        appLockIcon = (ImageView) findViewById(R.id.app_lock_icon);
        // The lock icon shows the persisted clicked flag; the first tap on the app lock bar sets
        // the flag once and switches the icon for good.
        boolean appLockClicked = PreferenceStore.getInstance(this, "optimizer_main").getBoolean("PREF_KEY_MAIN_APP_LOCK_ICON_CLICKED", false);
        if (appLockClicked) {
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.lock_icon_clicked, null));
        } else {
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.lock_icon_unclicked, null));
        }
        appLockLayout = (RelativeLayout) findViewById(R.id.dash_bar_center);
        appLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceStore.getInstance(MainActivity.this, "optimizer_main").getBoolean("PREF_KEY_MAIN_APP_LOCK_ICON_CLICKED", false)) {
                    PreferenceStore.getInstance(MainActivity.this, "optimizer_main").putBoolean("PREF_KEY_MAIN_APP_LOCK_ICON_CLICKED", true);
                    appLockIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.lock_icon_clicked, null));
                }
                // When app lock is on, its main screen opens; otherwise the guide opens with the
                // "Resident entry" source.
                if (AppLockSettings.isEnabled()) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, AppLockActivity.class));
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, AppLockGuideActivity.class)
                            .putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "Resident entry"));
                }
                EventTracker.logEvent("Main_BtnAppLock_Clicked");
            }
        });

        // The four dashboard buttons work the same way: log the click, tag the host intent with
        // origin "MainPage", and launch through FeatureLauncher.
        ViewGroup junkBtn = (ViewGroup) findViewById(R.id.junk_button);
        junkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MainPage_Junk_Clicked");
                Intent intent = getIntent();
                if (intent != null) {
                    intent.putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                }
                FeatureLauncher.openJunkClean(MainActivity.this);
            }
        });

        ViewGroup boostBtn = (ViewGroup) findViewById(R.id.boost_button);
        boostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MainPage_PhoneBoost_clicked");
                Intent intent = getIntent();
                if (intent != null) {
                    intent.putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                }
                FeatureLauncher.openPhoneBoost(MainActivity.this);
            }
        });

        ViewGroup battery = (ViewGroup) findViewById(R.id.battery_button);
        battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Main_Battery_Clicked");
                Intent intent = getIntent();
                if (intent != null) {
                    intent.putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                }
                FeatureLauncher.openBatterySaver(MainActivity.this);
            }
        });

        ViewGroup cpu = (ViewGroup) findViewById(R.id.cpu_button);
        cpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MainPage_CpuCooler_Clicked");
                Intent intent = getIntent();
                if (intent != null) {
                    intent.putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                }
                FeatureLauncher.openCpuCooler(MainActivity.this);
            }
        });

        securityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If needsScan is true (a scan less than three days old) and there are issues,
                // details open with virus type 2 (the stored app and file issues); if there are no
                // issues, the promote page opens. If needsScan is false, a full scan starts without
                // animation.
                if (AppPackageHelper.needsScan(MainActivity.this)) {
                    if (ScanSettings.getIssueCount() > 0) {
                        // issue list not empty, open IssueDetailActivity
                        Intent intent = new Intent(MainActivity.this, IssueDetailActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 2);
                        // As with the sidebar scan entry, the first-scan extra is the negation of
                        // isFirstScan.
                        intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", AppPackageHelper.isFirstScan(MainActivity.this) ? false : true);
                        MainActivity.this.startActivity(intent);
                    } else {
                        // issue list is empty, start a promote activity
                        DonePageLauncher.startPromoteActivity(MainActivity.this, "Security", getString(2131821607), getString(2131821711), getString(2131821710));
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, SecurityScanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

        // The CPU temperature monitor starts each time the activity is created.
        CpuTemperatureMonitor.start();

        // Handles the launch intent; onNewIntent routes later intents through the same method.
        handleIntent(getIntent());

        AdManager adManager = AdManager.getInstance();
        AdManager.Listener listener = this.sessionListener;
        // Adding and removing both lock the shared listener list, and the contains check keeps the
        // same listener from being added twice.
        synchronized (adManager.listeners) {
            if (!adManager.listeners.contains(listener)) {
                adManager.listeners.add(listener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager adManager = AdManager.getInstance();
        AdManager.Listener listener = this.sessionListener;
        synchronized (adManager.listeners) {
            // Removal happens on destroy, so the listener stops rebuilding the drawer once the
            // activity is gone.
            adManager.listeners.remove(listener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before handleIntent because handleIntent reads getIntent() for the
        // splash flag and the app lock extras.
        setIntent(intent);
        handleIntent(intent);
        if (intent.getBooleanExtra("INTENT_EXTRA_SECURITY_SCAN", false)) {
            // The security scan launch waits until the main queue is idle; returning false removes
            // the handler after one run.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    Intent i = new Intent(MainActivity.this, SecurityScanActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    MainActivity.this.startActivity(i);
                    return false;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Status codes 0, 10, 20 and 100 each set title and subtitle; any other code leaves the
        // previous text.
        switch (ScanSettings.getSecurityStatus()) {
            case 0:
                statusTitle.setText(getString(2131821279));
                statusSubtitle.setText(getString(2131821280));
                break;

            case 10:
                statusTitle.setText(getString(2131821928));
                long intervalFromNow = System.currentTimeMillis() - AppFilterFactory.getLastScanTime(this);
                // Older than three days (259,200,000 ms) shows a day count of whole days plus one.
                // Example: 4.5 days elapsed gives 4 + 1 = 5; anything newer gets the fixed text.
                if (intervalFromNow > 3 * 24 * 3600 * 1000) {
                    long intervalDays = intervalFromNow / 24 / 3600 / 1000 + 1;
                    String text = getString(2131821888, intervalDays);
                    statusSubtitle.setText(text);
                } else {
                    String text = getString(2131821889);
                    statusSubtitle.setText(text);
                }
                break;

            case 20:
                int issueCount = ScanSettings.getIssueCount();
                // An issue count of exactly 1 uses its own title string; every other count is
                // formatted into the second one.
                if (issueCount == 1) {
                    statusTitle.setText(getString(2131821277));
                } else {
                    statusTitle.setText(getString(2131821278, issueCount));
                }
                StringBuilder sb = new StringBuilder();
                sb.append(getString(2131821895));
                long time = System.currentTimeMillis() - AppFilterFactory.getLastScanTime(AppContext.getContext());
                // The elapsed time is kept at 1 ms or more, so a last-scan time in the future
                // still lands in the first bucket.
                if (time <= 0) {
                    time = 1;
                }
                String intervalString = "";
                // Buckets: up to 1 s, under 1 min (seconds), under 2 min and under 1 h (minutes),
                // under 2 h and under 24 h (hours), under 48 h and beyond (days). Example: 90,000
                // ms falls in the under-2-min bucket with 90000 / 60 / 1000 = 1; 5 h gives 5 in
                // the under-24-h bucket.
                if (time <= 1000) {
                    intervalString = getString(2131821886, time / 1000);
                } else if (time < 60 * 1000) {
                    intervalString = getString(2131821887, time / 1000);
                } else if (time < 2 * 60 * 1000) {
                    intervalString = getString(2131821884, time / 60 / 1000);
                } else if (time < 60 * 60 * 1000) {
                    intervalString = getString(2131821885, time / 60 / 1000);
                } else if (time < 2 * 60 * 60 * 1000) {
                    intervalString = getString(2131821882, time / 60 / 60 / 1000);
                } else if (time < 24 * 60 * 60 * 1000) {
                    intervalString = getString(2131821883, time / 60 / 60 / 1000);
                } else if (time < 48 * 60 * 60 * 1000) {
                    intervalString = getString(2131821880, time / 24 / 60 / 60 / 1000);
                } else {
                    intervalString = getString(2131821881, time / 24 / 60 / 60 / 1000);
                }
                sb.append(intervalString);
                statusSubtitle.setText(sb.toString());
                break;

            case 100:
                statusTitle.setText(getString(2131821275));
                statusSubtitle.setText(getString(2131821276));
                break;

        }
        // The second pass sets the card background and logs the status; 100 reuses the background
        // of 20 and logs "danger" like 10.
        switch (ScanSettings.getSecurityStatus()) {
            case 0:
                EventTracker.logEvent("MainShow", "Status", "safe");
                securityLayout.setBackgroundDrawable(getResources().getDrawable(2131231447));
                break;

            case 10:
                EventTracker.logEvent("MainShow", "Status", "danger");
                securityLayout.setBackgroundDrawable(getResources().getDrawable(2131231448));
                break;

            case 20:
                EventTracker.logEvent("MainShow", "Status", "issue");
                securityLayout.setBackgroundDrawable(getResources().getDrawable(2131231449));
                break;

            case 100:
                EventTracker.logEvent("MainShow", "Status", "danger");
                securityLayout.setBackgroundDrawable(getResources().getDrawable(2131231449));
                break;

        }

        // Records whether any dialog or content was shown on this resume; only when nothing was
        // shown is the launcher shortcut offered.
        boolean show = false;
        // Priority: an available upgrade dialog, then a pending promote alert, then done-page
        // content while DonePageState is active; at most one of these runs.
        if (UpgradeChecker.isUpgradeAvailable()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.upgrade_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView detail = (TextView) view.findViewById(R.id.detail);
            BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(MainActivity.this);
            builder.setView(view);
            String language = LanguageUtils.getSavedLanguage();
            String country = LanguageUtils.getSavedCountry();
            title.setText(LanguageUtils.resolveLocalizedString(language, country, "Application", "UpgradeAlert", "UpgradeCopy", "Title"));
            detail.setText(LanguageUtils.resolveLocalizedString(language, country, "Application", "UpgradeAlert", "UpgradeCopy", "Message"));
            builder.setPositiveButton(2131821966, new UpgradePositiveListener());
            builder.setNegativeButton(2131821324, new UpgradeNegativeListener());
            BaseDialog dialog = builder.create();
            dialog.setOnShowListener(new UpgradeShowListener());
            // Touching outside does not cancel the upgrade dialog, so one of the two buttons must
            // be used.
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog);
            show = true;
        } else if (PromoteAlertManager.hasAlertToShow()) {
            show = true;
            BaseDialog dialog = PromoteAlertManager.createAlertDialog(MainActivity.this);
            showDialog(dialog);
        } else if (DonePageState.getInstance().active) {
            // Logs the value of each of three topic switches, each defaulting to true; the values
            // decide nothing else here.
            if (AutopilotTopics.getBoolean("topic-1531991641772-451", "life_time_switch", true)) {
                AutopilotEventLogger.logTopicEvent("topic-1531991641772-451", "life_time_true");
            } else {
                AutopilotEventLogger.logTopicEvent("topic-1531991641772-451", "life_time_false");
            }
            if (AutopilotTopics.getBoolean("topic-1531990733172-450", "one_day_switch", true)) {
                AutopilotEventLogger.logTopicEvent("topic-1531990733172-450", "one_day_true");
            } else {
                AutopilotEventLogger.logTopicEvent("topic-1531990733172-450", "one_day_false");
            }
            if (AutopilotTopics.getBoolean("topic-1531991754724-452", "one_time_switch", true)) {
                AutopilotEventLogger.logTopicEvent("topic-1531991754724-452", "one_time_true");
            } else {
                AutopilotEventLogger.logTopicEvent("topic-1531991754724-452", "one_time_false");
            }
            DoneBackMainContentHolder holder = DoneBackMainContentHolder.InstanceHolder.getInstance();
            String moduleB = DonePageState.getInstance().moduleName;
            new StringBuilder("DoneBackMainContentHolder: getValidUnconditionalContent() insideTheseContentList:").append((Object) null);
            // Unconditional done-page content is chosen by priority for the module that set the
            // done state, and it skips the count rule below.
            DoneBackMainContent content = holder.selector.findByPriority(holder.selector.loadUnconditionalPriorities(), moduleB);
            if (content != null) {
                new StringBuilder("DoneBackMainPlacement tryToShowContent() succeed. content is unconditional content:").append(content.getContentName());
                content.show2(this);
                show = true;
            } else {
                SessionTracker.InstanceHolder.getInstance().isActive();
                PreferenceStore pref = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_back_main_placement");
                int enterCount = pref.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0);
                int interval = RemoteConfigReader.getInt(10,
                        "Application",
                        "ContentRecommendRule",
                        "PlacementsB",
                        "DoneBackMain",
                        "Tolerance");

                int initialValue = RemoteConfigReader.getInt(6,
                        "Application",
                        "ContentRecommendRule",
                        "PlacementsB",
                        "DoneBackMain",
                        "InitialValue");
                // Count rule: a tolerance of 0 or less needs exactly the initial count; 1 accepts
                // any count at or above it; larger values need count at or above initial with
                // (count - initial) % tolerance == 0. Defaults 6 and 10 accept 6, 16, 26, and so
                // on.
                boolean isCountAvailable = false;
                if (interval <= 0) {
                    if (enterCount == initialValue) {
                        isCountAvailable = true;
                    } else {
                        isCountAvailable = false;
                    }
                } else if (interval == 1) {
                    if (enterCount >= initialValue) {
                        isCountAvailable = true;
                    } else {
                        isCountAvailable = false;
                    }
                } else {
                    if ((enterCount - initialValue) % interval == 0 && enterCount >= initialValue) {
                        isCountAvailable = true;
                    } else {
                        isCountAvailable = false;
                    }
                }

                if (!isCountAvailable) {
                    new StringBuilder("DoneBackMainPlacement isPlacementAvailable() false because enter done count is not satisfied. enterDoneCount=").append(enterCount).append(" initialValue=").append(initialValue).append(" interval=").append(interval);
                }

                if (isCountAvailable) {
                    new StringBuilder("DoneBackMainContentHolder: getValidNormalContent() insideTheseContentList:").append((Object) null);
                    DoneBackMainContent normalContent = holder.selector.findByPriority(holder.selector.loadPrimaryPriorities(), moduleB);
                    if (normalContent != null) {
                        normalContent.show2(this);
                        // After normal content shows, the session tracker is marked as shown.
                        SessionTracker.InstanceHolder.getInstance().markShown();
                        show = true;
                        new StringBuilder("DoneBackMainPlacement tryToShowContent() succeed. content is normal content:").append(normalContent.getContentName());
                    }
                }
            }
        }
        // The done-page state is reset on every resume whatever happened above, so its content is
        // tried at most once per return from a done page.
        DonePageState doneState = DonePageState.getInstance();
        doneState.active = false;
        doneState.moduleName = "";

        // The shortcut is created only when nothing else showed on this resume and the created
        // flag is unset; the flag is set after either path, so it happens once.
        if (!show && !PreferenceStore.getInstance(this, "optimizer_main").getBoolean("PREF_KEY_SHORTCUT_CREATED", false)) {
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setClass(this, SplashActivity.class);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // API 26 and above use the shortcut installer; older versions send the legacy install
            // broadcast with duplicate set to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutInstaller.install(this, "main_launch_shortcut_id", R.mipmap.ic_launcher, this.getString(R.string.app_name), shortcutIntent);
            } else {
                Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                installIntent.putExtra("duplicate", false);
                installIntent.putExtra("android.intent.extra.shortcut.NAME", this.getString(R.string.app_name));
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
                installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
                installIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
                this.sendBroadcast(installIntent);
            }
            PreferenceStore.getInstance(this, "optimizer_main").putBoolean("PREF_KEY_SHORTCUT_CREATED", true);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The pendant decision waits until the main queue is idle after start; returning false
        // makes it run once per onStart.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Hidden first, so a pendant left visible from before does not stay on screen when
                // the checks below fail.
                pendantView.setVisibility(View.GONE);
                pendantContainer.setVisibility(View.GONE);

                boolean isShowPendant = false;
                int articleCount = CrossPromotionPrefs.pendantPrefs.getInt("PREF_KEY_UNREAD_ARTICLE_INDEX");
                // An unread article index above 1 turns the pendant off for this start.
                boolean hasNewArticle = articleCount > 1;

                if (!hasNewArticle &&
                        RemoteConfigReader.getBoolean(false,
                                "Application",
                                "Modules",
                                "CrossPromotion",
                                "EnablePromotePendant")) {
                    int alertShowCount = CrossPromotionPrefs.pendantPrefs.getInt("PREF_KEY_PROMOTE_ALERT_SHOW_COUNT");
                    int limitCount = RemoteConfigReader.getInt(5,
                            "Application",
                            "Modules",
                            "CrossPromotion",
                            "Pendant",
                            "DisplayAlertCountLimit");
                    // The pendant still qualifies while the alert count is below the limit; with
                    // the default 5, counts 0 to 4 qualify.
                    boolean noneAlertShowCount = alertShowCount < limitCount;
                    // The pendant also stops once the download button of the promote alert has
                    // been clicked.
                    boolean noneAlertDownloadKey = !PreferenceStore.getInstance(AppContext.getContext(), "optimizer_pendant_promotion").getBoolean("PREF_KEY_PROMOTE_ALERT_DOWNLOAD_CLICKED", false);
                    if (noneAlertShowCount && noneAlertDownloadKey) {
                        // The pendant is offered only while application info for this fixed
                        // package name cannot be found.
                        Object appInfo = AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo("com.powertools.privacy");
                        if (appInfo == null) {
                            // A session whose count matches the one stored by the pendant click is
                            // skipped, so a dismissed pendant stays hidden for that session.
                            if (SessionUri.getTotalSessionCount() != CrossPromotionPrefs.pendantPrefs.getInt("PREF_KEY_ARTICLE_PROMOTE_SESSION_ID")) {
                                int sessionIdInitialValue = RemoteConfigReader.getInt(1,
                                        "Application",
                                        "Modules",
                                        "CrossPromotion",
                                        "Pendant",
                                        "InitialValue");
                                int sessionIdTolerance = RemoteConfigReader.getInt(3,
                                        "Application",
                                        "Modules",
                                        "CrossPromotion",
                                        "Pendant",
                                        "Tolerance");
                                // Session cadence: with defaults 1 and 3, sessions 1, 4, 7, and so
                                // on qualify; session 0 gives -1 % 3 = -1 and does not.
                                isShowPendant = (SessionUri.getTotalSessionCount() - sessionIdInitialValue) % sessionIdTolerance == 0;
                            }
                        }
                    }

                }
                if (isShowPendant) {
                    // Any earlier pending show is removed before posting, so only one show runs,
                    // 2000 ms after the idle check.
                    mainHandler.removeCallbacks(showPendantRunnable);
                    mainHandler.postDelayed(showPendantRunnable, 2000);
                }
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping every handler callback cancels both the pending pendant show and the
        // exit-window reset, so the flag is cleared here by hand.
        mainHandler.removeCallbacksAndMessages(null);
        exitTapPending = false;

    }

    private Runnable showPendantRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes both pendant views visible, starts the animation and logs the showing from the
            // home page.
            pendantView.setVisibility(View.VISIBLE);
            pendantContainer.setVisibility(View.VISIBLE);
            pendantView.play();
            EventTracker.logEvent("CrossPromotion_Pendant_Showed", "from", "Pendant_HomePage");
        }
    };

    /**
     * The splash flag is read from getIntent(), not from data; the flag is removed once read, so a
     * later call with the same intent takes the jump-to path instead.
     */
    private void handleIntent(Intent data) {
        if (data != null) {
            if (getIntent().getBooleanExtra("EXTRA_IS_START_FROM_SPLASH", false)) {
                getIntent().removeExtra("EXTRA_IS_START_FROM_SPLASH");
                // When the call assistant is on, the time is recorded only if no earlier time is
                // stored, so it holds the first eligible launch.
                if (CallAssistantUtils.isCallAssistantEnabled()) {
                    if (!PreferenceStore.getInstance(this, "optimizer_call_assistant_promote_shown_info").contains("PREF_KEY_SHOW_CALL_ASSISTANT_PROMOTE_TIME")) {
                        PreferenceStore.getInstance(this, "optimizer_call_assistant_promote_shown_info").putLong("PREF_KEY_SHOW_CALL_ASSISTANT_PROMOTE_TIME", System.currentTimeMillis());
                    }
                }

                // try to show AppLaunch full screen placement
                CardListenerRegistry instance = CardListenerRegistry.InstanceHolder.getInstance();
                // app launch count increase by 1
                PreferenceStore pref = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_launch_full_placement");
                // Each launch from splash adds one to the stored count; the count is read back
                // below, so the first launch (count 1) never gets a launch card.
                int appLaunchCountFromSP = pref.getInt("PREF_KEY_APP_LAUNCH_COUNT", 0);
                pref.putInt("PREF_KEY_APP_LAUNCH_COUNT", appLaunchCountFromSP + 1);

                instance = CardListenerRegistry.InstanceHolder.getInstance();
                int appLaunchCountCurrent = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_launch_full_placement").getInt("PREF_KEY_APP_LAUNCH_COUNT", 0);

                boolean shouldNoAdAppLaunch = appLaunchCountCurrent == 1;
                // check if app launch count = 1, show no card on it.
                if (!shouldNoAdAppLaunch) {
                    ContentRegistry<ActivityCardListener> appLaunchShowCardHolder = instance.listeners;
                    // Unconditional launch content binds without a session or count check; normal
                    // content also needs an active session and the count rule.
                    ActivityCardListener uncondContent = appLaunchShowCardHolder.getUnconditionalContent();
                    if (uncondContent != null) {
                        new StringBuilder("AppLaunchPlacement tryToShowContent() succeed. content is unconditional content:").append(uncondContent.getContentName());
                        uncondContent.bindActivity(MainActivity.this);
                    } else {
                        SessionTracker tracker = SessionTracker.InstanceHolder.getInstance();
                        boolean isSessionActive = tracker.isActive();
                        boolean isCountAvailable = false;
                        if (isSessionActive) {
                            pref = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_launch_full_placement");
                            int appLaunchCount = pref.getInt("PREF_KEY_APP_LAUNCH_COUNT", 0);

                            int interval = RemoteConfigReader.getInt(20,
                                    "Application",
                                    "ContentRecommendRule",
                                    "PlacementsB",
                                    "AppLaunch",
                                    "Tolerance");
                            int initialValue = RemoteConfigReader.getInt(3,
                                    "Application",
                                    "ContentRecommendRule",
                                    "PlacementsB",
                                    "AppLaunch",
                                    "InitialValue");

                            // Same count rule as the done-page placement with defaults 20 and 3,
                            // so launch counts 3, 23, 43, and so on qualify.
                            if (interval <= 0) {
                                if (appLaunchCount == initialValue) {
                                    isCountAvailable = true;
                                } else {
                                    isCountAvailable = false;
                                }
                            } else if (interval == 1) {
                                if (appLaunchCount >= initialValue) {
                                    isCountAvailable = true;
                                } else {
                                    isCountAvailable = false;
                                }
                            } else {
                                if ((appLaunchCount - initialValue) % interval == 0 && appLaunchCount >= initialValue) {
                                    isCountAvailable = true;
                                } else {
                                    isCountAvailable = false;
                                }
                            }

                            if (!isCountAvailable) {
                                new StringBuilder("AppLaunchPlacement isPlacementAvailable() false because app launch count is not satisfied. appLaunchCount=").append(appLaunchCount).append(" initialValue=").append(initialValue).append(" interval=").append(interval);
                            }
                        }

                        if (isCountAvailable) {
                            ContentRegistry<ActivityCardListener> current = instance.listeners;
                            ActivityCardListener content = current.getNormalContent();
                            if (content != null) {
                                content.bindActivity(MainActivity.this);
                                // The session tracker is marked as shown only when normal content
                                // was bound.
                                SessionTracker.InstanceHolder.getInstance().markShown();
                                new StringBuilder("AppLaunchPlacement tryToShowContent() succeed. content is normal content:").append(content.getContentName());
                            }
                        }
                    }
                }
            } else {
                String processType = data.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
                // The jump target is cleared to an empty string before dispatch, so handling the
                // same intent again does not repeat the jump.
                if (!TextUtils.isEmpty(processType)) {
                    data.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "");
                    String placementName = data.getStringExtra("EXTRA_PLACEMENT_NAME");
                    String contentName = data.getStringExtra("EXTRA_CONTENT_NAME");
                    // Notification click analytics run only when the intent comes from an external
                    // notification and names both a placement and a content.
                    if (data.getBooleanExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", false) && !TextUtils.isEmpty(placementName) && !TextUtils.isEmpty(contentName)) {
                        // Apart from the organizer period action, the click time is stored in
                        // shared prefs and the logger state is set to 1.
                        if (!processType.equals("EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD")) {
                            EventLogger.setState(1);
                            long time = System.currentTimeMillis();
                            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_external_control_multi_process")
                                    .putLong("PREF_KEY_ANYONE_LAST_CLICK_TIME", time);
                        }
                        EventTracker.logEvent("External_Content_Clicked", true,
                                "Placement_Content", placementName + "_" + contentName,
                                "Placement_Content_Controller", placementName + "_" + contentName + "_Notification");
                        AutopilotEventLogger.logTopicEvent("topic-1532002971953-463", "notification_click");
                        // These extras are removed so the click is not logged again if the intent
                        // is handled again.
                        data.removeExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION");
                        data.removeExtra("EXTRA_PLACEMENT_NAME");
                        data.removeExtra("EXTRA_CONTENT_NAME");
                    }

                    // Notification manager used to cancel the notification that raised each
                    // action.
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    switch (processType) {
                        case "EXTRA_VALUE_BATTERY_SAVE":
                            FeatureLauncher.openBatterySaver(this);
                            break;
                        case "EXTRA_VALUE_JUNK":
                            FeatureLauncher.openJunkClean(this);
                            break;
                        case "EXTRA_VALUE_CPU":
                            FeatureLauncher.openCpuCooler(this);
                            break;
                        case "EXTRA_VALUE_MEMORY":
                            FeatureLauncher.openPhoneBoost(this);
                            break;
                        // The data thieves notification is cancelled, and any detail list passed
                        // in the extras is forwarded to the thieves screen.
                        case "EXTRA_VALUE_DATA_THIEVES":
                            ((NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803017);
                            Intent intent1 = new Intent(this, WhoStealDataActivity.class);
                            ArrayList<Parcelable> infoList = data.getParcelableArrayListExtra("EXTRA_DETAIL_DATA");
                            if (infoList != null) {
                                intent1.putExtra("EXTRA_DETAIL_DATA", infoList);
                            }
                            startActivity(intent1);
                            notificationManager.cancel(803017);
                            break;
                        case "EXTRA_VALUE_INTRUDER_SELFIE":
                            Intent intent = new Intent(this, InterstitialActivity.class);
                            startActivity(intent);
                            break;
                        case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL": {
                            final Intent alertIntent = new Intent(this, OrganizerBlockActivity.class);
                            alertIntent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", true);
                            startActivity(alertIntent);
                            // Passing 0 for both animations opens the organizer block screen
                            // without a transition.
                            overridePendingTransition(0, 0);
                            break;
                        }
                        case "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD":
                            notificationManager.cancel(803021);
                            NotificationOrganizerActivator.activate(this);
                            break;
                        case "EXTRA_VALUE_DONE_PAGE":
                            String moduleName = data.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME");
                            String title = data.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE");
                            CharSequence labelTitle = data.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE");
                            CharSequence labelSubtitle = data.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE");
                            // The done page is opened from the module name, toolbar title and
                            // label texts carried in the intent.
                            DonePageLauncher.startPromoteActivity(this, moduleName, title, labelTitle, labelSubtitle);
                            break;
                        case "EXTRA_VALUE_SECURITY":
                            // The three security notifications are cleared before a scan starts
                            // without an opening animation.
                            notificationManager.cancel(803012);
                            notificationManager.cancel(803014);
                            notificationManager.cancel(803013);
                            Intent i = new Intent(this, SecurityScanActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            break;
                        case "EXTRA_VALUE_APP_LOCK":
                            notificationManager.cancel(803010);
                            // When app lock is on and DeviceUtils.isSupported() is false, the
                            // package named in the activity's own intent is locked and a hint
                            // toast names its label; both extras must be non-empty. Otherwise app
                            // lock opens.
                            if (AppLockSettings.isEnabled() && !DeviceUtils.isSupported()) {
                                String pkgName = getIntent().getStringExtra("EXTRA_PACKAGE_NAME");
                                String label = getIntent().getStringExtra("EXTRA_APP_LABEL");
                                if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(label)) {
                                    AppLockSettings.lockApp(pkgName);
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.applock_appinstall_add_app_lock_hint, label), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                FeatureLauncher.openAppLock(this);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


}
