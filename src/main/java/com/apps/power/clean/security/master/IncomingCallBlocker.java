/*
 * Watches the phone's call state, ends ringing calls that the user's block rules match, and
 * reports each finished call to a CallBlockListener. A single instance is created lazily through
 * Holder. Its constructor registers phoneStateListener and, without call permissions, a receiver
 * that re-registers it after the app's permission broadcast. On ringing, the rules run in a fixed
 * order and each block is logged in BlockListManager before endIncomingCall. On the move back to
 * idle, the listener gets the blocked flag and number, then shows a notification for a blocked
 * call or, for other calls, starts the call-idle screen a second later.
 */
package com.apps.power.clean.security.master;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import android.support.v4.app.NotificationCompat;
import android.telecom.TelecomManager;
import android.os.Build;
import com.bridazo.test.module.callassistant.callidlealert.CallIdleActivityHelper;
import com.bridazo.test.module.callassistant.callidlealert.CallIdleRunnable;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IncomingCallBlocker {
    CallBlockListener listener;

    TelephonyManager telephonyManager;

    IncomingCallView incomingCallView;

    /**
     * True from a successful end until the next idle report, which passes it on and then clears
     * it; volatile because the unknown-number worker thread writes it.
     */
    volatile boolean blocked;

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Written only as -1 when a ringing call is seen with the blocker enabled and never reset,
        // so every report after that carries -1 and earlier ones carry 0.
        private int lastCallType;
        // The number from the last ringing or off-hook event, used at idle when the idle event
        // itself carries none.
        private String phoneNumber;

        @Override
        public final void onCallStateChanged(final int state, final String incomingNumber) {
            new StringBuilder("state ").append(state).append(" comingCallNumber ").append(incomingNumber).append(" phoneNumber ").append(phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Acts only on a change into idle, so an idle event arriving while already
                    // idle sends nothing.
                    if (callState != TelephonyManager.CALL_STATE_IDLE) {
                        callState = TelephonyManager.CALL_STATE_IDLE;
                        // The report uses the idle event's own number if present. Without call
                        // permissions, the empty number is passed as is. With permissions, the
                        // remembered number is used, and nothing is reported if that is empty too.
                        if (!TextUtils.isEmpty(incomingNumber)) {
                            if (listener != null) {
                                listener.onCallHandled(blocked, lastCallType, incomingNumber);
                            }
                        } else if (!CallAssistantUtils.hasCallPermissions()) {
                            if (listener != null) {
                                listener.onCallHandled(blocked, lastCallType, incomingNumber);
                            }
                        } else {
                            new StringBuilder("hasCallPermission number = ").append(phoneNumber);
                            if (!TextUtils.isEmpty(phoneNumber) && listener != null) {
                                listener.onCallHandled(blocked, lastCallType, phoneNumber);
                            }
                        }
                        phoneNumber = null;
                        blocked = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (callState != TelephonyManager.CALL_STATE_OFFHOOK) {
                        callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    }
                    phoneNumber = incomingNumber;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    callState = TelephonyManager.CALL_STATE_RINGING;
                    phoneNumber = incomingNumber;
                    // Nothing is checked or blocked when the blocker setting is off; the state and
                    // number above are still recorded for the idle report.
                    if (DeviceUtils.isCallBlockerEnabled(AppContext.getContext())) {
                        lastCallType = -1;
                        List<String> whiteList = BlockListManager.getWhiteList();
                        // A whitelisted number returns before any rule runs, so it is never
                        // blocked, even with block-all on.
                        for (final String number : whiteList) {
                            if (PhoneNumberUtils.compare(number, incomingNumber)) {
                                return;
                            }
                        }
                        // Rules run in this order: block all, private or non-numeric numbers, the
                        // blacklist, and finally unknown numbers; the first match logs and ends
                        // the call, and no later rule is checked.
                        if (BlockListManager.PreferenceStore.getBoolean("PREF_KEY_BLOCK_ALL_NUMBERS")) {
                            BlockListManager.addBlockedCall(incomingNumber);
                            blocked = endIncomingCall();
                        } else {
                            if (BlockListManager.PreferenceStore.getBoolean("PREF_KEY_BLOCK_PRIVATE_NUMBERS")) {
                                if (TextUtils.isEmpty(incomingNumber)) {
                                    BlockListManager.addBlockedCall("PRIVATE_NUMBER");
                                    blocked = endIncomingCall();
                                    return;
                                }
                                // Anything that is not a plain number counts as a private number
                                final Pattern compile = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
                                // Spaces are removed before matching. Example: "+1 555 0100"
                                // becomes "+15550100" and matches, so checking goes on; "555-0100"
                                // fails because of the inner dash and is logged as PRIVATE_NUMBER.
                                final Matcher matcher = compile.matcher(incomingNumber.replaceAll(" ", ""));
                                if (!matcher.matches()) {
                                    BlockListManager.addBlockedCall("PRIVATE_NUMBER");
                                    blocked = endIncomingCall();
                                    return;
                                }
                            }
                            final List<String> blackList = BlockListManager.getBlackList();
                            for (final String number2 : blackList) {
                                if (PhoneNumberUtils.compare(number2, incomingNumber)) {
                                    BlockListManager.addBlockedCall(incomingNumber);
                                    blocked = endIncomingCall();
                                    return;
                                }
                            }
                            if (BlockListManager.PreferenceStore.getBoolean("PREF_KEY_BLOCK_UNKNOWN_NUMBERS")) {
                                // The contact lookup runs on a new thread. When it finishes, the
                                // call is ended only if the number still has no contact name and
                                // callState is still ringing, so a call answered or ended during
                                // the lookup is left alone.
                                new Thread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (TextUtils.isEmpty(CallAssistantUtils.getContactName(incomingNumber))
                                                && callState == TelephonyManager.CALL_STATE_RINGING) {
                                            BlockListManager.addBlockedCall(incomingNumber);
                                            // blocked is raised before the attempt and put back to
                                            // false if endIncomingCall reports failure; the call
                                            // is logged either way.
                                            blocked = true;
                                            if (!endIncomingCall()) {
                                                blocked = false;
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                    break;
            }
        }
    };

    volatile int callState  = TelephonyManager.CALL_STATE_IDLE;

    BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // After the app's permission broadcast, the listener is cleared and registered again;
            // the receiver then unregisters itself, so this runs once.
            if (TextUtils.equals(intent.getAction(), "CALL_PERMISSION_RECEIVER_ACTION")) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                startListening();
                AppContext.getContext().unregisterReceiver(permissionReceiver);
            }
        }
    };

    public static final class Holder {
        /**
         * Created on the first getInstance call, when the JVM first initializes Holder, so the
         * constructor's registrations happen once.
         */
        private static final IncomingCallBlocker instance = new IncomingCallBlocker();

        public static IncomingCallBlocker getInstance() {
            return instance;
        }
    }

    private IncomingCallBlocker() {
        telephonyManager = (TelephonyManager) AppContext.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        startListening();
        if (!CallAssistantUtils.hasCallPermissions()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("CALL_PERMISSION_RECEIVER_ACTION");
            AppContext.getContext().registerReceiver(permissionReceiver, filter);
        }
        incomingCallView = new IncomingCallView(AppContext.getContext());
        listener = new CallBlockListener() {
            // Created with the constructor, so it posts to the looper of the thread that first
            // calls getInstance.
            private Handler handler = new Handler();

            @Override
            public final void onCallHandled(final boolean handled, final int callType, final String number) {
                // Cancels any idle screen still pending from an earlier call, so only the latest
                // finished call can show it.
                handler.removeCallbacksAndMessages(null);
                // A blocked call shows a notification when that setting is on, and never gets the
                // idle screen; other calls get the idle screen after one second.
                if (handled) {
                    if (DeviceUtils.isBlockNotificationEnabled(AppContext.getContext())) {
                        new EmptyPlaceholder();
                        final Intent intent = new Intent(AppContext.getContext(), CallBlockerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
                        final List<CallAssistantUtils.CallRecordKey> blockedCalls = BlockListManager.getBlockedCalls();
                        int n = 0;
                        final long lastShownTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getLong("PREF_KEY_CALL_BLOCKER_ACTIVITY_LAST_SHOWN_TIME", 0L);
                        // Count calls blocked since the screen was last opened, or else those from today
                        if (DateUtil.isToday(lastShownTime)) {
                            // Example: if the screen was last opened today at 10:00 and calls were
                            // blocked at 09:00, 11:00 and 12:00, then n = 2; if it was last opened
                            // yesterday, all three of today's calls count and n = 3.
                            final Iterator<CallAssistantUtils.CallRecordKey> iterator = blockedCalls.iterator();
                            while (iterator.hasNext()) {
                                n = (iterator.next().timestamp > lastShownTime ? n + 1 : n);
                            }
                        } else {
                            final Iterator<CallAssistantUtils.CallRecordKey> iterator2 = blockedCalls.iterator();
                            while (iterator2.hasNext()) {
                                n = (DateUtil.isToday(iterator2.next().timestamp) ? n + 1 : n);
                            }
                        }
                        final String quantityString = AppContext.getContext().getResources().getQuantityString(R.plurals.g, n, n);
                        final VectorDrawableCompat icon = VectorDrawableCompat.create(AppContext.getContext().getResources(), R.drawable.ha, null);
                        final RemoteViews views = new RemoteViews(AppContext.getContext().getPackageName(), 2131493286);
                        views.setTextViewText(2131362033, quantityString);
                        views.setTextViewText(2131362030, AppContext.getContext().getResources().getString(2131820697));
                        views.setImageViewBitmap(2131362032, BitmapUtils.drawableToBitmap(icon));
                        final NotificationCompat.Builder builder = NotificationChannelUtils.createNotificationBuilder(AppContext.getContext(), "CallAssistant");
                        final NotificationCompat.Builder configured = builder.setSmallIcon(R.drawable.ne).setWhen(0L);
                        configured.setAutoCancel(true);
                        configured.setContent(views).setContentIntent(PendingIntent.getActivity(AppContext.getContext(), 101, intent, 134217728));
                        ((NotificationManager) AppContext.getContext().getSystemService("notification")).notify(16062, builder.build());
                        Analytics.logEvent("Notification_CallAss_Block_Send");
                        return;
                    }
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The idle-screen work runs on a new thread and gets the call type and
                        // number from the report.
                        new Thread(new CallIdleRunnable(new CallIdleActivityHelper(), callType, number)).start();
                    }
                }, 1000L);
            }
        };

    }
    final void startListening() {
        // Called from the constructor, and again by the permission receiver after it clears the
        // registration.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // Ends the ringing call through the hidden ITelephony interface
    final boolean endIncomingCall() {
        boolean ended = false;
        try {
            // From API 28, TelecomManager.endCall's result is returned directly. Below that, the
            // reflective call counts as success if it throws nothing, and any exception gives
            // false.
            if (Build.VERSION.SDK_INT >= 28) { return ((TelecomManager) AppContext.getContext().getSystemService(Context.TELECOM_SERVICE)).endCall(); }
            final Method declaredMethod = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            Object telephony = declaredMethod.invoke(telephonyManager, new Object[0]); telephony.getClass().getMethod("endCall").invoke(telephony);
            ended = true;
        } catch (Exception ex) {
        }
        return ended;
    }

    public interface CallBlockListener {
        void onCallHandled(boolean handled, int callType, String number);
    }
}
