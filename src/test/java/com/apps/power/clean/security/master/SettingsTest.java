package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: the drawer's settings item opens the settings list; the auto booster switch there writes the
 * setting through the AutoBoosterUtils provider, where the booster reads it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void onMain(Runnable runnable) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(runnable);
    }

    @Test
    public void drawerSettingsSwitchWritesTheSetting() {
        final MainActivity[] main = new MainActivity[1];
        onMain(() -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        RemoveAdsTest.tapDrawerItem(main[0], 5);

        final Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), settings.getComponent().getClassName());
        final CardListActivity[] list = new CardListActivity[1];
        onMain(() -> list[0] = Robolectric.buildActivity(CardListActivity.class, settings).setup().get());
        ShadowLooper.idleMainLooper();
        final RecyclerView cards = (RecyclerView) list[0].findViewById(R.id.cardList);
        final SectionedAdapter adapter = (SectionedAdapter) cards.getAdapter();
        int found = -1;
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i) instanceof MemoryBoostSwitch) {
                found = i;
            }
        }
        assertTrue("auto booster switch listed", found >= 0);
        final int position = found;

        final boolean before = AutoBoosterUtils.isAutoBoosterOpened(app);
        final SwitchViewHolder[] row = new SwitchViewHolder[1];
        onMain(() -> {
            cards.scrollToPosition(position);
            cards.measure(0, 0);
            cards.layout(0, 0, 480, 800);
            row[0] = (SwitchViewHolder) cards.findViewHolderForAdapterPosition(position);
        });
        assertEquals(before, row[0].toggle.isChecked());

        onMain(() -> row[0].container.performClick());
        ShadowLooper.idleMainLooper();
        assertNotEquals(before, AutoBoosterUtils.isAutoBoosterOpened(app));
        assertEquals(!before, row[0].toggle.isChecked());

        // A second tap turns it back, and the stored value follows again.
        onMain(() -> row[0].container.performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(before, AutoBoosterUtils.isAutoBoosterOpened(app));
    }
}
