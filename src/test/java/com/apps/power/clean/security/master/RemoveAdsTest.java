package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.vallara.internal.service.iap.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's "remove ads" opens the plan dialog; buying a plan goes through AdManager and
 * PurchaseFlow to the billing service, which answers unpaid: the app stays with ads and says so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class RemoveAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the drawer list, which the activity inflates on a background thread. */
    static ListView drawerList(MainActivity main) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            View list = main.findViewById(R.id.lv_option_list);
            if (list != null) {
                return (ListView) list;
            }
            sleep();
        }
        throw new AssertionError("drawer list never inflated");
    }

    /** Taps the drawer item of the given type, as a person would: open, tap, the drawer closes. */
    static void tapDrawerItem(final MainActivity main, final int type) {
        final ListView list = drawerList(main);
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        onMain(() -> {
            drawer.openDrawer(GravityCompat.START, false);
            int position = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof SideBarAdapter.ListItem && ((SideBarAdapter.ListItem) item).type == type) {
                    position = i;
                }
            }
            assertTrue("drawer item " + type + " listed", position > 0);
            list.performItemClick(list, position, position);
            drawer.closeDrawer(GravityCompat.START, false);
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unpaidPurchaseKeepsAds() {
        // The splash readies the IAP service before the dashboard opens.
        onMain(AdManager::init);
        // The support check runs on the billing thread.
        for (int i = 0; i < 200 && !(AdManager.isIapReady() && AdManager.isRemoveAdsAvailable()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }
        assertTrue(AdManager.isIapReady() && AdManager.isRemoveAdsAvailable());
        assertFalse(AdManager.isAdFree());

        final MainActivity[] main = new MainActivity[1];
        onMain(() -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        tapDrawerItem(main[0], 8);

        final RemoveAdsDialog dialog = (RemoveAdsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ViewGroup content = (ViewGroup) ((TextView) findText(dialog.getWindow().getDecorView(),
                app.getString(R.string.remove_ads_message))).getParent();
        // The first plan button is the lifetime purchase.
        onMain(() -> ((Button) content.getChildAt(1)).performClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The IAP service opens its purchase screen, which asks the billing service for a buy intent.
        final Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), buy.getComponent().getClassName());
        onMain(() -> Robolectric.buildActivity(PurchaseActivity.class, buy).setup());
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep();
        }

        assertFalse(AdManager.isAdFree());
        assertFalse(AdManager.isAdFree());
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.remove_ads_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.remove_ads_failed), ((TextView) content.getChildAt(0)).getText().toString());
        // A fresh read of the purchases still finds nothing owned.
        AdManager.purchaseSync();
        assertFalse(AdManager.isAdFree());
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
