/*
 * Reads and writes IBinder values in a Bundle on any API level. From API 18 the public
 * Bundle.getBinder and putBinder are called directly. Below that, the nested BinderReflection
 * class holds Method handles for the hidden getIBinder and putIBinder, each looked up at most once
 * and shared by all callers through static fields. A failed lookup or a throwing invoke leaves the
 * handle null. After that, reads return null and writes do nothing for the rest of the process.
 */
package com.apps.power.clean.security.master;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BinderBundleCompat {

    public static IBinder getBinder(final Bundle bundle, final String s) {
        if (Build.VERSION.SDK_INT >= 18) {
            return bundle.getBinder(s);
        }
        return BinderReflection.getBinder(bundle, s);
    }

    public static void putBinder(final Bundle bundle, final String s, final IBinder binder) {
        if (Build.VERSION.SDK_INT >= 18) {
            bundle.putBinder(s, binder);
            return;
        }
        // Before API 18 the hidden Bundle.putIBinder is looked up once and reused
        if (!BinderReflection.putBinderChecked) {
            try {
                (BinderReflection.putBinderMethod = Bundle.class.getMethod("putIBinder", String.class, IBinder.class)).setAccessible(true);
            }
            catch (NoSuchMethodException ex) {}
            // The flag is set even when the lookup threw, so a missing method is not searched for
            // again on later calls.
            BinderReflection.putBinderChecked = true;
        }
        if (BinderReflection.putBinderMethod != null) {
            try {
                BinderReflection.putBinderMethod.invoke(bundle, s, binder);
            }
            catch (InvocationTargetException ex2) {
                // Any failed invoke clears the handle, and the value in this call is not stored.
                // Because putBinderChecked stays true, the method is never looked up again.
                BinderReflection.putBinderMethod = null;
            }
            catch (IllegalAccessException ex3) {
                BinderReflection.putBinderMethod = null;
            }
            catch (IllegalArgumentException ex4) {
                BinderReflection.putBinderMethod = null;
            }
        }
    }

    static final class BinderReflection
    {
        /**
         * A null handle with its flag set means the reflective path is off for good.
         */
        private static Method getBinderMethod;
        private static boolean getBinderChecked;
        /**
         * These are package-private so that BinderBundleCompat.putBinder can share the same cache
         * from outside the nested class.
         */
        static Method putBinderMethod;
        static boolean putBinderChecked;
        
        // Before API 18 the hidden Bundle.getIBinder is looked up once and reused
        public static IBinder getBinder(final Bundle bundle, final String s) {
            if (!BinderReflection.getBinderChecked) {
                try {
                    (BinderReflection.getBinderMethod = Bundle.class.getMethod("getIBinder", String.class)).setAccessible(true);
                }
                catch (NoSuchMethodException ex) {}
                BinderReflection.getBinderChecked = true;
            }
            if (BinderReflection.getBinderMethod != null) {
                try {
                    return (IBinder)BinderReflection.getBinderMethod.invoke(bundle, s);
                }
                catch (InvocationTargetException ex2) {
                    BinderReflection.getBinderMethod = null;
                }
                catch (IllegalAccessException ex3) {
                    BinderReflection.getBinderMethod = null;
                }
                catch (IllegalArgumentException ex4) {
                    BinderReflection.getBinderMethod = null;
                }
            }
            // Reached when the method is absent or its invoke failed; callers cannot tell either
            // case apart from a key that holds no binder.
            return null;
        }
    }
}
