package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import com.apps.power.super_.clean.security.master.MemoryBoostExternalContent;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's settings item opens the settings list; the auto booster switch there writes the
 * setting through the AutoBoosterUtils provider, where the booster reads it; a push category switched off in
 * the drawer's more features keeps its reminder back until it is on again. The language chosen in settings
 * is stored and applied to the app; about opens the policy and terms; feedback writes a mail.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerSettingsSwitchWritesTheSetting() {
        final boolean before = AutoBoosterUtils.isAutoBoosterOpened(app);
        final SwitchViewHolder[] row = {(SwitchViewHolder) settingsRow(MemoryBoostSwitch.class)};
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

    /** Opens the drawer's settings list and lays out the row at the position of the first item of the given type. */
    private RecyclerView.ViewHolder settingsRow(Class<?> type) {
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
        for (int i = 0; i < adapter.items.size() && found < 0; i++) {
            if (type.isInstance(adapter.items.get(i))) {
                found = i;
            }
        }
        assertTrue(type.getSimpleName() + " listed", found >= 0);
        final int position = found;
        final RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        onMain(() -> {
            cards.scrollToPosition(position);
            cards.measure(0, 0);
            cards.layout(0, 0, 480, 800);
            row[0] = cards.findViewHolderForAdapterPosition(position);
        });
        return row[0];
    }

    @Test
    public void pushSwitchTurnsItsReminderOffAndOn() throws Exception {
        ActivityController<MainActivity> main = JobSteps.launch(MainActivity.class, new Intent(app, MainActivity.class));
        RemoveAdsTest.tapDrawerItem(main.get(), 11);
        ActivityController<MoreFeaturesActivity> features = JobSteps.launch(MoreFeaturesActivity.class,
                shadowOf(app).getNextStartedActivity());
        final ListView options = (ListView) features.get().findViewById(R.id.lv_option_list);
        onMain(() -> {
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                if (options.getAdapter().getItemId(i) == 1) {
                    options.performItemClick(options, i, 1);
                }
            }
        });
        final Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotificationSettingsActivity.class.getName(), push.getComponent().getClassName());
        // As the :work process registers it: the boost reminder a minute after an unlock.
        onMain(() -> UserPresentDelayedManager.getInstance().addContent(new MemoryBoostExternalContent()));

        // The user turns the boost reminders off and leaves the app: the unlock brings none.
        ActivityController<PushNotificationSettingsActivity> settings = JobSteps.launch(PushNotificationSettingsActivity.class, push);
        onMain(() -> settings.get().findViewById(R.id.boost_item).performClick());
        assertFalse(AutoBoosterUtils.isNotificationBoostOn(app));
        JobSteps.close(settings, features, main);
        assertNull(ReminderTest.unlockAndWait(803019));

        // Back on, stored and shown again; the next unlock brings the reminder.
        ActivityController<PushNotificationSettingsActivity> again = JobSteps.launch(PushNotificationSettingsActivity.class, push);
        assertFalse(((SwitchCompat) again.get().findViewById(R.id.boost_switch)).isChecked());
        onMain(() -> again.get().findViewById(R.id.boost_item).performClick());
        JobSteps.close(again);
        assertTrue(AutoBoosterUtils.isNotificationBoostOn(app));
        assertNotNull(ReminderTest.unlockAndWait(803019));
    }

    @Test
    public void languageChoiceIsStoredAndApplied() {
        final ActionViewHolder row = (ActionViewHolder) settingsRow(SettingsSectionsManager.LanguageItem.class);
        onMain(() -> row.container.performClick());
        final Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), select.getComponent().getClassName());
        final LanguageSelectActivity[] activity = new LanguageSelectActivity[1];
        onMain(() -> activity[0] = Robolectric.buildActivity(LanguageSelectActivity.class, select).setup().get());
        final ListView languages = (ListView) activity[0].findViewById(R.id.languageList);
        onMain(() -> {
            for (int i = 0; i < languages.getAdapter().getCount(); i++) {
                if ("Deutsch".equals(languages.getAdapter().getItem(i))) {
                    View item = languages.getAdapter().getView(i, null, languages);
                    languages.performItemClick(item, i, i);
                }
            }
        });
        ShadowLooper.idleMainLooper();

        assertTrue(activity[0].isFinishing());
        assertEquals("de", LanguageUtils.getSavedLanguage());
        // The application follows the saved language: its locale and its resources' configuration.
        assertEquals("de", ((MainApplication) app).locale.getLanguage());
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aboutOpensPolicyAndTermsAndFeedbackWritesMail() {
        final MainActivity[] main = new MainActivity[1];
        onMain(() -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        RemoveAdsTest.tapDrawerItem(main[0], 7);
        final Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        final AboutActivity[] page = new AboutActivity[1];
        onMain(() -> page[0] = Robolectric.buildActivity(AboutActivity.class, about).setup().get());
        onMain(() -> page[0].findViewById(R.id.item_privacy_policy_layout).performClick());
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        onMain(() -> page[0].findViewById(R.id.item_terms_of_service_layout).performClick());
        assertEquals(TermOfServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Feedback: a mail app that takes mailto: links gets the configured feedback address.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@example.com"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        RemoveAdsTest.tapDrawerItem(main[0], 6);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:feedback@example.com", sent.getDataString());
    }
}
