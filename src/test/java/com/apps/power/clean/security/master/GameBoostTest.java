package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.gameboost.GameBoostPopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game picked in the app picker joins the game folder, which lists it with its icon; the
 * folder boosts (stops the background apps) and its launcher shortcut opens the pop folder, where
 * tapping the game starts the game's launch intent. Installing a new game posts the boost notice.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GameBoostTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static <T extends Activity> ActivityController<T> start(final Class<T> cls, final Intent intent) {
        final Object[] started = new Object[1];
        onMain(() -> started[0] = Robolectric.buildActivity(cls, intent).setup());
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked") ActivityController<T> controller = (ActivityController<T>) started[0];
        return controller;
    }

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A user app the launcher can open. */
    private PackageInfo install(String pkg, String label) {
        PackageInfo info = JobSteps.install(pkg, label);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = pkg;
        main.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), main);
        return info;
    }

    /** Lets the app's worker threads (scan, clean, icon loads) run while simulated time passes. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            JobSteps.pause();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static RecyclerView.ViewHolder cell(RecyclerView grid, int position) {
        final RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        onMain(() -> holder[0] = grid.findViewHolderForAdapterPosition(position));
        return holder[0];
    }

    @Test
    public void pickedGameIsListedBoostedAndLaunchedFromTheShortcut() {
        install("com.example.chess", "Chess");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.chess", 4242, new String[]{"com.example.chess"});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        final ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(process));

        // The drawer's "more features" page opens the game boost folder, empty but for its add cell.
        MoreFeaturesActivity more = start(MoreFeaturesActivity.class, null).get();
        onMain(() -> more.openFeature(9));
        Intent folderIntent = nextStarted();
        assertEquals(GameBoostActivity.class.getName(), folderIntent.getComponent().getClassName());
        ActivityController<GameBoostActivity> folder = start(GameBoostActivity.class, folderIntent);
        RecyclerView grid = folder.get().findViewById(R.id.app_grid_view);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Opening the folder boosts: the scan finds the background app and stops it.
        waitFor(() -> activityManager.getBackgroundPackage() != null);
        assertEquals("com.example.chess", activityManager.getBackgroundPackage());

        // The add cell opens the picker; picking the app stores it in the folder.
        View add = cell(grid, 0).itemView.findViewById(R.id.app_icon);
        onMain(add::performClick);
        Intent pickIntent = nextStarted();
        assertEquals(AppSelectActivity.class.getName(), pickIntent.getComponent().getClassName());
        AppSelectActivity picker = start(AppSelectActivity.class, pickIntent).get();
        RecyclerView rows = picker.findViewById(R.id.info_recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = cell(rows, 0).itemView;
        onMain(row::performClick);
        onMain(picker::finish);

        // Back on the folder, the game is listed with its name and icon.
        onMain(() -> folder.pause().stop().restart().start().resume());
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Chess", ((TextView) cell(grid, 0).itemView.findViewById(R.id.app_name)).getText().toString());
        waitFor(() -> ((ImageView) cell(grid, 0).itemView.findViewById(R.id.app_icon)).getDrawable() != null);
        assertNotNull(((ImageView) cell(grid, 0).itemView.findViewById(R.id.app_icon)).getDrawable());

        // The folder's shortcut button pins a launcher shortcut to the pop folder.
        onMain(() -> folder.get().findViewById(R.id.boost_create_shortcut_view).performClick());
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        Intent shortcutIntent = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals(GameBoostPopActivity.class.getName(), shortcutIntent.getComponent().getClassName());

        // From the shortcut, tapping the game starts its launch intent.
        GameBoostPopActivity pop = start(GameBoostPopActivity.class, shortcutIntent).get();
        RecyclerView popGrid = pop.findViewById(R.id.boost_pop_app_list);
        assertEquals(2, popGrid.getAdapter().getItemCount());
        View game = cell(popGrid, 0).itemView.findViewById(R.id.boost_pop_dialog_child_game_icon);
        onMain(game::performClick);
        Intent launched = nextStarted();
        assertEquals("com.example.chess.Main", launched.getComponent().getClassName());

        // Long-pressing the game enters edit mode; Cancel only leaves it, the game stays in the folder.
        onMain(game::performLongClick);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.title_cancel_text).getVisibility());
        onMain(() -> pop.findViewById(R.id.title_cancel_text).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(2, popGrid.getAdapter().getItemCount());
        assertEquals(1, GameBoostManager.getBoostedApps().size());
        assertEquals("com.example.chess", GameBoostManager.getBoostedApps().get(0).packageName);

        // Installing a new game posts the boost notice, which opens the game folder; the game is then known.
        onMain(() -> {
            PackageChangeTracker.InstanceHolder.getInstance();
            ListenerHub.getInstance().listeners.registerCreator(new GameBoostNotification());
        });
        PackageInfo racing = install("com.example.racing", "Racing");
        racing.applicationInfo.flags |= ApplicationInfo.FLAG_IS_GAME;
        shadowOf(app.getPackageManager()).installPackage(racing);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racing")));
        waitFor(() -> !GameBoostPrefs.isNewGame("com.example.racing"));
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(665257);
        assertNotNull("no game boost notification", notice);
        assertEquals(GameBoostActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntents()[1].getComponent().getClassName());
    }
}
