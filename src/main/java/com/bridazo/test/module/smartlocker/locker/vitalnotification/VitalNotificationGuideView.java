/*
 * Drives a guide panel that sends the user to the system notification-access settings. After
 * inflation, one child forwards a close tap to the optional VitalNotificationClickListener.
 * Another tells the listener, opens the settings screen, shows a guide and posts the organizer
 * notification when that whole sequence succeeds. The back key is routed to the listener's
 * empty-area callback.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.AppLockSettings;
import com.apps.power.clean.security.master.AppSessionTracker;
import com.apps.power.clean.security.master.LockerUris;
import com.apps.power.clean.security.master.NotificationHelper;
import com.apps.power.clean.security.master.SettingsGuide;
import com.apps.power.clean.security.master.VitalNotificationClickListener;

public class VitalNotificationGuideView
        extends RelativeLayout
{
    private VitalNotificationClickListener eventListener;

    public VitalNotificationGuideView(Context paramContext)
    {
        super(paramContext);
    }

    public VitalNotificationGuideView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public VitalNotificationGuideView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The handlers are bound here because the child views exist only once inflation has
        // finished. With no listener set, the close tap does nothing.
        findViewById(2131363829).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                if (VitalNotificationGuideView.this.eventListener != null) {
                    VitalNotificationGuideView.this.eventListener.onCloseClicked();
                }
            }
        });
        findViewById(2131363908).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View paramAnonymousView)
            {
                // exempt and markExternalLaunch run before the settings screen is started and
                // still run if starting it fails.
                AppLockSettings.exempt("com.android.settings");
                if (VitalNotificationGuideView.this.eventListener != null) {
                    VitalNotificationGuideView.this.eventListener.onFinishClicked();
                }
                AppSessionTracker.markExternalLaunch();
                try
                {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than an Activity.
                    Intent localIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(268435456);
                    AppContext.getContext().startActivity(localIntent);
                    SettingsGuide.show(AppContext.getContext());
                    AppContext.getContext().getContentResolver().notifyChange(Uri.parse(LockerUris.NOTIFY_URI), null);
                }
                catch (Exception localException)
                {
                    // Any exception here skips the rest of the block and the organizer
                    // notification. If startActivity throws, the guide, the change notification
                    // and showOrganizerNotification all do not run.
                    return;
                }
                NotificationHelper.showOrganizerNotification();
            }
        });
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // Back (keycode 4) is consumed only when a listener is set. Returning false lets the key
        // reach other handlers.
        switch (paramInt)
        {
            case 4:
                if (this.eventListener != null)
                {
                    this.eventListener.onEmptyAreaClicked();
                    return true;
                }
                break;
        }
        return false;
    }

    public void setOnClickEventListener(VitalNotificationClickListener paramVitalNotificationClickListener)
    {
        this.eventListener = paramVitalNotificationClickListener;
    }
}
