/*
 * Helpers for the call assistant: contact lookups through the contacts provider, permission
 * checks, remote-config switches, placing calls, and two value classes. Each provider query closes
 * its cursor in a finally block and turns an exception into a fallback result, so callers get "",
 * an empty or partial list, or true from hasNoContacts instead of a thrown error.
 * hasCallPermissions combines isGranted checks and is what both permission screens use to decide
 * success. getDisplayName builds on getContactName. The methods use AppContext.getContext() rather
 * than taking a Context.
 */
package com.apps.power.clean.security.master;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public final class CallAssistantUtils {
    /**
     * Queries PhoneLookup.CONTENT_FILTER_URI with the URI-encoded number, so characters such as
     * '+' or '#' survive in the path. Returns "" for empty or null input, for no match, or on any
     * exception.
     */
    public static String getContactName(String number) {
        Cursor cursor = null;
        String contactName = "";
        try {
            if (!TextUtils.isEmpty(number)) {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                cursor = AppContext.getContext().getContentResolver().query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);

                if (cursor != null) {
                    // Only the first row is read when several contacts share the number.
                    if (cursor.moveToFirst()) {
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    }
                }
            }
        } catch (Exception e) {
            contactName = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactName;
    }

    public static void loadContactPhoto(final ImageView imageView, String photoUri) {
        // The default avatar is set first, so the view shows it when photoUri is empty or loading
        // fails.
        Drawable drawable = VectorDrawableCompat.create(AppContext.getContext().getResources(), R.drawable.default_contact_avatar_lollipop, null);
        imageView.setImageDrawable(drawable);

        if (!TextUtils.isEmpty(photoUri)) {
            Context context = AppContext.getContext();
            // try-with-resources closes the stream even when decoding throws; failures are only
            // printed and the default avatar stays.
            try (java.io.InputStream in = context.getContentResolver().openInputStream(Uri.parse(photoUri))) {
                    Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                    ImageView imageView2 = imageView;
                    imageView2.setImageBitmap(ScreenUtils.createRoundBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A value key whose identity is prefix, suffix and timestamp; label, group and detail are
     * carried along but ignored by equals and hashCode.
     */
    public static final class CallRecordKey {
        public String label;
        public String prefix;
        public String suffix;
        public String group;
        public long timestamp;
        public String detail;
        /**
         * Lazily filled hash where 0 means not yet computed. The hashed fields are public and
         * mutable, so they must not change after the first hashCode call or the cached value goes
         * stale.
         */
        private volatile int hashCache;

        public CallRecordKey() {
            label = "";
            prefix = "";
            suffix = "";
            group = "";
            detail = "";
        }

        /**
         * Parses "timestamp/suffix": "1500/abc" gives timestamp 1500 and suffix "abc", and empty
         * or null input gives a blank key. A string without '/' makes substring(0, -1) throw, and
         * a non-numeric timestamp throws NumberFormatException; neither is caught here.
         */
        public static CallRecordKey fromString(String string) {
            CallRecordKey callRecordKey;
            if (TextUtils.isEmpty(string)) {
                callRecordKey = new CallRecordKey();
            } else {
                // Splitting happens at the first slash, so "1500/a/b" keeps "a/b" as the suffix.
                int index = string.indexOf("/");
                long timestamp = Long.parseLong(string.substring(0, index));
                String suffix = string.substring(index + 1);
                callRecordKey = new CallRecordKey();
                callRecordKey.suffix = suffix;
                callRecordKey.timestamp = timestamp;
                callRecordKey.prefix = "";
                callRecordKey.group = "";
            }
            return callRecordKey;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean ret = false;

            if (obj == this) {
                ret = true;
            } else if (obj instanceof CallRecordKey) {
                CallRecordKey callRecordKey = (CallRecordKey) obj;
                ret = TextUtils.equals(prefix, callRecordKey.prefix) &&
                        TextUtils.equals(suffix, callRecordKey.suffix) &&
                        timestamp == callRecordKey.timestamp;
            }
            return ret;
        }

        @Override
        public final int hashCode() {
            int hash;
            if ((hash = this.hashCache) == 0) {
                // 527 is 17*31. With an empty prefix and suffix and timestamp 1: (0+527)*31 =
                // 16337, times 31 is 506447, plus 1 gives 506448. The timestamp is folded by
                // XORing its high and low 32 bits.
                hash = ((this.prefix.hashCode() + 527) * 31 + this.suffix.hashCode()) * 31 + (int)(this.timestamp ^ this.timestamp >>> 32);
                this.hashCache = hash;
            }

            return hash;
        }

        @Override
        public final String toString() {
            // No separator is added: prefix "", timestamp 1500 and suffix "abc" give "1500abc",
            // not the "1500/abc" form that fromString reads.
            return this.prefix + this.timestamp + this.suffix;
        }
    }

    /**
     * Equality and hash use displayName and phoneNumber only; photoUri and selected are ignored.
     */
    public static final class ContactInfo {
        public String displayName;
        public String phoneNumber;
        public String photoUri;
        /**
         * Starts as Boolean.FALSE.
         */
        public Object selected;
        private volatile int hashCache;

        public ContactInfo() {
            displayName = "";
            phoneNumber = "";
            photoUri = "";
            selected = Boolean.FALSE;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean ret = false;

            if (obj == this) {
                ret = true;
            } else if (obj instanceof ContactInfo) {
                ContactInfo contactInfo = (ContactInfo) obj;
                ret = TextUtils.equals(displayName, contactInfo.displayName)
                        && TextUtils.equals(phoneNumber, contactInfo.phoneNumber);
            }
            return ret;
        }

        @Override
        public final int hashCode() {
            int runningTotal;
            if ((runningTotal = hashCache) == 0) {
                // With both fields empty this gives 31*527 = 16337. Both fields must be non-null,
                // since hashCode is called on them directly.
                runningTotal = 31 * (527 + displayName.hashCode()) + phoneNumber.hashCode();
                hashCache = runningTotal;
            }
            return runningTotal;
        }

        @Override
        public final String toString() {
            return displayName + phoneNumber;
        }
    }

    /**
     * Always false on Android 9 (API 28) and above; below that, the remote-config flag at
     * Application/Modules/CallAssistant/IfOpen decides.
     */
    public static boolean isCallAssistantEnabled() {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            result = RemoteConfigReader.getBoolean(true, new String[]{"Application", "Modules", "CallAssistant", "IfOpen"});
        }
        return result;
    }

    /**
     * Returns the first matching row's thumbnail URI, or "" for empty input, no match or an
     * exception. When that column is null, cursor.getString yields null, so callers should test
     * with TextUtils.isEmpty as loadContactPhoto does.
     */
    public static String getContactPhotoUri(String number) {
        String photoUri = "";
        Cursor cursor = null;

        try {
            if (!TextUtils.isEmpty(number)) {
                Context context = AppContext.getContext();
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            photoUri = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoUri;
    }

    public static List<CallAssistantUtils.ContactInfo> getAllContacts() {
        Cursor cursor = null;
        List<CallAssistantUtils.ContactInfo> contactInfoList = new ArrayList<CallAssistantUtils.ContactInfo>();
        try {
            // The query returns one row per phone number, so a contact with two numbers produces
            // two entries.
            cursor = AppContext.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI}, null, null, null);
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    CallAssistantUtils.ContactInfo contactInfo = new CallAssistantUtils.ContactInfo();
                    contactInfo.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    contactInfo.phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contactInfo.photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // A null number becomes "" before the name fallback, so displayName and
                    // phoneNumber are never null and ContactInfo.hashCode cannot fail on them;
                    // photoUri may still be null.
                    if (contactInfo.phoneNumber == null) {
                        contactInfo.phoneNumber = "";
                    }

                    if (TextUtils.isEmpty(contactInfo.displayName)) {
                        contactInfo.displayName = contactInfo.phoneNumber;
                    }
                    contactInfoList.add(contactInfo);
                }
            }
        } catch (Exception e) {
            // the contacts read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactInfoList;
    }

    /**
     * 直接打电话
     */
    public static void placeCall(String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials immediately and needs CALL_PHONE; without it startActivity throws
        // SecurityException, which is caught and printed.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        // NEW_TASK is required because the call is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the rows of the phone-number query without reading them; returns true also when the
     * cursor is null or the query throws.
     */
    public static boolean hasNoContacts() {
        Cursor cursor = null;
        int count = 0;

        try {
            cursor = AppContext.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI}, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            // treated as no contacts
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count == 0;
    }

    /**
     * All three permissions must be granted; lacking any one of them, for example only
     * READ_PHONE_STATE, makes the result false.
     */
    public static boolean hasCallPermissions() {
        return isGranted(Manifest.permission.READ_PHONE_STATE)
                && isGranted(Manifest.permission.CALL_PHONE)
                && isGranted(Manifest.permission.READ_CONTACTS);
    }

    /**
     * True unless the no-potential-user flag has been stored; even with the flag set, an enabled
     * remote ExternalAlert switch makes it true. Example: flag true and switch false gives false.
     */
    public static boolean needsCallAssistantAlert() {
        return !PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant_utils")
                .getBoolean("PREF_KEY_CALL_ASSISTANT_NO_POTENTIAL_USER", false) ||
                RemoteConfigReader.getBoolean(false, new String[]{"Application", "Modules", "CallAssistant", "ExternalAlert"});
    }

    /**
     * The check runs against the application context, so the result applies to the app as a whole.
     */
    public static boolean isGranted(String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(AppContext.getContext(), permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** The contact name of the number, or the number itself when no contact has it. */
    public static String getDisplayName(String number) {
        String name = getContactName(number);
        return TextUtils.isEmpty(name) ? number : name;
    }

    /** The after-call alert runs while its reminder switch is on. */
    public static boolean isCallIdleAlertEnabled() {
        return AutoBoosterUtils.isCallReminderOn(AppContext.getContext());
    }
}
