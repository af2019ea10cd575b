/*
 * Keeps a singleton list of alerts and offers the last-seen package to them in priority order when
 * the foreground app switches from another app to a launcher. The foreground listener records
 * currentPackage on most changes and starts a dispatch only on a launcher arrival outside a
 * started session. Each alert answers through a callback whose outcome is handled on the main
 * thread. A true result dismisses that alert, and a false result moves on to the next alert.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ContentDispatcher {
    private String currentPackage;
    private ContentList<ContentAlert> handlers;

    /**
     * Fixed priorities per content name, handed to the handler list's orderBy on every dispatch.
     */
    private static Map<String, Integer> priorities = new HashMap<String, Integer>() {
        {
            this.put("JunkExternalSpecificJunkFound", 200);
            this.put("AppLockExternal", 300);
            this.put("SecurityExternalBrowsingHistory", 100);
            this.put("ExternalPrivateMessage", 1000);
            this.put("SafeBox", 1001);
            this.put("AppBackToLauncherTip", 201);
        }
    };

    private ContentDispatcher() {
        this.handlers = new ContentList();
        ForegroundAppDetector.InstanceHolder.getInstance().addListener(new ForegroundAppDetector.Listener() {
            public final void onAppChanged(String packageName) {
                // The package is only recorded when nothing was recorded before, when the previous
                // app was this app, or when the new app is not a launcher. Dispatch therefore
                // happens only when some other app is left for a launcher, and currentPackage
                // still names that other app when it is offered.
                if(ContentDispatcher.this.currentPackage == null || ContentDispatcher.this.currentPackage.equals(AppContext.getContext().getPackageName()) || !AppUtils.getLauncherPackages().contains(packageName)) {
                    ContentDispatcher.this.currentPackage = packageName;
                } else if(!SessionManager.getInstance().isSessionStarted()) {
                    ContentDispatcher.this.dispatchNext(ContentDispatcher.this.handlers.orderBy(priorities).items.iterator(), ContentDispatcher.this.currentPackage);
                }
            }
        });
    }

    ContentDispatcher(byte unused) {
        this();
    }

    public static ContentDispatcher getInstance() {
        return ContentDispatcher.InstanceHolder.instance;
    }

    // Offers the package to each alert in turn until one of them handles it
    private void dispatchNext(final Iterator<ContentAlert> iterator, final String packageName) {
        if(iterator.hasNext()) {
            final ContentAlert alert = iterator.next();
            alert.show(packageName, new ContentAlert.Callback() {
                public final void onResult(final boolean result) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public final void run() {
                            if(result) {
                                alert.dismiss();
                            } else {
                                ContentDispatcher.this.dispatchNext(iterator, packageName);
                            }

                        }
                    });
                }
            });
        }

    }

    public final void register(ContentAlert alert) {
        this.handlers.add(alert);
    }

    static final class InstanceHolder {
        /**
         * Built when the holder class is first loaded by getInstance(), which is also when the
         * foreground listener gets registered.
         */
        private static final ContentDispatcher instance = new ContentDispatcher((byte)0);
    }
}
