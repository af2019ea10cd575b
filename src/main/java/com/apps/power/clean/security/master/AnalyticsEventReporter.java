/*
 * Turns ad SDK events into analytics events and forwards them to AdsManager.listener. logAdEvent
 * maps each SDK event to an event name and key, and builds the value string with buildAdLogValue
 * or joinValues. logFirebaseEvent then checks the triple against Firebase naming limits in
 * isValidEvent, filters it by the configured analytics level, and posts it through
 * logOnMainThread. A triple that fails the check is replaced by an AcbAds_ErrorEvent carrying its
 * text. The two regex fields are compiled on first validation and shared by all later calls.
 */
package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reports ad events as Firebase analytics events.
 */
public final class AnalyticsEventReporter {
    /**
     * Event names that isValidEvent rejects. The match is exact and case-sensitive.
     */
    private static final String[] reservedEventNames = new String[]{
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_impression",
            "ad_query",
            "adunit_exposure",
            "app_clear_data",
            "app_uninstall",
            "app_update",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "screen_view",
            "session_start",
            "user_engagement"
    };

    /**
     * Compiled on first use in isValidEvent and kept for all later calls.
     */
    private static Pattern invalidNamePattern = null;
    private static Pattern letterStartPattern = null;



    /**
     * The listener is read when the posted task runs, not when it is posted, so an event is
     * dropped if the listener has become null by then.
     */
    private static void logOnMainThread(final String name, final Bundle params) {
        AdSdkContext
                .instanceHolder
                .get()
                .mainHandler
                .post(new Runnable() {
                    public void run() {
                        if (AdsManager.listener != null) {
                            AdsManager.listener.onEvent(name, params);
                        }
                    }
                });
    }

    /**
     * Logs an event to Firebase.
     */
    @SuppressLint("MissingPermission")
    public static void logFirebaseEvent(String name, String key,
                                        String value) {
        // When AdsManager.listener is null nothing happens at all: no validation, no debug log and
        // no error event.
        Bundle params = new Bundle();
        params.putString(key, value);
        if (null != AdsManager.listener) {
            if (isValidEvent(name, key, value)) {
                // The level defaults to "info". "none" only writes the debug log, "debug" forwards
                // every valid event, and any other value forwards only names starting with
                // "AcbAds_Info_". Example: under the default level, AcbAds_AppLoadAd is dropped
                // while AcbAds_Info_Impression is forwarded.
                String level = AdConfigStore.getString("info", new String[]{"app",
                        "firebaseAnalyticsLevel"});
                switch (level) {
                    case "none":
                        AdLog.debug("flurryModify_firebase",
                                "eventName ====>" + name + "; keyName====>"
                                        + key + "; value====>" + value);
                        break;
                    case "debug":
                        AdLog.debug("flurryModify_firebase",
                                "eventName ====>" + name + "; keyName====>"
                                        + key + "; value====>" + value);
                        logOnMainThread(name, params);
                        break;
                    default:
                        if (name.startsWith("AcbAds_Info_")) {
                            AdLog.debug("flurryModify_firebase",
                                    "eventName ====>" + name + "; keyName====>"
                                            + key + "; value====>" + value);
                            logOnMainThread(name, params);
                        }
                        break;
                }
            } else {
                // 不符合Firebase事件规则
                String error_event = name + key + value;
                if (error_event.length() > 100) {
                    error_event = error_event.substring(0, 100);
                }
                Bundle error = new Bundle();
                error.putString("error_event", error_event);
                logOnMainThread("AcbAds_ErrorEvent", error);
                AdLog.debug("flurryModify_firebase",
                        "this data is exceed firebase limit");
            }
        }
    }

    /**
     * Rules checked: name and key at most 40 characters and value at most 100; name not starting
     * with the listed prefixes and not a reserved name; key starting with an ASCII letter; name
     * and key made only of ASCII letters, digits and underscore. Example: key "1load" fails the
     * first-letter rule, and name "ad-load" fails on the hyphen.
     */
    private static boolean isValidEvent(String name, String key,
                                        String value) {

        // 1、eventName和key名称最大40字符
        // 2、Firebase event名称不能是保留的事件名
        // 3、value不能超过100字符
        try {
            if (null == invalidNamePattern) {
                // Matches any single character outside ASCII letters, digits and underscore.
                invalidNamePattern = Pattern.compile("[^0-9a-zA-Z_]");
            }
            if (null == letterStartPattern) {
                // Matches a first character that is not an ASCII letter.
                letterStartPattern = Pattern.compile("^[^a-zA-Z]");
            }
            Matcher eventNameMatcher = invalidNamePattern.matcher(name);
            Matcher keyMatcher = invalidNamePattern.matcher(key);
            // This matcher runs over the key, so the first-letter rule applies to the key, not to
            // the value.
            Matcher valueMatcher = letterStartPattern.matcher(key);

            // In debug mode each broken rule throws an AssertionError with its own message,
            // checked in this order. The catch below reports it and returns false, so both modes
            // reject the same events.
            if (AdLog.isDebugEnabled()) {
                if (name.length() > 40) {
                    throw new AssertionError(
                            "firebase event name is > 40 character");
                }
                if (key.length() > 40) {
                    throw new AssertionError(
                            "firebase key name is > 40 character");
                }
                if (value.length() > 100) {
                    throw new AssertionError(
                            "firebase value is > 100 character");
                }
                if (name.startsWith("FixBaseX")
                        || name.startsWith("GoGeLyz")
                        || name.startsWith("GAI")) {
                    throw new AssertionError(
                            "firebase event name is begin with FixBaseX or GoGeLyz or GAI");
                }
                if (!isNotReservedEvent(name)) {
                    throw new AssertionError(
                            "firebase event name is user google event " + name);
                }
                if (valueMatcher.find()) {
                    throw new AssertionError(
                            "firebase key name is not english letter");
                }
                if (eventNameMatcher.find() || keyMatcher.find()) {
                    throw new AssertionError(
                            "firebase event or key name is 0-9 or a-z or A-Z or _");
                }
            } else {
                // Outside debug mode the same rules are checked in one expression, and any failure
                // returns false without a report.
                if (name.length() > 40 || key.length() > 40
                        || value.length() > 100
                        || name.startsWith("FixBaseX")
                        || name.startsWith("GoGeLyz")
                        || name.startsWith("GAI")
                        || !isNotReservedEvent(name) || valueMatcher.find()
                        || eventNameMatcher.find() || keyMatcher.find()) {
                    return false;
                }
            }
        } catch (Throwable th) {
            try {
                ErrorReporter.getInstance().report(th);
            } catch (Throwable ignored) {

            }
            AdLog.error("PatternSyntaxException : " + th);
            if (th instanceof AssertionError) {
                return false;
            }
        }

        return true;
    }

    /**
     * A linear, exact, case-sensitive scan that returns true when the name is not in the list.
     */
    private static boolean isNotReservedEvent(String name) {
        boolean isNotReservedEvent = true;
        for (int i = 0; i < reservedEventNames.length; i++) {
            if (name.equals(reservedEventNames[i])) {
                isNotReservedEvent = false;
                break;
            }
        }
        return isNotReservedEvent;
    }

    /**
     * Each SDK event name maps to one analytics event name and key. Event names not listed fall
     * through the switch and log nothing.
     */
    public static void logAdEvent(final String event, final Map<String, String> getExtra) {
        switch (event) {
            case "ad_load":
                logFirebaseEvent("AcbAds_AppLoadAd", "load", buildAdLogValue(getExtra));
                return;
            case "ad_load_cancel":
                logFirebaseEvent("AcbAds_AppLoadAd", "cancel", buildAdLogValue(getExtra));
                return;
            case "ad_load_success":
                logFirebaseEvent("AcbAds_AppLoadAdFinished", "load_success", buildAdLogValue(getExtra));
                return;
            case "ad_load_failed":
                logFirebaseEvent("AcbAds_AppLoadAdFinished", "failed", buildAdLogValue(getExtra));
                return;
            case "ad_preload":
                logFirebaseEvent("AcbAds_AppLoadAd", "preload", buildAdLogValue(getExtra));
                return;
            case "ad_fetch":
                logFirebaseEvent("AcbAds_AppLoadAd", "fetch", buildAdLogValue(getExtra));
                return;
            case "ad_fetch_success":
                logFirebaseEvent("AcbAds_AppLoadAd", "fetch_success", buildAdLogValue(getExtra));
                return;
            case "ad_fetch_failed":
                logFirebaseEvent("AcbAds_AppLoadAd", "fetch_failed", buildAdLogValue(getExtra));
                return;
            case "ad_show_success":
                logFirebaseEvent("AcbAds_Info_Impression", "show", buildAdLogValue(getExtra));
                // Besides the show event, a second impression event is logged with key ad_chance.
                // Its value joins the ad_chance extra, the vendor code and the last 10 characters
                // of the hashed id with "$&", and is cut to 100 characters. A missing ad_chance
                // extra appends the text "null".
                String adChance;
                StringBuilder chance = new StringBuilder();
                String vendor;
                String id;
                adChance = getExtra.get("ad_chance");
                vendor = getExtra.get("vendor");
                id = Hasher.hash(buildIdKey(getExtra));
                Map<?, ?> vendorMap = AdConfigStore.getVendorMap();
                chance.append(adChance);
                if (!TextUtils.isEmpty(vendor) && vendorMap != null) {
                    // 如果配置文件中不含有此广告商
                    if (!vendorMap.containsKey(vendor.toLowerCase(Locale.ENGLISH))) {
                        logFirebaseEvent("AcbAds_FirebaseTest", "vendorType",
                                vendor.toLowerCase(Locale.ENGLISH));

                        chance.append("$&").append(vendorMap.get("other"));
                    } else {
                        chance.append("$&").append(
                                vendorMap.get(vendor
                                        .toLowerCase(Locale.ENGLISH)));
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    int length = id.length();
                    chance.append("$&").append(id.substring(length - 10, length));
                }
                adChance = chance.toString();
                if (adChance.length() > 100) {
                    adChance = adChance.substring(0, 100);
                }
                logFirebaseEvent("AcbAds_Info_Impression", "ad_chance", adChance);
                return;
            case "ad_show_failed":
                logFirebaseEvent("AcbAds_AppShowAd", "show_failed", buildAdLogValue(getExtra));
                return;
            case "ad_show_impression":
                logFirebaseEvent("AcbAds_Info_Impression", "thirdparty", buildAdLogValue(getExtra));
                return;
            case "ad_click":
                logFirebaseEvent("AcbAds_AppShowAd", "click", buildAdLogValue(getExtra));
                return;
            case "ad_close":
                logFirebaseEvent("AcbAds_AppShowAd", "close", buildAdLogValue(getExtra));
                return;
            case "ad_reward":
                logFirebaseEvent("AcbAds_AppShowAd", "reward", buildAdLogValue(getExtra));
                return;
            case "strategy_start":
                // Only placement_name and strategy_type go into this value; the other extras are
                // left out.
                logFirebaseEvent("AcbAds_StrategyRequest", "strategy_start",
                        joinValues(getExtra, Arrays.asList("placement_name", "strategy_type")));
                return;
            case "strategy_success":
                logFirebaseEvent("AcbAds_StrategyRequest", "strategy_success", buildAdLogValue(getExtra));
                return;
            case "strategy_failed":
                logFirebaseEvent("AcbAds_StrategyRequest", "strategy_failed", buildAdLogValue(getExtra));
                return;
            case "strategy_cancel":
                logFirebaseEvent("AcbAds_StrategyRequest", "strategy_cancel", buildAdLogValue(getExtra));
                return;
            case "strategy_ad_loaded":
                logFirebaseEvent("AcbAds_StrategyRequest", "strategy_ad_loaded", buildAdLogValue(getExtra));
                return;
            case "ad_discard":
                logFirebaseEvent("AcbAds_StrategyRequest", "discard_ad", buildAdLogValue(getExtra));
                return;
            case "adapter_request":
                logFirebaseEvent("AcbAds_AdapterRequest", "request", buildAdLogValue(getExtra));
                return;
            case "adapter_failed":
                logFirebaseEvent("AcbAds_AdapterRequest", "failed", buildAdLogValue(getExtra));
                return;
            case "adapter_cancel":
                logFirebaseEvent("AcbAds_AdapterRequest", "cancel", buildAdLogValue(getExtra));
                return;
            case "adapter_success":
                logFirebaseEvent("AcbAds_AdapterRequest", "request_success", buildAdLogValue(getExtra));
                return;
            case "bid":
                logFirebaseEvent("AcbAds_AdapterRequest", "bid", buildAdLogValue(getExtra));
                return;
            case "bid_success":
                logFirebaseEvent("AcbAds_AdapterRequest", "bid_success", buildAdLogValue(getExtra));
                return;
            case "bid_failed":
                logFirebaseEvent("AcbAds_AdapterRequest", "bid_failed", buildAdLogValue(getExtra));
                return;
        }
    }

    /**
     * Appends the values of the keys that are present, in key order, with "$&" between them. A
     * missing key adds neither a value nor a separator. Example: {placement_name: "Home",
     * strategy_type: "cache"} gives "Home$&cache", and with placement_name missing it gives
     * "cache".
     */
    private static String joinValues(final Map<String, String> extra, List<String> keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() != 0) {
                sb.append(!extra.containsKey(key) ? "" : "$&");
            }
            sb.append(!extra.containsKey(key) ? "" : extra.get(key));
        }

        return sb.toString();
    }

    /**
     * Builds a value separated by "$&" in a fixed order: placement, vendor code, hashed id tail,
     * reason, reason description, elapsed time, UI tag and current round. Empty fields are skipped
     * entirely, so a missing placement leaves the string starting with the separator.
     */
    private static String buildAdLogValue(Map<String, String> getExtra) {
        StringBuilder result = new StringBuilder();
        String placementName = getExtra.get("placement_name");
        String vendor = getExtra.get("vendor");
        String id = buildIdKey(getExtra);
        id = Hasher.hash(id);
        String reason = getExtra.get("reason");
        String reasonDescription = getExtra.get("reason_description");
        String elapsedTime = getExtra.get("elapsed_time");
        String uiTag = getExtra.get("ui_tag");
        String currentRound = getExtra.get("current_round");

        if (!TextUtils.isEmpty(placementName)) {
            // A placement name of 30 or more characters keeps only its first 30.
            result.append(placementName.length() >= 30
                    ? placementName.substring(0, 30) : placementName);
        }
        Map<?, ?> vendorMap = AdConfigStore.getVendorMap();
        if (!TextUtils.isEmpty(vendor) && vendorMap != null) {
            // 如果含有此广告商
            if (vendorMap.containsKey(vendor.toLowerCase(Locale.ENGLISH))) {
                result.append("$&" + vendorMap.get(vendor
                        .toLowerCase(Locale.ENGLISH)));
            }
            // 如果配置文件中不含有此广告商
            else {
                logFirebaseEvent("AcbAds_FirebaseTest", "vendorType",
                        vendor.toLowerCase(Locale.ENGLISH));

                result.append("$&" + vendorMap.get("other"));
            }
        }
        // Only the last 10 characters of the hashed id key are kept.
        if (!TextUtils.isEmpty(id)) {
            int length = id.length();
            result.append("$&" + id.substring(length - 10, length));
        }
        if (!TextUtils.isEmpty(reason)) {
            result.append("$&" + reason);
        }
        if (!TextUtils.isEmpty(reasonDescription)) {
            result.append("$&" + reasonDescription);
        }
        if (!TextUtils.isEmpty(elapsedTime)) {
            result.append("$&" + elapsedTime);
        }
        if (!TextUtils.isEmpty(uiTag)) {
            // A UI tag equal to the placement name, ignoring case, is written as "0". Example:
            // placement "Home" with ui_tag "home" appends "$&0".
            if (uiTag.equalsIgnoreCase(placementName)) {
                result.append("$&0");
            } else {
                result.append("$&" + uiTag);
            }
        }
        if (!TextUtils.isEmpty(currentRound)) {
            result.append("$&" + currentRound);
        }
        String logValue = result.toString();
        // Truncation happens after all fields are appended, so the later fields, such as the
        // current round, are the first to be lost.
        if (logValue.length() > 100) {
            logValue = logValue.substring(0, 100);
        }

        return logValue;
    }

    /**
     * Joins id0, id1 and id2, putting "_" before id1 and before id2 only when that one is
     * non-empty. Example: id0 "a", empty id1 and id2 "c" give "a_c", while an empty id0 with id1
     * "b" and an empty id2 gives "_b".
     */
    private static String buildIdKey(final Map<String, String> params) {
        return (TextUtils.isEmpty(params.get("id0")) ? ""
                : params.get("id0")) + (TextUtils.isEmpty(params.get("id1")) ? "" : "_")
                + (TextUtils.isEmpty(params.get("id1")) ? ""
                : params.get("id1")) + (TextUtils.isEmpty(params.get("id2")) ? "" : "_")
                + (TextUtils.isEmpty(params.get("id2")) ? ""
                : params.get("id2"));
    }
}
