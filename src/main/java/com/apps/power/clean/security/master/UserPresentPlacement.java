/*
 * Delivers content at the moment the user becomes present. On each onUserPresent from
 * UserPresentMonitor it first looks at the most recently registered dynamic content: if that one
 * is persistent or was registered within the last 60 seconds, it is refreshed and nothing else
 * runs. Otherwise, for a normal close only, the registered static contents are selected with three
 * priority tables and checked one by one through checkValid2 while dispatching stays true; screen
 * off clears dispatching. The dynamic list is guarded by lock and cleared on each present event.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserPresentPlacement {
    private static volatile UserPresentPlacement instance;
    private ContentList<UserPresentContent> contents = new ContentList<>();

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once a dynamic content was refreshed or a static content was told onUserPresent2 for the
     * current present event; cleared when the next one begins.
     */
    private volatile boolean pendingShow = false;
    private final Object lock = new Object();
    /**
     * Holds the most recent entry first, at most five entries and one per content name; guarded by
     * lock.
     */
    private List<DynamicContentEntry> recentContents = new LinkedList<>();
    volatile boolean dispatching;


    private UserPresentPlacement() {
        UserPresentMonitor.getInstance().addListener(new UserPresentMonitor.UserPresentListener() {
            @Override
            public final void onUserPresent(boolean normalDestroy) {
                synchronized (lock) {
                    pendingShow = false;
                    // Only the newest entry is considered, and the whole list is cleared whether
                    // or not it qualifies. Example: registered at t and present at t + 45 s gives
                    // 45000 ≤ 60000, so it is refreshed; at t + 61 s a non-persistent entry is
                    // simply dropped.
                    if (recentContents != null && !recentContents.isEmpty()) {
                        DynamicContentEntry entry = (DynamicContentEntry) recentContents.get(0);
                        if (entry.content != null
                                && (entry.persistent || System.currentTimeMillis() - entry.registeredAt <= 60000)) {
                            new StringBuilder("UserPresentPlacement call onUserPresent on dynamic content: ").append(entry.content.getContentName());
                            entry.content.refreshContent();
                            recentContents.clear();
                            pendingShow = true;
                            return;
                        }
                        recentContents.clear();
                    }
                }
                // An abnormal charging-screen close stops here, after the dynamic list was already
                // handled.
                if (!normalDestroy) {
                    return;
                }
                ContentList.Selection selection = contents.select(new PlacementRequest("UserPresent",
                        null).withPriorities(
                        new UserPresentReportPriorities(),
                        new UserPresentReminderPriorities(),
                        new UserPresentFallbackPriorities()));
                // Must be set before the walk, since checkNextContent stops when it is false.
                dispatching = true;
                final Iterator iterator = selection.items.iterator();
                final UserPresentCallback callback = new UserPresentCallback() {
                    @Override
                    public void onContentValid(UserPresentContent content) {
                        // Null content is ignored; a valid one is reported under UserPresent with
                        // its own name before it is notified.
                        if (content != null) {
                            new PlacementRequest("UserPresent", content.getContentName()).send();
                            content.onUserPresent2();
                            pendingShow = true;
                        }
                    }
                };
                checkNextContent(UserPresentPlacement.this, iterator, callback);
            }

            @Override
            public final void onScreenOff() {
                // Stops a validity walk still in progress at its next step.
                dispatching = false;
            }
        });
    }

    public static UserPresentPlacement getInstance() {
        if (instance == null) {
            synchronized (UserPresentPlacement.class) {
                if (instance == null) {
                    instance = new UserPresentPlacement();
                }
            }
        }
        return instance;
    }

    // Asks the next content in priority order whether it is valid; continues in the callback if not.
    static void checkNextContent(UserPresentPlacement placement, Iterator iterator, UserPresentCallback callback) {
        if (placement.dispatching && iterator.hasNext()) {
            UserPresentContent content = (UserPresentContent) iterator.next();
            content.checkValid2(new UserPresentPlacementValidityCallback(placement, content, callback, iterator));
        }
    }

    public final void addContent(UserPresentContent content) {
        contents.add(content);
    }

    final boolean removeDynamicContent(IUserPresentDynamicContent dynamicContent) {
        synchronized (lock) {
            int i = 0;
            // Removes only the first entry whose name matches; TextUtils.equals also treats two
            // null names as equal.
            while (i < recentContents.size()) {
                if (TextUtils.equals(dynamicContent.getContentName(),
                        ((DynamicContentEntry) recentContents.get(i)).content.getContentName())) {
                    recentContents.remove(i);
                    return true;
                }
                i++;
            }
            return false;
        }
    }

    final boolean registerDynamicContent(IUserPresentDynamicContent dynamicContent, boolean persistent) {
        new StringBuilder("UserPresentPlacement registerDynamicContent: ")
                .append(dynamicContent.getContentName());
        synchronized (this.lock) {
            int i = 0;
            // Drops an existing entry with the same name, so re-registering moves it to the front
            // with a fresh timestamp and flag: [A, B, C] plus C gives [C, A, B].
            while (i < this.recentContents.size()) {
                if (!TextUtils.equals(
                        dynamicContent.getContentName(),
                        this.recentContents.get(i).content.getContentName())) {
                    i++;
                } else {
                    this.recentContents.remove(i);
                    break;
                }
            }
            this.recentContents.add(0,
                    new DynamicContentEntry(
                            dynamicContent, persistent));
            // Trims the list to five, so a sixth insert pushes out the oldest at index 5: [A..E]
            // plus F gives [F, A, B, C, D].
            if (this.recentContents.size() > 5) {
                this.recentContents.remove(5);
            }
        }
        // Always true; callers cannot tell a replacement from a new entry.
        return true;
    }

    final class DynamicContentEntry {
        IUserPresentDynamicContent content;
        /**
         * Wall-clock registration time, compared with the 60000 ms window on user present.
         */
        long registeredAt;
        /**
         * A persistent entry is used regardless of age.
         */
        boolean persistent;

        DynamicContentEntry(IUserPresentDynamicContent dynamicContent, boolean persistent) {
            this.content = dynamicContent;
            this.registeredAt = System.currentTimeMillis();
            this.persistent = persistent;
        }
    }

    public interface UserPresentCallback {
        void onContentValid(UserPresentContent content);
    }
}
