/*
 * Shows mobile data usage per app for the current billing period and the two before it, with one
 * ViewPager page and one tab for each. onResume queues a query message for offset 0. The handler
 * asks the usage manager for per-app totals, folds system apps into one combined row, then sorts
 * and trims the list. After the detail query reports done, it fills the matching fragment and tab
 * label and queues the next older offset, stopping after offset 2. The settle day comes from
 * DataMonitorPrefs, and the settings menu item opens DataMonitorSettingsActivity.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class UsageDetailActivity extends ToolbarActivity {

    private static final String[] monthLabels = new String[]{
            "current month",
            "last month",
            "month before last"
    };
    /**
     * Three fragments indexed by month offset: 0 is the current period, and 1 and 2 are the older
     * ones.
     */
    private final List<AppUsageFragment> pages = new ArrayList<>();
    /**
     * Custom tab views in the same order as pages, used for highlighting and for month labels.
     */
    private final List<View> tabViews = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Set in onDestroy so that a late usage callback leaves the finished activity's fragments and
     * views alone.
     */
    private boolean destroyed;
    /**
     * Bound to the looper of the thread that creates the activity. A message with what 2 carries a
     * UsageQuery and starts one period's load; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new StringBuilder("handleMessage msg.what = ").append(msg.what);
            final UsageQuery query = (UsageQuery) msg.obj;
            switch (msg.what) {
                case 2: {
                    HSAppMobileUsageManager.getInstance().queryUsage(query.fromTime, query.toTime, new HSAppMobileUsageManager.ScanCallback() {
                        @Override
                        public void onSucceeded(List<HSAppMobileUsageInfo> list, long updateTime) {
                            for (HSAppMobileUsageInfo app : list) {
                                // Non-system apps become separate rows, while system apps only add
                                // their bytes to the single combined totalUsage entry.
                                if (!app.isSystem)
                                    query.usageList.add(app);
                                else
                                    query.totalUsage.bytes = query.totalUsage.bytes + app.bytes;
                            }

                            new StringBuilder("onSucceeded(): list.size() = ").append(query.usageList.size());
                            query.updateTime = updateTime;

                            // The combined system entry is added after the loop so that it is
                            // sorted along with the apps.
                            query.usageList.add(query.totalUsage);

                            Collections.sort(query.usageList, new Comparator<HSAppMobileUsageInfo>() {
                                @Override
                                public int compare(HSAppMobileUsageInfo lhs, HSAppMobileUsageInfo rhs) {
                                    // Negating the comparison orders rows by bytes from largest to
                                    // smallest.
                                    return -Long.valueOf(lhs.bytes).compareTo(rhs.bytes);
                                }
                            });
                            // With the largest first, zero-byte rows collect at the end and are
                            // removed from the tail. This includes the system row when it stays at
                            // zero, and an all-zero list ends up empty.
                            while (!query.usageList.isEmpty() && query.usageList.get(query.usageList.size() - 1).bytes == 0)
                                query.usageList.remove(query.usageList.get(query.usageList.size() - 1));

                            // The page is filled only after the detail query for the same range
                            // reports done.
                            HSAppMobileUsageManager.getInstance().queryUsageDetail(query.fromTime, query.toTime, new HSAppMobileUsageManager.DoneCallback() {
                                @Override
                                public void onDone() {
                                    // The UI update is posted to this handler so it runs on the
                                    // handler's thread. While monthOffset is below 2, it then
                                    // queues a query for the next older period from the same
                                    // startTime, so offsets 0, 1 and 2 load one after another.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // onDestroy clears queued work, but a callback can
                                            // still post afterwards, so this check skips updates
                                            // once the activity is destroyed.
                                            if (destroyed)
                                                return;
                                            AppUsageFragment fragment = pages.get(query.monthOffset);
                                            fragment.usageList.clear();
                                            fragment.usageList.addAll(query.usageList);
                                            fragment.fromTime = query.fromTime;
                                            fragment.toTime = query.toTime;
                                            fragment.usedBytes = query.updateTime;
                                            fragment.refresh2();
                                            GregorianCalendar calendar = new GregorianCalendar();
                                            calendar.setTimeInMillis(query.fromTime);
                                            // The tab is labelled with the month of the period's
                                            // start, e.g. a period starting on the 15th of one
                                            // month takes that month's name.
                                            setTabText(query.monthOffset, getResources().getStringArray(R.array.month_names)[calendar.get(Calendar.MONTH)]);

                                            // Load the previous period once this one is done
                                            if (query.monthOffset < 2)
                                                handler.obtainMessage(2, new UsageQuery(query.startTime, query.monthOffset + 1, query.settleDate)).sendToTarget();
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onFailed() {

                        }
                    }, this);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Colors the tab at index with the main color and every other tab grey.
     */
    private void highlightTab(int index) {
        for (int i = 0; i < tabViews.size(); i++)
            ((TextView) tabViews.get(i).findViewById(R.id.month_name)).
                    setTextColor(i == index ? (getResources().getColor(R.color.main_color)) : (getResources().getColor(R.color.grey_2)));
    }

    /**
     * tabViews must already hold an entry at index.
     */
    private void setTabText(int index, String text) {
        ((TextView) tabViews.get(index).findViewById(R.id.month_name)).setText(text);
    }

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            findViewById(R.id.container).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.AppTheme_Main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.data_usage);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 2 keeps all three pages alive, so results can reach fragments that are not on
        // screen.
        viewPager.setOffscreenPageLimit(2);

        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". After
        // the activity is recreated, existing fragments are therefore reused instead of
        // duplicated.
        AppUsageFragment current = (AppUsageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        if (current == null) {
            current = new AppUsageFragment();
            Bundle args = new Bundle();
            args.putString("EXTRA_EMPTY_CONTENT_TEXT",
                    getString(R.string.card_data_usage_empty_current_month));
            current.setArguments(args);
        }

        pages.add(current);

        // Positions 1 and 2 are the older periods and share the last-month empty text.
        for (int i = 1; i < 3; ++i) {
            AppUsageFragment lastMonth = (AppUsageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (lastMonth == null) {
                lastMonth = new AppUsageFragment();
                Bundle args = new Bundle();
                args.putString("EXTRA_EMPTY_CONTENT_TEXT",
                        getString(R.string.card_data_usage_empty_last_month));
                lastMonth.setArguments(args);
            }

            pages.add(lastMonth);
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Selecting a tab moves the pager and highlights the tab, then logs the page as a number
        // from 1 to 3.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                viewPager.setCurrentItem(index);

                highlightTab(index);

                EventTracker.logEvent("DataMonitor_DetailPage_Viewed", new String[]{"WhichPage",String.valueOf(index+1)});
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Adding 1 ms makes a boundary equal to now count as the current start; each loop pass
        // then steps startTime back one period for the next tab.
        long startTime = PeriodUtils.getPeriodStart(System.currentTimeMillis() + 1, DataMonitorPrefs.getSettleDate());
        for (int i = 0; i < 3; i++) {
            // Each tab takes a third of the display width and is 48 dp tall.
            int swidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            View tabView = LayoutInflater.from(this).inflate(R.layout.data_monitor_calender_tab, null);
            TextView textView = (TextView) tabView.findViewById(R.id.month_name);
            tabView.setLayoutParams(new ViewGroup.LayoutParams(swidth / 3, AppUtils.dpToPx(48)));
            textView.setTextColor(getResources().getColor((R.color.grey_2)));
            // Placeholder name, replaced a few lines below once the view is in tabViews.
            textView.setText(getResources().getStringArray(R.array.month_names)[0]);
            tabViews.add(tabView);

            {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(startTime);
                setTabText(i, getResources().getStringArray(R.array.month_names)[calendar.get(Calendar.MONTH)]);
            }

            // Because startTime sits exactly on a boundary, getPeriodStart returns the boundary
            // before it, which is the previous period's start.
            startTime = PeriodUtils.getPeriodStart(startTime, DataMonitorPrefs.getSettleDate());

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }

        viewPager.setAdapter(pagerAdapter);
        // Swipes on the pager select the matching tab, which runs the tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.setCurrentItem(0);
        highlightTab(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_usage_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops queued query messages and posted UI runnables for this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            b = true;
        } else
            b = super.onKeyDown(keyCode, event);

        return b;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b;
        switch (item.getItemId()) {
            case R.id.action_settings:
                // A settle day changed there takes effect at the next onResume query.
                startActivity(new Intent(this, DataMonitorSettingsActivity.class));
                b = true;
                break;
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new load starts only when no query message is waiting, and the settle day is read
        // fresh each time.
        if (!handler.hasMessages(2)) {
            UsageQuery query = new UsageQuery(System.currentTimeMillis(), 0, DataMonitorPrefs.getSettleDate());
            handler.obtainMessage(2, query).sendToTarget();

            new StringBuilder("refresh(), from = ")
                    .append(PeriodUtils.formatDate(query.fromTime))
                    .append(", to = ")
                    .append(PeriodUtils.formatDate(query.toTime));
        }
    }

    /**
     * One period's load. Its range steps back monthOffset periods from startTime, and results
     * accumulate in usageList and totalUsage until the handler copies them to a page.
     */
    final class UsageQuery {
        final long startTime;
        final int settleDate;
        /**
         * Aggregate row for all system apps, marked as system in the constructor.
         */
        final HSAppMobileUsageInfo totalUsage = new HSAppMobileUsageInfo("DataMonitorMainActivitySystemApplications");
        final List<HSAppMobileUsageInfo> usageList;
        final int monthOffset;
        final long fromTime;
        final long toTime;
        /**
         * Not final, because the usage callback fills it in.
         */
        long updateTime;

        private UsageQuery(long startTime, int monthOffset, int settleDate) {
            this.startTime = startTime;
            this.monthOffset = monthOffset;
            this.settleDate = settleDate;
            totalUsage.isSystem = true;

            this.usageList = new ArrayList<>();

            // The usage manager is reset each time a query is built, before the range is computed.
            HSAppMobileUsageManager.getInstance().reset();

            // For example, settle day 1 with monthOffset 1 gives the whole previous calendar
            // month, ending 1 ms before the current month's first midnight.
            TimeRange<Long, Long> range = PeriodUtils.getPeriodRange(startTime, monthOffset, settleDate);
            this.fromTime = range.start;
            this.toTime = range.end;
        }

        /**
         * Two queries are equal when they target the same offset, whatever their start time or
         * settle day; hashCode agrees by returning the offset.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof UsageQuery && monthOffset == ((UsageQuery) o).monthOffset;
        }

        @Override
        public int hashCode() {
            return monthOffset;
        }
    }
}
