package com.apps.power.clean.security.master;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installs via {@link #installMainThreadGuard()}, tries to guard against many of the more common main thread fatal crashes.
 */
public final class MainThreadGuard {

    private static boolean guardInstalled = false;
    private static boolean logEnabled = false;

    /**
     * Some fatal exceptions thrown on the UI thread are not catchable from normal means. Once the nasty
     * exception gets thrown on the UI thread, the app is already dead. A call to {@link #installMainThreadGuard()}
     * will "take control" of the Android Looper and catch throwables. Those that are matched are suppressed;
     * the rest are rethrown with this loop trimmed from their stack traces.
     */
    public static synchronized void installMainThreadGuard() {
        // Checked and set under the class lock, so the loop is posted at most once per process.
        // Later calls return without posting again.
        if (!guardInstalled) {
            guardInstalled = true;
            // Post to the front so our loop is running immediately; this will "take control" of the
            // UI thread (which is what the Looper represents)
            Handler handler = new Handler(Looper.getMainLooper());
            // Front of the queue makes this runnable the next message the main looper handles, so
            // the nested loop starts before any work already queued.
            handler.postAtFrontOfQueue(new Runnable() {

                @Override
                public final void run() {
                    // Infinite loop
                    while (true) {
                        // Each pass re-enters Looper.loop(). After a suppressed throwable the
                        // while loop re-enters it, so the main thread keeps handling messages.
                        try {
                            // Re-enters the looper here. This means that an exception would cause us to
                            // unwind the stack all the way out of Looper.loop()
                            Looper.loop();
                        } catch (Throwable e) {
                            // <p><b>rule:</b><br> a null class is going to have no other interesting info</p>
                            if (null == e.getClass()) {
                                trimStackTrace(e, this);
                                throw e;
                            }

                            // Every rule below matches on the message, so a throwable without one
                            // is always rethrown.
                            if (null == e.getMessage()) {
                                trimStackTrace(e, this);
                                throw e;
                            }

                            boolean ignore = false;

                            String clazz = e.getClass().getName();
                            String msg = e.getMessage();

                            // View$1; android.view.View
                            // com.android.internal.policy.DecorView
                            // com.android.internal.policy.impl.PhoneWindow$DecorView
                            if ("android.view.WindowManager$BadTokenException".equals(clazz)) {
                                // Rules match by substring. Any message that contains these
                                // fragments is suppressed, whatever text surrounds them.
                                if (msg.contains("Unable to add window -- token android.os.BinderProxy")) {
                                    ignore = true;
                                } else if (TextUtils.equals(Build.MANUFACTURER, "Philips")
                                    && msg.contains("Unable to add window android.view.ViewRootImpl")
                                    && msg.contains("permission denied for window type")) {
                                    ignore = true;
                                }
                            }

                            if ("RemoteServiceException".equals(e.getClass().getSimpleName())
                                && msg.contains("Bad notification posted from package")) {
                                ignore = true;
                            }
                            // This rule has no class condition, so a throwable of any type whose
                            // message holds this phrase is suppressed.
                            if (msg.contains("can't deliver broadcast")) {
                                ignore = true;
                            }
                            if (msg.contains("not attached to window manager")
                                && msg.contains("View=com.android.internal.policy.PhoneWindow$DecorView")) {
                                ignore = true;
                            }

                            if (msg.contains("not attached to window manager")
                                && msg.contains("View=com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                                ignore = true;
                            }

                            // Applies only when Build.MANUFACTURER is exactly "Philips".
                            // TextUtils.equals is case-sensitive.
                            if (TextUtils.equals(Build.MANUFACTURER, "Philips")
                                && msg.contains("View=DecorView")
                                && msg.contains("not attached to window manager")) {
                                ignore = true;
                            }

                            if (!ignore) {
                                // If we get an exception we are going to have to re-throw it to kill
                                // the app. However, we remove this thread from the stack trace
                                trimStackTrace(e, this);
                                // Rethrown - normal behavior preserved, we just remove this thread from
                                // the stack trace
                                throw e;
                            }

                            // To get here means that we would have normally re-thrown. We have instead
                            // suppressed this exception by reentering loop()
                            new StringBuilder("Main thread Throwable ignored: ").append(e);
                            // This try keeps an Exception thrown while trimming or reporting
                            // inside this catch, so the loop is re-entered. An Error thrown here
                            // still escapes.
                            try {
                                trimStackTrace(e, this);
                                // Do what the caught would have done
                                e.printStackTrace();
                                ErrorReporter.getInstance().report(e);
                            } catch (Exception ex) {
                                // Failures while handling a suppressed exception are ignored
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Trims the cause chain first, then this throwable. The check against getCause() only stops a
     * throwable that names itself as cause. In each throwable only the first frame whose class
     * matches removeTarget's class is dropped. The break right after remove also keeps the
     * for-each from reading the list after it has changed.
     */
    private static void trimStackTrace(Throwable throwable, Object removeTarget) {
        if (throwable == null)
            return;

        // Recurse on causes
        if (throwable.getCause() != null && throwable.getCause() != throwable) {
            trimStackTrace(throwable.getCause(), removeTarget);
        }

        // Edit this throwable to remove this thread
        List<StackTraceElement> stackTrace = new ArrayList<>(Arrays.asList(throwable.getStackTrace()));
        for (StackTraceElement e: stackTrace) {
            if (TextUtils.equals(removeTarget.getClass().getName(), e.getClassName())) {
                stackTrace.remove(e);
                StringBuilder builder = new StringBuilder(throwable.toString());
                builder.append(" removed trace at ");
                builder.append(e.toString());
                break;
            }
        }

        // The trimmed copy replaces the throwable's stack trace in place, so the rethrown or
        // reported throwable carries it.
        throwable.setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));
    }
}
