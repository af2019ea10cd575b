/*
 * Static helpers for the notification organizer. They pull title and text out of a notification,
 * either from its extras Bundle or through reflection over its RemoteViews actions. They also
 * route to the organizer or to its guide, depending on API level, listener access and the enabled
 * pref, and show the overlay hint used while the user is in settings.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public final class NotificationHelper {
    public static String getTitle(Bundle extras) {
        // The big title is preferred, then the regular title, and an empty string is returned if
        // both are empty, so the result is never null.
        return TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TITLE_BIG)) ? TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TITLE)) ? "" : extras.getCharSequence(Notification.EXTRA_TITLE).toString() : extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString();
    }

    public static void openOrganizer(Context context) {
        // Falls back to the guide whenever any condition of isFeatureAvailable fails.
        if (isFeatureAvailable()) {
            Intent intent = new Intent(context, OrganizerBlockActivity.class);
            intent.addFlags(872415232);
            context.startActivity(intent);
            return;
        }
        openGuide(context);
    }

    public static boolean isFeatureAvailable() {
        // API 18 is where notification listener services became available; the app context is used
        // so no caller context is needed.
        return Build.VERSION.SDK_INT >= 18 && NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext()) && OrganizerPrefs.isEnabled();
    }

    // Reads the texts set on the notification's title and text views from the RemoteViews actions.
    @SuppressLint({"UseSparseArrays"})
    public static String[] getRemoteViewTexts(Notification notification) {
        RemoteViews remoteViews;
        RemoteViews remoteViews2 = notification.contentView;
        // The big content view is used only when the normal content view is null and the API is 16
        // or newer.
        if (remoteViews2 == null && Build.VERSION.SDK_INT >= 16) {
            remoteViews = notification.bigContentView;
        } else {
            remoteViews = remoteViews2;
        }
        // Both entries stay null when no view is found or nothing matches.
        String[] strArr = new String[2];
        if (remoteViews != null) {
            try {
                try {
                    HashMap hashMap = new HashMap();
                    // Reads RemoteViews' private action list. Each action's own fields give
                    // "value" and "type", and its superclass gives "viewId". Only actions with all
                    // three present and type 9 or 10 are kept, keyed by view id, so a later action
                    // on the same view overwrites an earlier one.
                    Field declaredField = remoteViews.getClass().getDeclaredField("mActions");
                    declaredField.setAccessible(true);
                    for (Object obj : (List) declaredField.get(remoteViews)) {
                        Field[] declaredFields = obj.getClass().getDeclaredFields();
                        Field[] declaredFields2 = obj.getClass().getSuperclass().getDeclaredFields();
                        Object obj2 = null;
                        Integer num = null;
                        Integer num2 = null;
                        for (Field field : declaredFields) {
                            field.setAccessible(true);
                            if (field.getName().equals("value")) {
                                obj2 = field.get(obj);
                            } else if (field.getName().equals("type")) {
                                num = field.getInt(obj);
                            }
                        }
                        for (Field field2 : declaredFields2) {
                            field2.setAccessible(true);
                            if (field2.getName().equals("viewId")) {
                                num2 = field2.getInt(obj);
                            }
                        }
                        if (obj2 != null && num != null && num2 != null && (num.intValue() == 9 || num.intValue() == 10)) {
                            hashMap.put(num2, obj2.toString());
                        }
                    }
                    // Entry 0 and entry 1 are filled from two fixed view ids and stay null if
                    // those views had no kept action.
                    strArr[0] = (String) hashMap.get(16908310);
                    strArr[1] = (String) hashMap.get(android.R.id.accessibilityActionPageUp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable th) {
            }
        }
        return strArr;
    }

    public static String getText(Bundle extras) {
        // Fallback order: the text, then the text lines joined by newlines, then the subtext, and
        // null if all are empty. For lines {"a","b"} with no text, the result is "a\nb".
        CharSequence charSequence = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (!TextUtils.isEmpty(charSequence)) {
            return charSequence.toString();
        }
        CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        CharSequence charSequence1 = textLines != null ? TextUtils.join("\n", textLines) : null;
        if (!TextUtils.isEmpty(charSequence1)) {
            return charSequence1.toString();
        }
        CharSequence charSequence2 = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
        return !TextUtils.isEmpty(charSequence2) ? charSequence2.toString() : null;
    }

    public static void showOrganizerNotification() {
        // Formats the app name into the hint text and passes 1002 with it to the overlay manager.
        OverlayManager.getInstance().showOverlay(AppContext.getContext(), AppContext.getContext().getString(com.bridazo.test.R.string.notification_organizer_notification_text, AppContext.getContext().getString(com.bridazo.test.R.string.app_name)), 1002);
    }

    public static void openGuide(Context context) {
        Intent intent = new Intent(context, NotificationGuideActivity.class);
        intent.addFlags(872415232);
        context.startActivity(intent);
    }
}
