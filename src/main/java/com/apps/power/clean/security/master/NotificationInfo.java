/*
 * Holds the fields of one notification as public values that callers set directly. The
 * three-argument constructor fills only the package, the post time and the Notification object.
 */
package com.apps.power.clean.security.master;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

public final class NotificationInfo {
    public long id;
    public String title;
    public String text;
    public String subText;
    public String packageName;
    public String appName;
    public Drawable icon;
    public long postTime;
    public PendingIntent contentIntent;
    public Notification notification;
    public int remindStatus;
    public String bigPicturePath;

    public NotificationInfo() {
    }

    public NotificationInfo(String pkg, long postTime, Notification notifi) {
        this.packageName = pkg;
        this.notification = notifi;
        this.postTime = postTime;
    }

    /**
     * Equality depends on id alone, so two instances with the same id are equal whatever their
     * other fields hold.
     */
    @Override
    public final boolean equals(Object that) {
        return that instanceof NotificationInfo && id == ((NotificationInfo)that).id;
    }
}
