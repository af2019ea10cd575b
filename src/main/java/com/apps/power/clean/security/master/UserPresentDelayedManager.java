/*
 * Schedules boost content one minute after the user becomes present. Each user-present
 * notification from UserPresentMonitor restarts a 60-second timer on the main looper, and screen
 * off cancels it and clears active. When the timer fires outside a started session, the registered
 * contents are selected with three priority maps and checked one at a time through checkValid2,
 * with the iterator and callback carried from step to step. A content handed to the callback is
 * reported with a PlacementRequest and told onUserPresent; clearing active stops the walk.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;

public class UserPresentDelayedManager {
    private static volatile UserPresentDelayedManager instance;
    /**
     * Every delayed check runs on the main thread, since its runnable is posted through this
     * handler.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentList<BoostContentItem> contents = new ContentList<>();
    /**
     * Set when a check begins and cleared on screen off; checkNextContent reads it before each
     * item, so clearing it ends the walk.
     */
    volatile boolean active;
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public final void run() {
            // Nothing is checked while a session is started, and the timer is not re-armed, so
            // that user-present event produces no content.
            if (!SessionManager.getInstance().isSessionStarted()) {
                // Three priority maps keyed by content name go into the selection; a name may
                // appear in more than one map with different values, as JunkWithoutPermission
                // does.
                ContentList.Selection selection =
                        contents.select(new PlacementRequest("UserPresentDelayed", null)
                                .withPriorities(
                                        new HashMap<String, Integer>() {{
                                            put("ExternalPhotoVault", 1000);
                                            put("SpecificApps", 700);
                                            put("JunkWithoutPermission", 650);
                                            put("AppCacheWithPer", 650);
                                            put("FullScanExternal", 250);
                                        }},
                                        new HashMap<String, Integer>() {{
                                            put("BoostExternalUserPresentRamBoost", 900);
                                            put("BoostExternalUserPresentAppBoost", 850);
                                            put("ExternalCpu", 800);
                                            put("ExternalBatteryCooler", 799);
                                            put("BatteryExternalUserPresentDelaydeABatteryOverConsumed", 750);
                                            put("BoostExternalUserPresentMemoryBoost", 700);
                                            put("JunkWithoutPermission", 651);
                                            put("JunkExternalJunkFound", 650);
                                            put("DataThievesExternal", 600);
                                            put("SecurityExternalClipboardOnceADay", 570);
                                            put("SecurityExternalBrowsingHistory", 550);
                                            put("SecurityExternalClipboard", 500);
                                            put("JunkExternalLongTimeNoClean", 450);
                                            put("SecurityExternalSecurity", 350);
                                            put("ExternalDownloadsClean", 200);
                                            put("ExternalDownloadsCleanOnlyOne", 510);
                                        }},
                                        new HashMap<String, Integer>() {{
                                            put("ExternalWhatsAppClean", 240);
                                            put("ExternalPhotoManager", 230);
                                            put("ExternalBigFiles", 220);
                                            put("ExternalFileScan", 200);
                                        }}));

                // Must be set before the walk starts, otherwise checkNextContent would stop at
                // once.
                UserPresentDelayedManager.this.active = true;
                final Iterator iterator = selection.items.iterator();
                final ValidContentCallback callback = new ValidContentCallback() {
                    @Override
                    public final void onContentChecked(BoostContentItem content) {
                        // A null content is ignored; a non-null one is reported under
                        // UserPresentDelayed with its own content name before it is notified.
                        if (content != null) {
                            new PlacementRequest("UserPresentDelayed",
                                    content.getContentName()).send();
                            content.onUserPresent();
                        }
                    }
                };
                checkNextContent(UserPresentDelayedManager.this, iterator, callback);
            }
        }
    };

    private UserPresentDelayedManager() {
        UserPresentMonitor.getInstance().addListener(new UserPresentMonitor.UserPresentListener() {
            @Override
            public final void onUserPresent(boolean normalDestroy) {
                // Removing first keeps a single pending check, so a second unlock within the
                // minute restarts the 60000 ms delay instead of queuing another run. For example,
                // unlocks at 0 s and 40 s lead to one check at 100 s.
                handler.removeCallbacks(checkRunnable);
                handler.postDelayed(checkRunnable, 60000);
            }

            @Override
            public final void onScreenOff() {
                // Clearing active also halts a walk already in progress at its next step.
                active = false;
                handler.removeCallbacks(checkRunnable);
            }
        });
    }

    /**
     * Created on first use. Creating it also registers the listener with UserPresentMonitor, so
     * nothing is scheduled before the first getInstance call.
     */
    public static UserPresentDelayedManager getInstance() {
        if (instance == null) {
            synchronized (UserPresentDelayedManager.class) {
                if (instance == null) {
                    instance = new UserPresentDelayedManager();
                }
            }
        }
        return instance;
    }

    // Asks the next content in priority order whether it is valid; continues in the callback if not.
    static void checkNextContent(UserPresentDelayedManager manager, Iterator iterator, ValidContentCallback callback) {
        // Returning here without calling the callback means nothing is reported once every item
        // was tried or the screen went off.
        if (manager.active && iterator.hasNext()) {
            BoostContentItem item = (BoostContentItem) iterator.next();
            // The answer may come on any thread. UserPresentDelayedValidityCallback moves the next step
            // to the main looper.
            item.checkValid2(new UserPresentDelayedValidityCallback(manager, item, callback, iterator));
        }
    }

    public final void addContent(BoostContentItem content) {
        contents.add(content);
    }

    public interface ValidContentCallback {
        void onContentChecked(BoostContentItem content);
    }
}
