package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a junk clean the launcher opens the card list done page; it plays its entrance, shrinks the
 * app bar and shows the configured cards; tapping a card opens its feature.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DonePageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    @Test
    public void junkCleanDoneShowsCardList() throws Exception {
        // The junk clean's finish hands its figure to the done page.
        final Object[] host = new Object[1];
        onMain(() -> host[0] = Robolectric.buildActivity(CleanDoneActivity.class).setup().get());
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CardListDoneActivity.class.getName(), intent.getComponent().getClassName());
        final Object[] page = new Object[1];
        onMain(() -> {
            ActivityController<CardListDoneActivity> controller =
                    Robolectric.buildActivity(CardListDoneActivity.class, intent).setup().visible();
            page[0] = controller.get();
        });
        final CardListDoneActivity done = (CardListDoneActivity) page[0];
        // Entrance animation, app bar shrink and the 300 ms card check run.
        idle(4);
        onMain(() -> done.findViewById(R.id.coordinator).requestLayout());
        idle(1);

        assertFalse(done.isFinishing());
        assertTrue("entrance finished and touches unblocked", done.pullDownDetected);
        assertEquals("app bar shrunk over the cards", done.getResources().getDimensionPixelSize(2131165659),
                done.appBarLayout.getLayoutParams().height);
        // The figure the page was started with is drawn in full on its header.
        TextView figure = done.findViewById(2131363216);
        assertEquals(intent.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE").toString(), figure.getText().toString());
        Rect drawn = new Rect();
        assertTrue("figure drawn", figure.isShown() && figure.getGlobalVisibleRect(drawn) && drawn.height() > 0
                && drawn.height() == figure.getHeight() && drawn.width() == figure.getWidth());
        RecyclerView list = done.recyclerView;
        assertTrue("cards shown", list.getAdapter().getItemCount() > 0);
        final int[] children = new int[1];
        onMain(() -> {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            children[0] = list.getChildCount();
        });
        assertTrue("card views laid out", children[0] > 0);

        // Tapping the boost card opens the phone boost.
        int boostCard = -1;
        for (int i = 0; i < ((CardListAdapter) list.getAdapter()).items.size() && boostCard < 0; i++) {
            if (((CardListAdapter) list.getAdapter()).items.get(i) instanceof MemoryBoosterCard) {
                boostCard = i;
            }
        }
        assertTrue("boost card listed", boostCard >= 0);
        final int position = boostCard;
        onMain(() -> {
            list.scrollToPosition(position);
            list.layout(0, 0, 1080, 1920);
            ((SecurityCardViewHolder) list.findViewHolderForAdapterPosition(position)).cardView.performClick();
        });
        assertEquals(MemoryBoostScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The app lock card (offered to unlicensed users) shows its title, summary and action in place.
        int lockCard = -1;
        for (int i = 0; i < ((CardListAdapter) list.getAdapter()).items.size() && lockCard < 0; i++) {
            if (((CardListAdapter) list.getAdapter()).items.get(i) instanceof AppLockDoneCard) {
                lockCard = i;
            }
        }
        assertTrue("app lock card listed", lockCard >= 0);
        final int lockPosition = lockCard;
        final ThreeImageHolder[] lockHolder = new ThreeImageHolder[1];
        onMain(() -> {
            list.scrollToPosition(lockPosition);
            list.layout(0, 0, 1080, 1920);
            lockHolder[0] = (ThreeImageHolder) list.findViewHolderForAdapterPosition(lockPosition);
        });
        assertEquals(app.getString(R.string.applockdonecard_title), lockHolder[0].titleView.getText().toString());
        assertEquals(app.getString(R.string.applockdonecard_summary), lockHolder[0].bodyView.getText().toString());
        assertEquals(app.getString(R.string.applockdonecard_action), lockHolder[0].ctaView.getText().toString());

        // Collapsing the app bar (as a pull on the list does) shrinks the labels without crashing.
        onMain(() -> done.appBarLayout.setExpanded(false, false));
        idle(1);
        assertFalse(done.isFinishing());
    }
}
