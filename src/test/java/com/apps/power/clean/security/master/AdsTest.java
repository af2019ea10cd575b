package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.pause;
import static com.apps.power.clean.security.master.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A config value reaches the ad code that asks for it, and a placement that gets no ad goes on
 * without one. The shipped config gives the auto booster an ad a day; the booster requests its express
 * ad, the stand-in fills none, and the booster ends with its toast instead.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void autoBoosterAdLimitFromShippedConfigRequestsAnAdThatIsNotFilled() {
        AutoBoosterActivity booster = start(AutoBoosterActivity.class, new Intent(app, AutoBoosterActivity.class));
        assertNotNull("the express ad is requested", booster.adView);

        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            pause();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertFalse("no ad was filled", booster.adReady);
        assertEquals("no ad placed", 0, booster.adFrame.getChildCount());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(booster.isFinishing());
    }
}
