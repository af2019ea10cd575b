/*
 * Shows a full-screen overlay window that offers to lock a given app. setPackageName fills in the
 * app's label and icon and wires the lock and close buttons. dismiss removes the window and
 * unregisters the home-key receiver. The attached flag makes dismiss act only once, so whatever
 * adds this view to windowManager must also set attached and register homeKeyReceiver. The back
 * key, the home key and both buttons all end in dismiss.
 */
package com.bridazo.test.module.appprotect.privacyrisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.AppLockSettings;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.ImageLoader;
import com.apps.power.clean.security.master.R;
import com.apps.power.clean.security.master.ToastHelper;

public class PrivacyRiskView extends RelativeLayout
{
  /**
   * Window parameters for showing this view: an overlay type, full width and height (-1 is
   * MATCH_PARENT), and anchored at the top-left.
   */
  public WindowManager.LayoutParams layoutParams;
  public BroadcastReceiver homeKeyReceiver;
  public boolean attached;
  public WindowManager windowManager;

  public PrivacyRiskView(Context context)
  {
    super(context);
    initWindow();
  }

  public PrivacyRiskView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    initWindow();
  }

  public PrivacyRiskView(Context context, AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
    initWindow();
  }

  private void initWindow()
  {
    this.layoutParams = new WindowManager.LayoutParams();
    // API 26 and later require TYPE_APPLICATION_OVERLAY (2038) for overlays, and older releases
    // use TYPE_SYSTEM_ALERT (2003).
    this.layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
    this.layoutParams.format = PixelFormat.RGBA_8888;
    this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    this.layoutParams.width = -1;
    this.layoutParams.height = -1;
    this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    // Closes the overlay when the system sends CLOSE_SYSTEM_DIALOGS with reason "homekey". Any
    // other reason, or a missing reason, leaves it open.
    this.homeKeyReceiver = new BroadcastReceiver()
    {
      public final void onReceive(Context context, Intent intent)
      {
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction()))
        {
          String reason = intent.getStringExtra("reason");
          if (reason != null)
          {
            if (reason.equals("homekey"))
            {
              PrivacyRiskView.this.dismiss();
            }
          }
        }
      }
    };
  }

  /**
   * Acts only while attached, so a second call does nothing once removal has succeeded. The
   * receiver is unregistered even if removal throws, and in that case attached stays true.
   */
  public final void dismiss()
  {
    if (this.attached)
    {
      try
      {
        this.windowManager.removeViewImmediate(this);
        this.attached = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      getContext().unregisterReceiver(this.homeKeyReceiver);
    }
  }

  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    // Key code 4 is KEYCODE_BACK. Both its press and its release are consumed, and after a
    // successful removal the second dismiss finds attached false.
    if (keyEvent.getKeyCode() == 4)
    {
      dismiss();
      return true;
    }
    return super.dispatchKeyEvent(keyEvent);
  }

  /**
   * Looks the app up by package name. If it is not installed, the exception is logged and no text,
   * icon or click listener is set, so the views stay as inflated.
   */
  public void setPackageName(final String packageName)
  {
    PackageManager packageManager = getContext().getPackageManager();
    ApplicationInfo applicationInfo = null;
    try
    {
      applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
    }
    catch (PackageManager.NameNotFoundException e1)
    {
      e1.printStackTrace();
    }
    if (applicationInfo != null)
    {
      // The label goes into the name view, is formatted into the message string, and is reused in
      // the toast after locking.
      final CharSequence applicationName = packageManager.getApplicationLabel(applicationInfo);
      ((TextView) findViewById(R.id.ec)).setText(applicationName);
      ((TextView) findViewById(R.id.eb)).setText(getContext().getString(R.string.km, applicationName));
      ImageView iconImageView = (ImageView) findViewById(R.id.ee);
      ImageLoader.with(getContext()).load(packageName).into(iconImageView);
      ((TextView) findViewById(R.id.ed)).setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          // Locks the app, confirms with a toast naming it, closes the overlay, and then records
          // the click event.
          AppLockSettings.lockApp(packageName);
          ToastHelper.show(PrivacyRiskView.this.getContext().getString(R.string.ko, applicationName));
          PrivacyRiskView.this.dismiss();
          EventTracker.logEvent("SystemEvent_ApplockAlert_Locknow_Clicked");
        }
      });
      ((TextView) findViewById(R.id.ea)).setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          PrivacyRiskView.this.dismiss();
        }
      });
    }
  }
}
