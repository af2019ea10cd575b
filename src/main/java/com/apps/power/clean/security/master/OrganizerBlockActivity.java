package com.apps.power.clean.security.master;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The organizer's page: the notifications it blocked, newest first. A tap opens the app and drops
 * the entry; "clean all" drops every entry. Without notification access or with the organizer off,
 * the guide opens instead.
 */
public class OrganizerBlockActivity extends ToolbarActivity {
    private final List<NotificationInfo> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BlockedAdapter adapter;
    private View emptyView;
    private Button cleanAllButton;
    private final ContentObserver blockedObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            reload();
        }
    };

    @Override
    public final int getThemeResId() {
        return R.style.NotiOrganizerNoStatusTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NotificationHelper.isFeatureAvailable()) {
            NotificationHelper.openGuide(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_organizer_block);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.notification_organizer_title));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        emptyView = findViewById(R.id.organizer_block_empty);
        cleanAllButton = (Button) findViewById(R.id.organizer_block_clean_all);
        cleanAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("NotiOrganizer_CleanAll_Clicked");
                ExecutorHolder.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        OrganizerPrefs.deleteAllBlockedNotifications();
                    }
                });
            }
        });
        findViewById(R.id.organizer_block_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrganizerBlockActivity.this, NotiOrganizerSettingActivity.class));
            }
        });
        RecyclerView listView = (RecyclerView) findViewById(R.id.organizer_block_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockedAdapter();
        listView.setAdapter(adapter);
        getContentResolver().registerContentObserver(OrganizerPrefs.getBlockedNotificationUri(this), true, blockedObserver);
        EventTracker.logEvent("NotiOrganizer_BlockPage_Viewed", "Origin", String.valueOf(getIntent().getStringExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME")));
        reload();
    }

    final void reload() {
        ExecutorHolder.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<NotificationInfo> infos = OrganizerPrefs.getBlockedNotifications(false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(infos);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        cleanAllButton.setEnabled(!items.isEmpty());
                    }
                });
            }
        });
    }

    final void openEntry(final NotificationInfo info) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(info.packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(launch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ExecutorHolder.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                OrganizerPrefs.deleteBlockedNotification(info.id);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(blockedObserver);
        super.onDestroy();
    }

    final class BlockedAdapter extends RecyclerView.Adapter<BlockedViewHolder> {
        @Override
        public BlockedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlockedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organizer_blocked_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(BlockedViewHolder holder, int position) {
            final NotificationInfo info = items.get(position);
            ImageLoader.with(OrganizerBlockActivity.this).load(info.packageName).into(holder.iconView);
            // The "title" column holds the notification title and "text" its text.
            String title = !TextUtils.isEmpty(info.title) ? info.title : AppInfoLookup.AppInfoSource.getInstance().getAppName(info.packageName);
            holder.titleView.setText(title);
            holder.textView.setText(info.text);
            holder.timeView.setText(DateUtils.getRelativeTimeSpanString(info.postTime));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEntry(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class BlockedViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final TextView textView;
        final TextView timeView;

        BlockedViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.organizer_blocked_icon);
            titleView = (TextView) itemView.findViewById(R.id.organizer_blocked_title);
            textView = (TextView) itemView.findViewById(R.id.organizer_blocked_text);
            timeView = (TextView) itemView.findViewById(R.id.organizer_blocked_time);
        }
    }
}
