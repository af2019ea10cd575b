/*
 * Represents one captured notification as a swipeable, selectable row grouped under an
 * OrganizerCardItem header. The constructor turns the post time into a display string once: clock
 * time for today, a "yesterday" label, a weekday name for two to seven days back, and a full date
 * beyond that. viewMode picks both the layout and which view ids the holder looks up, and only
 * mode 0 loads the app icon and the action views. Equality and hashing use the notification id.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RecentAppItem extends AbstractListItem implements SectionableItem {
    private OrganizerCardItem card;
    int viewMode;
    public NotificationInfo appInfo;
    private long appId;
    String dateText;

    public RecentAppItem(NotificationInfo appInfo, Integer viewMode) {
        this.appInfo = appInfo;
        this.appId = appInfo.id;
        this.viewMode = viewMode;

        long dateMillis = appInfo.postTime;

        // 86400000 ms per day
        long differenceInDays = Math.round((DateUtil.startOfDay(System.currentTimeMillis()) - DateUtil.startOfDay(dateMillis)) / 86400000.0);

        String dateText = "";
        // A post time later than today gives a negative difference and an empty date.
        if (differenceInDays < 0) {
            dateText = "";
        } else if (differenceInDays == 0) {
            // show time
            dateText = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateMillis);
        } else if (differenceInDays == 1) {
            //show yesterday
            dateText = AppContext.getContext().getString(R.string.pt_sort_yesterday);
        } else if (differenceInDays > 1 && differenceInDays <= 7) {
            // show day of week
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateMillis);
            // Two to seven days back shows the weekday of the post time in the default time zone,
            // and Sunday is the fallback branch.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                dateText = AppContext.getContext().getString(R.string.pt_monday);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                dateText = AppContext.getContext().getString(R.string.pt_tuesday);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                dateText = AppContext.getContext().getString(R.string.pt_wednesday);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                dateText = AppContext.getContext().getString(R.string.pt_thursday);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                dateText = AppContext.getContext().getString(R.string.pt_friday);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                dateText = AppContext.getContext().getString(R.string.pt_saturday);
            } else {
                dateText = AppContext.getContext().getString(R.string.pt_sunday);
            }
        } else {
            // show exact date mm/dd/yyyy
            dateText = new SimpleDateFormat("MM/dd/yyyy").format(dateMillis);
        }
        // The string is fixed at construction and is not recomputed when the day changes.
        this.dateText = dateText;
        setSelectable(true);
        setHidden(false);
        enableSwipe();
    }

    @Override
    public int getLayoutRes() {
        // Mode 1 uses the date-mode layout, and any other mode uses the standard one; the holder
        // finds views only for modes 0 and 1.
        if (viewMode != 0 && viewMode == 1) {
            return R.layout.item_recent_app_sort_date_mode;
        }
        return R.layout.item_recent_app;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new RecentAppViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        RecentAppViewHolder holder = (RecentAppViewHolder) viewHolder;
        // The icon is loaded only in mode 0, because only that layout's lookup fills the icon
        // field.
        if (viewMode == 0) {
            ImageLoader.with(AppContext.getContext()).load(appInfo.packageName).into(holder.icon);
        }
        holder.titleView.setText(appInfo.appName);
        // TextUtils.isEmpty treats null as empty, so a notification with no title hides the
        // subtitle instead of showing blank text.
        if (TextUtils.isEmpty(appInfo.title)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(appInfo.title);
        }
        holder.dateView.setText(dateText);
    }

    @Override
    public void setHeader(SectionHeader header) {
        // The header handed in must be an OrganizerCardItem for this cast to hold.
        card = (OrganizerCardItem) header;
    }

    @Override
    public SectionHeader getHeader() {
        return card;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (getClass() != obj.getClass())) return false;
        RecentAppItem other = (RecentAppItem) obj;
        return this.appInfo.id == other.appInfo.id;
    }

    @Override
    public int hashCode() {
        // The id is truncated to an int, which keeps hashing consistent with equals, since equal
        // ids always give equal hashes.
        return (int) appInfo.id;
    }

    final class RecentAppViewHolder extends FlexibleViewHolder {
        private ViewGroup container;
        public ImageView icon;
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;
        private View firstActionView;
        private View secondActionView;

        private RecentAppViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // In mode 1 the icon and both action views stay null, so getFirstActionView and
            // getSecondActionView return null for date-mode rows.
            if (viewMode == 0) {
                container = view.findViewById(R.id.container_recent_app);
                icon = view.findViewById(R.id.app_icon_recent);
                titleView = view.findViewById(R.id.app_name_recent);
                subtitleView = view.findViewById(R.id.app_desc_recent);
                dateView = view.findViewById(R.id.time_recent);
                firstActionView = view.findViewById(R.id.more_btn);
                secondActionView = view.findViewById(R.id.close_btn);
            } else if (viewMode == 1) {
                container = view.findViewById(R.id.container_date);
                titleView = view.findViewById(R.id.app_name_date);
                subtitleView = view.findViewById(R.id.app_desc_date);
                dateView = view.findViewById(R.id.time_date);
            }
        }

        @Override
        public View getContainer() {
            return container;
        }

        @Override
        public View getFirstActionView() {
            return firstActionView;
        }

        @Override
        public View getSecondActionView() {
            return secondActionView;
        }
    }
}
