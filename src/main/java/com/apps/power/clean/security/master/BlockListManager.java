/*
 * Keeps three phone lists in the optimizer_call_assistant preference file: a black list, a white
 * list and a log of blocked incoming calls. Each list is stored as one string joined with "@".
 * Every read splits that string and every write rejoins and saves the whole list. Adds compare
 * numbers with PhoneNumberUtils.compare, so differently formatted forms of one number count as
 * duplicates. Only black-list writes call notifyChange, which is what observers registered through
 * registerObserver for that key can react to.
 */
package com.apps.power.clean.security.master;

import android.database.ContentObserver;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 名单管理器
 */
public final class BlockListManager {
    private static final String BLACK_LIST = "PREF_KEY_BLACK_LIST";
    private static final String WHITE_LIST = "PREF_KEY_WHITE_LIST";
    private static final String INCOMING_CALL_BLOCKED_LIST = "PREF_KEY_INCOMING_CALLS_BLOCKED_LIST";

    /**
     * Splitting an empty string yields one empty element, so that case becomes an empty list: ""
     * gives [] while "123@456" gives ["123", "456"]. The result is a fresh ArrayList that the
     * caller may modify and write back.
     */
    private static List<String> getBlockedCallList() {
        String str = PreferenceStore.getString(INCOMING_CALL_BLOCKED_LIST, "");
        List<String> blockedCalls = new ArrayList<>(Arrays.asList(str.split("@")));
        if (blockedCalls.size() == 1 && TextUtils.isEmpty(blockedCalls.get(0))) {
            blockedCalls.remove(0);
        }
        return blockedCalls;
    }

    public static List<String> getBlackList() {
        String str = PreferenceStore.getString(BLACK_LIST, "");
        List<String> blackList = new ArrayList<>(Arrays.asList(str.split("@")));
        if (blackList.size() == 1 && TextUtils.isEmpty(blackList.get(0))) {
            blackList.remove(0);
        }
        return blackList;
    }

    public static List<String> getWhiteList() {
        String str = PreferenceStore.getString(WHITE_LIST, "");
        List<String> whiteList = new ArrayList<>(Arrays.asList(str.split("@")));
        if (whiteList.size() == 1 && TextUtils.isEmpty(whiteList.get(0))) {
            whiteList.remove(0);
        }
        return whiteList;
    }

    /**
     * Empty numbers are skipped. Accepted numbers are appended to the list being checked, so
     * duplicates within the input are dropped too. The list is saved even when nothing was added.
     */
    public static void addToWhiteList(List<String> numbers) {
        if (numbers.isEmpty()) {
            return;
        }
        List<String> whiteList = getWhiteList();
        for (String number : numbers) {
            if (!TextUtils.isEmpty(number)) {
                boolean exists = false;
                for (String n : whiteList) {
                    if (PhoneNumberUtils.compare(number, n)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    whiteList.add(number);
                }
            }
        }
        PreferenceStore.putString(WHITE_LIST, TextUtils.join("@", whiteList));
    }

    /**
     * Uses the same duplicate check as the white list, then notifies observers of the black-list
     * key after saving.
     */
    public static void addToBlackList(List<String> numbers) {
        if (numbers.isEmpty()) {
            return;
        }
        List<String> blackList = getBlackList();
        for (String number : numbers) {
            if (!TextUtils.isEmpty(number)) {
                boolean exists = false;
                for (String n : blackList) {
                    if (PhoneNumberUtils.compare(n, number)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    blackList.add(number);
                }
            }
        }
        PreferenceStore.putString(BLACK_LIST, TextUtils.join("@", blackList));
        PreferenceStore.notifyChange(BLACK_LIST);
    }

    public static void removeFromBlackList(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        List<String> blackList = getBlackList();
        // Removes only the first stored entry matching the number. The break ends the for-each
        // loop right after the removal, which an ArrayList iterator needs to avoid
        // ConcurrentModificationException.
        for (String phone : blackList) {
            if (PhoneNumberUtils.compare(number, phone)) {
                blackList.remove(phone);
                break;
            }
        }
        PreferenceStore.putString(BLACK_LIST, TextUtils.join("@", blackList));
        PreferenceStore.notifyChange(BLACK_LIST);
    }

    /**
     * A stored call matches only when its suffix compares equal as a phone number and its
     * timestamp is identical, so two blocks of one number are told apart by time.
     */
    public static void removeBlockedCalls(List<CallAssistantUtils.CallRecordKey> callsToDelete) {
        if (callsToDelete.isEmpty()) {
            return;
        }
        List<String> blockedCalls = getBlockedCallList();
        for (CallAssistantUtils.CallRecordKey callKey : callsToDelete) {
            for (int i = blockedCalls.size() - 1; i >= 0; i -= 1) {
                String call = blockedCalls.get(i);
                CallAssistantUtils.CallRecordKey storedKey = CallAssistantUtils.CallRecordKey.fromString(call);
                if (PhoneNumberUtils.compare(storedKey.suffix, callKey.suffix) &&
                        storedKey.timestamp == callKey.timestamp) {
                    blockedCalls.remove(call);
                }
            }
        }
        PreferenceStore.putString(INCOMING_CALL_BLOCKED_LIST, TextUtils.join("@", blockedCalls));
    }

    public static void addBlockedCall(String number) {
        if (!TextUtils.isEmpty(number)) {
            List<String> blockedCalls = getBlockedCallList();
            // Entries take the form milliseconds, slash, number. They go in at index 0, so the
            // stored list stays newest first.
            String blockedCall = System.currentTimeMillis() + "/" + number;
            blockedCalls.add(0, blockedCall);
            PreferenceStore.putString(INCOMING_CALL_BLOCKED_LIST, TextUtils.join("@", blockedCalls));
        }
    }

    /**
     * Parses each stored entry into a CallRecordKey in stored order, newest first; an empty store
     * gives an empty list.
     */
    public static List<CallAssistantUtils.CallRecordKey> getBlockedCalls() {
        List<CallAssistantUtils.CallRecordKey> history = new ArrayList<>();
        String[] calls = PreferenceStore.getString(INCOMING_CALL_BLOCKED_LIST, "").split("@");
        if (calls.length == 1 && TextUtils.isEmpty(calls[0])) {
            return history;
        }
        for (String call : calls) {
            history.add(CallAssistantUtils.CallRecordKey.fromString(call));
        }
        return history;
    }

    /**
     * Observers watch the same preference file that the lists are written to, selected by key.
     */
    public static void registerObserver(ContentObserver observer, String key) {
        com.apps.power.clean.security.master.PreferenceStore.registerObserver(AppContext.getContext(), observer, "optimizer_call_assistant", key);
    }

    /**
     * Routes every read and write to the optimizer_call_assistant store; getBoolean falls back to
     * false for an absent key.
     */
    public final static class PreferenceStore {
        private static String getString(String key, String defValue) {
            return com.apps.power.clean.security.master.PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getString(key, defValue);
        }

        private static void notifyChange(String key) {
            com.apps.power.clean.security.master.PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").notifyChange(key);
        }

        public static void putBoolean(String key, boolean value) {
            com.apps.power.clean.security.master.PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").putBoolean(key, value);
        }

        public static void putString(String key, String value) {
            com.apps.power.clean.security.master.PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").putString(key, value);
        }

        public static boolean getBoolean(String key) {
            return com.apps.power.clean.security.master.PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getBoolean(key, false);
        }
    }
}
