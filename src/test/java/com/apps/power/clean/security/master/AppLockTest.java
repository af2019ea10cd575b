package com.apps.power.clean.security.master;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.power.super_.clean.security.master.LockActivity;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.intruderselfie.IntruderPhotoManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static com.apps.power.clean.security.master.GameBoostTest.waitFor;
import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's guide locks the chosen app with a PIN and a security question; the app coming to
 * the front is covered by the lock screen, a wrong PIN keeps it locked, the right one lets it through.
 * Then the pattern with the intruder selfie, the reset by the security question, and the disguise cover
 * with the fingerprint. Disguise, once on, stays on for the process (AppLockProcessor), so it runs last.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppLockTest {
    private static final String LOCKED = "com.example.chat";

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> T start(Class<T> cls, Intent intent) {
        final Object[] started = new Object[1];
        onMain(() -> started[0] = Robolectric.buildActivity((Class) cls, intent).setup().get());
        ShadowLooper.idleMainLooper();
        return cls.cast(started[0]);
    }

    private Intent nextStarted(Class<?> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View find(View view, Predicate<View> match) {
        for (int i = 0; !match.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return match.test(view) ? view : null;
    }

    private static void typePin(View keyboard, String pin) {
        for (final char digit : pin.toCharArray()) {
            View key = find(keyboard, v -> v instanceof TextView && String.valueOf(digit).contentEquals(((TextView) v).getText()));
            onMain(() -> key.performClick());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void touch(View view, int action, float x, float y) {
        onMain(() -> view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)));
    }

    /** Drags a finger over the given cells (0 to 8, reading order) of the 3 x 3 pattern grid. */
    private static void drawPattern(View grid, int... cells) {
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    grid.getWidth() / 2f + size * (cell % 3 - 1), grid.getHeight() / 2f + size * (cell / 3 - 1));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The chat app is installed, with a launcher entry. */
    private void installChat() {
        PackageInfo info = JobSteps.install(LOCKED, "Chat");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /** The chat app is installed and locked with the given PIN (102) or pattern (101). */
    private void lockChat(int type, String password) {
        installChat();
        onMain(() -> {
            AppLockSettings.setLockType(type);
            AppLockSettings.savePin(type == AppLockSettings.LOCK_TYPE_PIN ? password : "");
            AppLockSettings.savePattern(type == AppLockSettings.LOCK_TYPE_PATTERN ? password : "");
            AppLockSettings.lockApp(LOCKED);
        });
    }

    /** The app monitor found the chat app in front: the lock screen goes over it. */
    private LockActivity lockScreen() {
        shadowOf(app).clearNextStartedActivities();
        onMain(() -> AppLockProcessor.getInstance().startLock("Chat", LOCKED, 0xFF336699));
        return start(LockActivity.class, nextStarted(LockActivity.class));
    }

    @Test
    public void lockedAppInFrontIsLockedUntilRightPin() {
        installChat();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The dashboard's app-lock bar opens the guide; the chat app is picked in its list.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        onMain(() -> main.findViewById(R.id.dash_bar_center).performClick());
        AppLockGuideActivity guide = start(AppLockGuideActivity.class, nextStarted(AppLockGuideActivity.class));
        ViewGroup list = (ViewGroup) guide.findViewById(R.id.apps_recycler);
        View[] chat = new View[1];
        for (int i = 0; i < 50 && chat[0] == null; i++) {
            JobSteps.pause();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            chat[0] = find(list, v -> v.getParent() == list && find(v, t -> t instanceof TextView && "Chat".contentEquals(((TextView) t).getText())) != null);
        }
        onMain(() -> chat[0].performClick());
        onMain(() -> guide.findViewById(R.id.lock_button).performClick());

        // The setup asks for the password: the PIN (instead of the pattern) is typed twice.
        AppLockSetupActivity setup = start(AppLockSetupActivity.class, nextStarted(AppLockSetupActivity.class));
        Intent asked = nextStarted(AppLockPasswordActivity.class);
        AppLockPasswordActivity password = start(AppLockPasswordActivity.class, asked);
        onMain(() -> password.findViewById(R.id.switch_text).performClick());
        typePin(password.findViewById(R.id.keyboard_view), "1397");
        typePin(password.findViewById(R.id.keyboard_view), "1397");
        onMain(() -> shadowOf(setup).receiveResult(asked, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent()));
        assertEquals(LOCKED, String.join(",", AppLockSettings.getLockedPackages()));

        // The guide's security question, then the app lock page turns locking on.
        SecurityQuestionActivity question = start(SecurityQuestionActivity.class, nextStarted(SecurityQuestionActivity.class));
        onMain(() -> {
            ((EditText) question.findViewById(R.id.security_question_answer_edit)).setText("New York");
            question.findViewById(R.id.security_question_save_button).performClick();
        });
        assertTrue(AppLockSettings.isSecurityQuestionSet());
        start(AppLockActivity.class, nextStarted(AppLockActivity.class));
        waitFor(() -> AppLockController.getInstance().turnedOn.get());
        assertTrue(AppLockController.getInstance().turnedOn.get());
        shadowOf(app).clearNextStartedActivities();

        // The locked app comes to the front: the lock screen is started over it.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                LOCKED, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Intent lockIntent = null;
        for (int i = 0; i < 20 && lockIntent == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The monitor polls on its own looper: let it run the polls now due.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("AppSwitchMonitor".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
            lockIntent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals(LOCKED, AppLockProcessor.getInstance().packageName);
        LockActivity lock = start(LockActivity.class, lockIntent);
        View keyboard = lock.findViewById(R.id.pin_keyboard);
        assertTrue(keyboard.isShown());
        assertEquals("Chat", ((TextView) lock.findViewById(R.id.icon_text)).getText().toString());

        // A wrong PIN keeps the app locked; the right PIN sends the lock away and counts the unlock.
        typePin(keyboard, "0000");
        assertFalse(shadowOf(lock).isTaskMovedToBack());
        assertEquals(0, AppLockProcessor.getInstance().prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0));
        typePin(keyboard, "1397");
        assertTrue(shadowOf(lock).isTaskMovedToBack());
        assertEquals(1, AppLockProcessor.getInstance().prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0));
    }

    @Test
    public void patternUnlocksAndWrongPatternsTakeIntruderSelfie() throws InterruptedException {
        lockChat(AppLockSettings.LOCK_TYPE_PATTERN, "0125");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Robolectric's camera hands over an empty picture: let the decoder take it as an image.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        LockActivity lock = lockScreen();
        View pattern = lock.findViewById(R.id.pattern);
        View camera = lock.findViewById(R.id.cameraSurfaceView);

        // Wrong patterns keep the lock; the third (the app's threshold) calls the camera view.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, camera.getVisibility());
            drawPattern(pattern, 0, 3, 6, 7);
        }
        assertFalse(shadowOf(lock).isTaskMovedToBack());
        assertEquals(View.VISIBLE, camera.getVisibility());

        // Its surface comes up: the front camera takes the picture, the photo is stored.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            onMain(() -> callback.surfaceCreated(holder));
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        for (int i = 0; i < 100 && camera.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<IntruderPhotoManager.IntruderPhoto> photos = IntruderPhotoManager.getInstance().getPhotos();
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).path.contains("/Intruder Selfies/" + LOCKED + "_"));

        drawPattern(pattern, 0, 1, 2, 5);
        assertTrue(shadowOf(lock).isTaskMovedToBack());
    }

    @Test
    public void questionPickedFromListKeepsAppLanguage() {
        onMain(() -> LanguageUtils.saveLanguage("de", ""));
        ShadowLooper.idleMainLooper();
        SecurityQuestionActivity question = start(SecurityQuestionActivity.class, new Intent(app, SecurityQuestionActivity.class));
        onMain(() -> question.findViewById(R.id.question).performClick());
        ListView list = (ListView) find(shadowOf(app).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        onMain(() -> list.performItemClick(null, 1, 1));
        assertEquals(question.questions.get(1), ((TextView) question.findViewById(R.id.question)).getText().toString());
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        onMain(() -> LanguageUtils.saveLanguage("", ""));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void securityAnswerResetsForgottenPin() {
        lockChat(AppLockSettings.LOCK_TYPE_PIN, "1397");
        SecurityQuestionActivity question = start(SecurityQuestionActivity.class, new Intent(app, SecurityQuestionActivity.class));
        String asked = ((TextView) question.findViewById(R.id.question)).getText().toString();
        onMain(() -> {
            ((EditText) question.findViewById(R.id.security_question_answer_edit)).setText("New York");
            question.findViewById(R.id.security_question_save_button).performClick();
        });

        // The PIN is forgotten: the lock screen's menu leads to the question.
        LockActivity lock = lockScreen();
        onMain(() -> lock.findViewById(R.id.action_menu).performClick());
        ListView menu = (ListView) find(shadowOf(app).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            final int item = i;
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.action_forget_password) {
                onMain(() -> menu.performItemClick(null, item, item));
            }
        }
        SecurityQuestionResetActivity reset = start(SecurityQuestionResetActivity.class, nextStarted(SecurityQuestionResetActivity.class));
        assertEquals(asked, ((TextView) reset.findViewById(2131363892)).getText().toString());
        EditText answer = (EditText) reset.findViewById(2131363893);

        // A wrong answer is refused; the right one (case and spaces aside) asks for a new PIN.
        onMain(() -> {
            answer.setText("Paris");
            reset.findViewById(2131363890).performClick();
        });
        assertTrue(reset.findViewById(2131363894).isShown());
        assertFalse(reset.isFinishing());
        onMain(() -> {
            answer.setText(" new york");
            reset.findViewById(2131363890).performClick();
        });
        assertTrue(reset.isFinishing());
        AppLockPasswordActivity password = start(AppLockPasswordActivity.class, nextStarted(AppLockPasswordActivity.class));
        typePin(password.findViewById(R.id.keyboard_view), "2468");
        typePin(password.findViewById(R.id.keyboard_view), "2468");
        assertEquals("2468", AppLockSettings.getPinPassword());
        assertEquals(app.getString(2131820632), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slidingDisguiseAwayShowsLockThatFingerprintOpens() {
        lockChat(AppLockSettings.LOCK_TYPE_PIN, "1397");
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        onMain(() -> {
            AppLockSettings.setFingerprintEnabled(true);
            AppLockSettings.enableDisguiseLock();
        });

        // The disguise cover comes first; only sliding its bar to the end shows the real lock.
        LockActivity lock = lockScreen();
        View cover = lock.findViewById(R.id.disguise_container);
        assertTrue(cover.isShown());
        assertNull(lock.findViewById(R.id.pin_keyboard));
        View bar = find(cover, v -> v instanceof SlideBarView);
        touch(bar, MotionEvent.ACTION_DOWN, 2, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() - 2, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 2, bar.getHeight() / 2f);
        assertFalse(cover.isShown());
        assertTrue(lock.findViewById(R.id.pin_keyboard).isShown());

        // An unknown finger keeps the lock, the enrolled one opens the app.
        onMain(() -> fingerprints.authenticationFails());
        assertFalse(shadowOf(lock).isTaskMovedToBack());
        onMain(() -> fingerprints.authenticationSucceeds());
        assertTrue(shadowOf(lock).isTaskMovedToBack());
    }
}
