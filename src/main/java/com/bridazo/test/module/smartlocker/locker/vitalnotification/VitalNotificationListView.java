/*
 * Shows the notifications held by a content provider as a swipeable list, with a delete-all button
 * and an empty state. onFinishInflate asks the provider for its StatusBarNotification list and
 * wraps each one as a NotificationInfo inside a NotificationItem. It then binds them to a
 * RecyclerView through a FlexibleAdapter. Swipe removal, delete-all and a tap on a row each update
 * the provider or open the notification's target, and notify the VitalNotificationClickListener
 * where one is set. The adapter, list and button fields are assigned in onFinishInflate and read
 * later by the click and remove callbacks, so those callbacks depend on inflation having
 * completed.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.power.clean.security.master.AbstractListItem;
import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.ColorHelper;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.ImageLoader;
import com.apps.power.clean.security.master.IntentUtils;
import com.apps.power.clean.security.master.FlexibleViewHolder;
import com.apps.power.clean.security.master.ListItemAnimator;
import com.apps.power.clean.security.master.LockerUris;
import com.apps.power.clean.security.master.NotificationHelper;
import com.apps.power.clean.security.master.NotificationStore;
import com.apps.power.clean.security.master.ProviderCalls;
import com.apps.power.clean.security.master.VitalNotificationClickListener;
import com.apps.power.clean.security.master.FlexibleAdapter;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class VitalNotificationListView
        extends RelativeLayout
{
    /**
     * Shared by onFinishInflate and the anonymous listeners it creates.
     */
    FlexibleAdapter<AbstractListItem> adapter;
    Button deleteAllButton;
    RecyclerView notificationList;
    VitalNotificationClickListener listener;

    public VitalNotificationListView(Context paramContext)
    {
        super(paramContext);
    }

    public VitalNotificationListView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public VitalNotificationListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Reads the list stored under EXTRA_KEY_NOTIFICATIONS from the provider's
     * METHOD_GET_NOTIFICATIONS call. It does not return null: a null bundle or missing list gives
     * a new empty ArrayList. Otherwise the entries are copied into an array and wrapped by
     * Arrays.asList, a fixed-size list.
     */
    private List<StatusBarNotification> getCurrentVitalNotifications()
    {
        Bundle localBundle = ProviderCalls.call(NotificationStore.getProviderUri(), "METHOD_GET_NOTIFICATIONS", "", null);
        return (localBundle != null) && ((ArrayList)localBundle.getParcelableArrayList("EXTRA_KEY_NOTIFICATIONS") != null) ? Arrays.asList(localBundle.getParcelableArrayList("EXTRA_KEY_NOTIFICATIONS").toArray(new StatusBarNotification[0])) : new ArrayList<StatusBarNotification>();
    }

    /**
     * One NotificationItem per notification, in the provider's order; an empty result gives an
     * empty list.
     */
    private List<AbstractListItem> getVitalNotificationData()
    {
        ArrayList localArrayList = new ArrayList();
        List<StatusBarNotification> currentVitalNotifications = getCurrentVitalNotifications();
        if ((currentVitalNotifications != null) && (!currentVitalNotifications.isEmpty()))
        {
            Iterator localIterator = currentVitalNotifications.iterator();
            while (localIterator.hasNext())
            {
                StatusBarNotification localStatusBarNotification = (StatusBarNotification)localIterator.next();
                localArrayList.add(new NotificationItem(new NotificationInfo(localStatusBarNotification)));
            }
        }
        return localArrayList;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The background color comes from ColorHelper at inflation time.
        findViewById(2131362293).setBackgroundColor(ColorHelper.getBackgroundColor());
        findViewById(2131363829).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        findViewById(2131363927).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                if (listener != null) {
                    listener.onSettingsClicked();
                }
            }
        });
        deleteAllButton = (Button) findViewById(2131363919);
        deleteAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                // Disabling first stops further taps from starting another animation and provider
                // call while this one is pending.
                deleteAllButton.setClickable(false);
                int childCount = notificationList.getChildCount();
                if (childCount > 0)
                {
                    // slide the rows out one after another
                    long d = 400L / childCount;
                    // Only rows currently attached are animated, staggered over 400 ms. Row i
                    // starts at i * d ms and runs 200 ms, sliding left by its width while fading
                    // out. Example: 4 rows give d = 100 and delays of 0, 100, 200 and 300 ms.
                    // childCount is checked above, so the division never sees zero.
                    for (int i = 0; i < childCount; i++)
                    {
                        View view = notificationList.getChildAt(i);
                        view.animate().translationX(-view.getWidth()).setDuration(200L).setStartDelay(i * d).start();
                        view.animate().alpha(0.0F).setDuration(200L).setStartDelay(i * d).start();
                    }
                }
                // After the same 400 ms, the adapter is cleared, the provider is asked to remove
                // every notification and the listener is told. The analytics event below is logged
                // at once, before this runs.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        adapter.updateDataSet((List<AbstractListItem>) null);
                        ProviderCalls.call(NotificationStore.getProviderUri(), "METHOD_REMOVE_ALL_NOTIFICATIONS", null, null);
                        if (listener != null) {
                            listener.onFinishClicked();
                        }
                    }
                }, 400L);
                EventTracker.logEvent("SmartLockPage_Notifications_Btn_DeleteAll_Clicked");
            }
        });
        ((ScrollView) findViewById(2131363427)).smoothScrollTo(0, 0);
        notificationList = (RecyclerView) findViewById(2131363923);
        notificationList.setNestedScrollingEnabled(false);
        List<AbstractListItem> vitalNotificationData = getVitalNotificationData();
        final AppCompatImageView emptyIcon = (AppCompatImageView) findViewById(2131362512);
        final TextView emptyText = (TextView) findViewById(2131362513);
        // The empty state and the button are set together. With items, the empty icon and text are
        // GONE (8) and the button gets one background and is clickable. With none, they are
        // VISIBLE (0) and the button gets the other background and is not clickable. onItemRemoved
        // repeats both branches, so change them together.
        if ((vitalNotificationData != null) && (vitalNotificationData.size() > 0))
        {
            emptyIcon.setVisibility(8);
            emptyText.setVisibility(8);
            deleteAllButton.setBackgroundResource(2131231456);
            deleteAllButton.setClickable(true);
        }
        else
        {
            emptyIcon.setVisibility(0);
            emptyText.setVisibility(0);
            deleteAllButton.setBackgroundResource(2131231534);
            deleteAllButton.setClickable(false);
        }
        adapter = new FlexibleAdapter<>(null, this);
        adapter.animateOnUpdate = true;
        adapter.updateDataSet(vitalNotificationData);
        adapter.addListener(new FlexibleAdapter.OnItemRemoveListener()
        {
            @Override
            @SuppressLint("NewApi")
            public final void onItemRemoved(int paramAnonymousInt)
            {
                // The item is read before removeItem because afterwards that position holds the
                // next row. Only NotificationItems are handled. The provider receives the item's
                // StatusBarNotification under EXTRA_KEY_STATUS_BAR_NOTIFICATION before the row
                // leaves the adapter.
                AbstractListItem abstractListItem = (AbstractListItem) adapter.getItem(paramAnonymousInt);
                if ((abstractListItem instanceof NotificationItem)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_KEY_STATUS_BAR_NOTIFICATION", ((NotificationItem) abstractListItem).info.statusBarNotification);
                    ProviderCalls.call(NotificationStore.getProviderUri(), "METHOD_REMOVE_NOTIFICATIONS", null, bundle);
                    adapter.removeItem(paramAnonymousInt);
                    adapter.notifyDataSetChanged();
                    if (adapter.isEmpty())
                    {
                        emptyIcon.setVisibility(0);
                        emptyText.setVisibility(0);
                        deleteAllButton.setBackgroundResource(2131231534);
                        deleteAllButton.setClickable(false);
                    }
                    else
                    {
                        emptyIcon.setVisibility(8);
                        emptyText.setVisibility(8);
                        deleteAllButton.setBackgroundResource(2131231456);
                        deleteAllButton.setClickable(true);
                    }
                }
            }
        });
        notificationList.setAdapter(adapter);
        notificationList.setLayoutManager(new SmoothScrollLinearLayoutManager(AppContext.getContext()));
        notificationList.setHasFixedSize(true);
        notificationList.setItemAnimator(new ListItemAnimator());
        adapter.enableScrollAnimation().initialize().enableReverseScrollAnimation().enableInitialAnimation();
        EventTracker.logEvent("SmartLockPage_Notifications_DetailPage_Viewed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed only when a listener is set, which then receives onEmptyAreaClicked.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (listener != null)
                {
                    listener.onEmptyAreaClicked();
                    return true;
                }
                break;
        }
        return false;
    }

    public void setOnClickEventListener(VitalNotificationClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Holds the notification with its title and text, read once at construction; binding shows
     * these stored strings.
     */
    final class NotificationInfo
    {
        StatusBarNotification statusBarNotification;
        String title;
        String text;

        @SuppressLint("NewApi")
        public NotificationInfo(StatusBarNotification statusBarNotification)
        {
            this.statusBarNotification = statusBarNotification;
            // Notification.extras exists only from API 19. On API 18, NotificationHelper reads the
            // title and text from the notification's views, with index 0 as the title and 1 as the
            // text. Every other level reads them from extras.
            if (Build.VERSION.SDK_INT == 18)
            {
                String[] arrayOfString = NotificationHelper.getRemoteViewTexts(statusBarNotification.getNotification());
                this.title = arrayOfString[0];
                this.text = arrayOfString[1];
            }
            else
            {
                Bundle localBundle = statusBarNotification.getNotification().extras;
                this.title = NotificationHelper.getTitle(localBundle);
                this.text = NotificationHelper.getText(localBundle);
            }
        }
    }

    /**
     * One list row; swiping is enabled and dragging is off.
     */
    final class NotificationItem
            extends AbstractListItem
    {
        VitalNotificationListView.NotificationInfo info;

        public NotificationItem(VitalNotificationListView.NotificationInfo info)
        {
            this.info = info;
            enable();
            setDraggable(false);
            enableSwipe();
        }

        /**
         * The click listener is replaced on each bind, so a recycled holder always acts on the
         * notification it currently shows.
         */
        @Override
        @SuppressLint("NewApi")
        public final void bindViewHolder(FlexibleAdapter paramAdapter, RecyclerView.ViewHolder paramViewHolder)
        {
            VitalNotificationListView.NotificationItem.NotificationViewHolder localNotificationViewHolder = (VitalNotificationListView.NotificationItem.NotificationViewHolder) paramViewHolder;
            ImageLoader.with(VitalNotificationListView.this.getContext()).load(info.statusBarNotification.getPackageName()).into(localNotificationViewHolder.iconView);
            localNotificationViewHolder.titleView.setText(info.title);
            localNotificationViewHolder.textView.setText(info.text);
            // The post time appears as 24-hour HH:mm in the default locale and time zone with no
            // date; a post at 9:05 pm shows 21:05.
            localNotificationViewHolder.timeView.setText(new SimpleDateFormat("HH:mm").format(Long.valueOf(info.statusBarNotification.getPostTime())));
            localNotificationViewHolder.contentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SuppressLint("NewApi")
                public final void onClick(View v)
                {
                    boolean sent = false;
                    // The notification's own PendingIntent is tried first. If there is none or it
                    // was canceled, sent stays false and the app's launch intent is used instead.
                    if (info.statusBarNotification.getNotification().contentIntent != null)
                    {
                        try
                        {
                            info.statusBarNotification.getNotification().contentIntent.send();
                            sent = true;
                        }
                        catch (PendingIntent.CanceledException localCanceledException)
                        {
                            // fall back to launching the app below
                        }
                    }
                    if (!sent)
                    {
                        String str = info.statusBarNotification.getPackageName();
                        // The fallback starts only if the package has a launch intent and
                        // IntentUtils can resolve it. NEW_TASK is needed to start from the
                        // application context. If both routes fail, nothing opens.
                        Intent localIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(str);
                        if (localIntent != null)
                        {
                            localIntent.addFlags(268435456);
                            if (IntentUtils.isIntentResolvable(localIntent)) {
                                try
                                {
                                    AppContext.getContext().getApplicationContext().startActivity(localIntent);
                                }
                                catch (Exception localException)
                                {
                                    localException.printStackTrace();
                                }
                            }
                        }
                    }
                    // Runs after every tap, whether or not anything was opened.
                    if (listener != null) {
                        listener.onFinishClicked();
                    }
                    AppContext.getContext().getContentResolver().notifyChange(Uri.parse(LockerUris.NOTIFY_URI), null);
                }
            });
        }

        /**
         * createViewHolder inflates the same layout id; keep the two in step.
         */
        @Override
        public final int getLayoutRes()
        {
            return 2131493151;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter paramAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
        {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            return new NotificationViewHolder(paramLayoutInflater.inflate(2131493151, paramViewGroup, false), paramAdapter, (byte) 0);
        }

        /**
         * Identity equality: two items built from the same notification are still different items
         * to the adapter.
         */
        @Override
        public boolean equals(Object paramObject)
        {
            return this == paramObject;
        }

        public final class NotificationViewHolder
                extends FlexibleViewHolder
        {
            /**
             * These initializers run after the superclass constructor has set itemView, so the
             * lookups see the inflated row.
             */
            private AppCompatImageView iconView = (AppCompatImageView) itemView.findViewById(2131363910);
            private TextView titleView = (TextView) itemView.findViewById(2131363914);
            private TextView textView = (TextView) itemView.findViewById(2131363909);
            private TextView timeView = (TextView) itemView.findViewById(2131363918);
            private View contentView = itemView.findViewById(2131363916);

            private NotificationViewHolder(View paramView, FlexibleAdapter paramAdapter)
            {
                super(paramView, paramAdapter);
            }

            /**
             * Non-private overload used by createViewHolder; it only delegates to the private
             * constructor.
             */
            NotificationViewHolder(View paramView, FlexibleAdapter paramAdapter, byte paramByte)
            {
                this(paramView, paramAdapter);
            }
        }
    }
}
