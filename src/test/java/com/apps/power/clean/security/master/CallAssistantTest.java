package com.apps.power.clean.security.master;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.start;
import static com.apps.power.clean.security.master.JobSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call assistant page's black list. A number typed in through the page's add button is
 * stored and listed. On this SDK (35) the app's own code keeps call blocking off:
 * CallAssistantUtils.isCallAssistantEnabled() is false from Android 9 on, so MainApplication starts
 * no IncomingCallBlocker and a ringing call from a listed number is neither ended nor logged.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CallAssistantTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The rows the black list tab shows, once its worker thread has posted them. */
    private static boolean listed(SettingsToolbarActivity page, String number) {
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) ((RecyclerView) page.findViewById(2131362619)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CleanOptionItem && number.equals(((CleanOptionItem) item).subtitle)) {
                return true;
            }
        }
        return false;
    }

    /** Adapter position of the blocked-calls row for this number, or -1. */
    private static int row(CallBlockerActivity screen, String number) {
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) ((RecyclerView) screen.findViewById(R.id.e9)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CallBlockToggleItem && number.equals(((CallBlockToggleItem) item).getTag())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void removedBlockedCallRowStaysGoneWhenTheScreenIsReopened() {
        // Two calls from one number and a later one from another, logged as the blocker logs them, on one date.
        BlockListManager.addBlockedCall("5550100");
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        BlockListManager.addBlockedCall("5550100");
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        BlockListManager.addBlockedCall("5550111");
        SettingsToolbarActivity page = start(SettingsToolbarActivity.class, new Intent(app, SettingsToolbarActivity.class));
        onMain(() -> shadowOf(page).clickMenuItem(R.id.menu_item_blocked_call_history));
        CallBlockerActivity screen = JobSteps.launch(CallBlockerActivity.class, nextStarted()).get();
        GameBoostTest.waitFor(() -> row(screen, "5550100") > 0);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.e9);
        onMain(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.findViewHolderForAdapterPosition(row(screen, "5550100")).itemView.performClick();
        });
        onMain(() -> screen.findViewById(R.id.e7).performClick());
        assertEquals(-1, row(screen, "5550100"));

        // Reopened, the screen lists the other number but not the removed one.
        onMain(() -> shadowOf(page).clickMenuItem(R.id.menu_item_blocked_call_history));
        CallBlockerActivity again = start(CallBlockerActivity.class, nextStarted());
        GameBoostTest.waitFor(() -> row(again, "5550111") > 0);
        assertTrue(row(again, "5550111") > 0);
        assertEquals(-1, row(again, "5550100"));
    }

    @Test
    public void typedNumberIsBlackListedButCallsAreNotBlockedOnThisSdk() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS);
        // The drawer lists the call assistant only below Android 9, so the page is started as "am start -n" does.
        SettingsToolbarActivity page = start(SettingsToolbarActivity.class, new Intent(app, SettingsToolbarActivity.class));
        onMain(() -> page.findViewById(2131362617).performClick());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's other choice types the number in.
        onMain(() -> dialog.findViewById(R.id.ln).performClick());
        Intent input = nextStarted();
        assertEquals(NumberInputActivity.class.getName(), input.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        NumberInputActivity numberInput = start(NumberInputActivity.class, input);
        onMain(() -> {
            ((EditText) numberInput.findViewById(R.id.et_add_number)).setText("5550100");
            numberInput.findViewById(R.id.btn_action).performClick();
        });
        assertTrue(numberInput.isFinishing());
        assertEquals(Collections.singletonList("5550100"), BlockListManager.getBlackList());
        // The page's observer of the black list reloads its rows on a worker thread.
        for (int i = 0; i < 50 && !listed(page, "5550100"); i++) {
            pause();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(listed(page, "5550100"));

        // From Android 9 on the code keeps the call assistant off, so the app starts no blocker:
        // a call from the listed number rings through, is not logged and no after-call screen follows.
        assertFalse(CallAssistantUtils.isCallAssistantEnabled());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        onMain(() -> shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100"));
        onMain(() -> shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "5550100"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(BlockListManager.getBlockedCalls().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void spamAlertReusedForANewCallShowsAndBlocksTheNewNumber() {
        BlockListManager.addToBlackList(Collections.singletonList("5550100"));
        ActivityController<CallSpamAlertActivity> alert = JobSteps.launch(CallSpamAlertActivity.class, spamAlert("5550100"));
        onMain(() -> alert.newIntent(spamAlert("5550111")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5550111", ((TextView) dialog.findViewById(R.id.boost_notification_name)).getText().toString());
        // The new number is not blocked, so a tap on the block button blocks it.
        onMain(() -> dialog.findViewById(R.id.block_button).performClick());
        assertTrue(BlockListManager.getBlackList().contains("5550111"));
        assertTrue(BlockListManager.getBlackList().contains("5550100"));
    }

    private Intent spamAlert(String number) {
        return new Intent(app, CallSpamAlertActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("EXTRA_KEY_NUMBER", number);
    }

}
