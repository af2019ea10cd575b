/*
 * Serves a small cross-process API for the user-present placement through `ContentProvider.call`,
 * dispatched by method name: register dynamic content, unregister it, or ask whether the user is
 * present. The static helpers `registerDynamicContent` and `isUserPresented` build this provider's
 * URI from the package name and go through `ProviderCalls.call`, so callers reach
 * `UserPresentPlacement` and `UserPresentMonitor` through this provider. Every answer is a boolean
 * in the returned Bundle. An exception prints its stack trace and leaves the key out, and the
 * client helpers then read `false` through their `getBoolean` defaults. The query, insert, update,
 * delete and type methods return null or 0, so only `call` carries data.
 */
package com.apps.power.clean.security.master;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class ContentManager extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String name, String uri, Bundle extras) {
        Bundle result = new Bundle();
        // The class loader must be set before `getParcelable`, so that the Bundle can unmarshal an
        // `IUserPresentDynamicContent` class that belongs to the app rather than the framework.
        if ("METHOD_REGISTER_DYNAMIC_CONTENT".equals(name)) {
            try {
                if (extras != null) {
                    extras.setClassLoader(AppContext.getContext().getClassLoader());
                    IUserPresentDynamicContent dynamicContent = (IUserPresentDynamicContent) extras.getParcelable("EXTRA_KEY_DYNAMIC_CONTENT");
                    // A missing key reads as `false`. The static `registerDynamicContent` helper
                    // below never puts this key, so registrations made through it are never
                    // everlasting.
                    boolean everLasting = extras.getBoolean("EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING", false);
                    result.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", UserPresentPlacement.getInstance().registerDynamicContent(dynamicContent, everLasting));
                } else {
                    result.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
                }
            } catch (Exception e) {
                // On an exception the result Bundle keeps no success key, which the caller reads
                // the same as a failed registration.
                e.printStackTrace();
            }
        } else if ("METHOD_IS_USER_PRESENTED".equals(name)) {
            try {
                boolean isUserPresented = false;
                // `lastNotified` 0 means not present and 1 means present. Any other value falls
                // back to a live check that needs both an unlocked keyguard and a screen that is
                // on. For example, value 2 with the keyguard unlocked and the screen off gives
                // `false`.
                switch (UserPresentMonitor.getInstance().lastNotified) {
                    case 0:
                        isUserPresented = false;
                        break;
                    case 1:
                        isUserPresented = true;
                        break;
                    default:
                        if (!UserPresentMonitor.isKeyguardLocked() && HandlerUtils.isScreenOn()) {
                            isUserPresented = true;
                        }
                }
                result.putBoolean("EXTRA_KEY_IS_USER_PRESENTED", isUserPresented);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("METHOD_UNREGISTER_DYNAMIC_CONTENT".equals(name)) {
            try {
                if (extras != null) {
                    // The class loader is set for the same reason as in the register branch. The
                    // content is matched for removal by whatever `removeDynamicContent` compares.
                    extras.setClassLoader(AppContext.getContext().getClassLoader());
                    IUserPresentDynamicContent dynamicContent = (IUserPresentDynamicContent) extras.getParcelable("EXTRA_KEY_DYNAMIC_CONTENT");
                    boolean succeed = UserPresentPlacement.getInstance().removeDynamicContent(dynamicContent);
                    result.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", succeed);
                } else {
                    result.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    /**
     * Client side of `METHOD_REGISTER_DYNAMIC_CONTENT`. It returns `false` when the call throws,
     * when the returned Bundle is null, or when the success key is missing.
     */
    public static boolean registerDynamicContent(IUserPresentDynamicContent dynamicContent) {
        boolean result = false;
        try {
            Bundle arg = new Bundle();
            arg.putParcelable("EXTRA_KEY_DYNAMIC_CONTENT", dynamicContent);
            Bundle bundle = ProviderCalls.call(buildPlacementUri(AppContext.getContext()), "METHOD_REGISTER_DYNAMIC_CONTENT", null, arg);
            if (bundle != null) {
                result = bundle.getBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Uri buildPlacementUri(final Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".user_present_placement/");
    }

    /**
     * Client side of `METHOD_IS_USER_PRESENTED`. A null Bundle or an exception both give `false`.
     */
    public static boolean isUserPresented() {
        boolean result = false;
        try {
            Bundle bundle = ProviderCalls.call(buildPlacementUri(AppContext.getContext()), "METHOD_IS_USER_PRESENTED", null, null);
            if (bundle != null) {
                result = bundle.getBoolean("EXTRA_KEY_IS_USER_PRESENTED", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
