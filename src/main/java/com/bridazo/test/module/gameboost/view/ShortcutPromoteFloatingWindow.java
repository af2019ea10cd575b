/*
 * A full-screen window view that offers to create a home-screen shortcut for the game boost
 * screen. updateIcon, fed by RecentAppsLoader, prepares a composite bitmap of up to four app
 * icons, and the create button turns that bitmap into the shortcut's icon. There are four ways to
 * close it: the home or recent-apps key, the create button and the cross. Each one unregisters
 * closeReceiver, removes the view and clears attached, and runs these steps only while attached is
 * true.
 */
package com.bridazo.test.module.gameboost.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.GameBoostManager;
import com.apps.power.clean.security.master.AppUsageEntry;
import com.apps.power.clean.security.master.BitmapGridComposer;
import com.apps.power.clean.security.master.Analytics;
import com.apps.power.clean.security.master.ScreenUtils;
import com.apps.power.clean.security.master.ExternalAdsUtils;
import com.apps.power.clean.security.master.AppIconUtils;
import com.bridazo.test.module.gameboost.GameBoostPopActivity;

import java.util.ArrayList;
import java.util.List;

public class ShortcutPromoteFloatingWindow extends PercentRelativeLayout
{
    /**
     * Window parameters built in init, used when this view is added through windowManager.
     */
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Read by every close path so that removeView and unregisterReceiver are skipped once the view
     * is already detached.
     */
    public boolean attached;
    public BroadcastReceiver closeReceiver;
    /**
     * Composite of recent app icons built by updateIcon. It stays null until then, and while it is
     * null the create button makes no shortcut.
     */
    private Bitmap shortcutIcon;

    public ShortcutPromoteFloatingWindow(final Context context) {
        super(context);
        this.init();
    }

    public ShortcutPromoteFloatingWindow(final Context context, final AttributeSet set) {
        super(context, set);
        this.init();
    }

    public ShortcutPromoteFloatingWindow(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.init();
    }

    private void init() {
        // Uses the application context from AppContext rather than the view's own context.
        this.windowManager = (WindowManager)AppContext.getContext().getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        // The window type is picked by API level, switching at 26. A width and height of -1 make
        // the window fill the screen.
        this.layoutParams.type = ((Build.VERSION.SDK_INT >= 26) ? 2038 : 2003);
        this.layoutParams.format = 1;
        this.layoutParams.screenOrientation = 1;
        this.layoutParams.flags = 16778496;
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
        // The two extra flags are added only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            final WindowManager.LayoutParams layoutParams = this.layoutParams;
            layoutParams.flags |= 0x8000000;
            final WindowManager.LayoutParams layoutParams2 = this.layoutParams;
            layoutParams2.flags |= 0x4000000;
        }
        // Closes the window when the user presses home or opens recent apps
        this.closeReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    final String stringExtra = intent.getStringExtra("reason");
                    if (!TextUtils.isEmpty((CharSequence)stringExtra) && (stringExtra.equals("homekey") || stringExtra.equals("recentapps"))) {
                        // The three steps run in order inside one try. If unregistering throws,
                        // removeView is skipped and attached stays true.
                        if (ShortcutPromoteFloatingWindow.this.attached) {
                            try {
                                ShortcutPromoteFloatingWindow.this.getContext().unregisterReceiver(ShortcutPromoteFloatingWindow.this.closeReceiver);
                                ShortcutPromoteFloatingWindow.this.windowManager.removeView((View) ShortcutPromoteFloatingWindow.this);
                                ShortcutPromoteFloatingWindow.this.attached = false;
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Takes at most the first four entries. An icon whose bitmap conversion returns null is
     * skipped, so the grid may hold fewer than four images, or none for an empty list.
     */
    public final void updateIcon(final List<AppUsageEntry> list) {
        final List<Bitmap> list2 = new ArrayList<Bitmap>();
        for (int i = 0; i < Math.min(list.size(), 4); ++i) {
            final Bitmap bitmap = ScreenUtils.drawableToBitmap(AppIconUtils.getAppIcon(list.get(i).packageName));
            if (bitmap != null) {
                list2.add(bitmap);
            }
        }
        // The previous composite is recycled before the new one replaces it, so repeated calls do
        // not keep old bitmaps alive. It is only recycled if it is not already recycled.
        if (ShortcutPromoteFloatingWindow.this.shortcutIcon != null && !ShortcutPromoteFloatingWindow.this.shortcutIcon.isRecycled()) {
            ShortcutPromoteFloatingWindow.this.shortcutIcon.recycle();
            System.gc();
        }
        ShortcutPromoteFloatingWindow.this.shortcutIcon = BitmapGridComposer.composeGrid(AppContext.getContext(), list2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Button)this.findViewById(2131362238)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Closes the window first, then creates the shortcut, then logs the click. The
                // shortcut and the log still happen if closing throws.
                if (ShortcutPromoteFloatingWindow.this.attached) {
                    try {
                        ShortcutPromoteFloatingWindow.this.getContext().unregisterReceiver(ShortcutPromoteFloatingWindow.this.closeReceiver);
                        ShortcutPromoteFloatingWindow.this.windowManager.removeView((View) ShortcutPromoteFloatingWindow.this);
                        ShortcutPromoteFloatingWindow.this.attached = false;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (ShortcutPromoteFloatingWindow.this.shortcutIcon != null) {
                    final Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setClass((Context)AppContext.getContext(), (Class)GameBoostPopActivity.class);
                    // The shortcut launches GameBoostPopActivity through a MAIN intent, with the
                    // composite bitmap as its icon and a string resource as its title.
                    GameBoostManager.createShortcut((Context)AppContext.getContext(), intent, ShortcutPromoteFloatingWindow.this.shortcutIcon, ShortcutPromoteFloatingWindow.this.getContext().getString(2131821117));
                }
                // Logged on every click, whether or not a shortcut was made.
                Analytics.logEvent("GameBoost_CreateFolder_Alert_BtnClicked");
            }
        });
        // Swallows touches so they do not reach views behind the dialog
        ((PercentRelativeLayout)this.findViewById(2131362602)).setOnTouchListener((View.OnTouchListener)new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Returning true consumes every touch on this layout.
                return true;
            }
        });
        ((RelativeLayout)this.findViewById(2131362672)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The cross button only closes the window and logs the click. It never creates a
                // shortcut.
                if (ShortcutPromoteFloatingWindow.this.attached) {
                    try {
                        ShortcutPromoteFloatingWindow.this.getContext().unregisterReceiver(ShortcutPromoteFloatingWindow.this.closeReceiver);
                        ShortcutPromoteFloatingWindow.this.windowManager.removeView((View) ShortcutPromoteFloatingWindow.this);
                        ShortcutPromoteFloatingWindow.this.attached = false;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Analytics.logEvent("GameBoost_CreateFolder_Alert_CrossClicked");
            }
        });
        // When external ads are hidden for the GameBoost placement, this child view is hidden.
        if (ExternalAdsUtils.shouldHideExternalAds("GameBoost")) {
            this.findViewById(2131362983).setVisibility(4);
        }
    }
}
