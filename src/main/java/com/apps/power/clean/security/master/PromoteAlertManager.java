/*
 * Picks one promotional alert from the remote "PromoteAlert" config and builds the dialog that
 * shows it. selectAlert applies the minimum interval since the last show, filters the configured
 * alerts through isAlertEligible and draws one at random by weight. hasAlertToShow and
 * createAlertDialog each call selectAlert, so each makes its own draw. The dialog's show listener
 * writes the last-shown time to the "optimizer_promote_alert" store, and the next selectAlert call
 * reads it.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class PromoteAlertManager {
    /**
     * Builds the handler for one action button, chosen by the action's "Type": "2" opens its "URL"
     * with an ACTION_VIEW intent, "3" passes "Market" and "URLScheme" to MarketLauncher, and "1"
     * or any other value only logs "cancel" or "ok". Every branch logs the click and then
     * dismisses the dialog.
     */
    private static DialogInterface.OnClickListener createClickListener(final Activity activity, final Map<String, ?> map) {
        return new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                String type = ConfigReader.getString((Map) map, "", new String[]{"Type"});
                if (TextUtils.equals("2", type)) {
                    try {
                        // If starting the activity throws, the exception is rethrown when
                        // DebugUtils.isDebug() is true and dropped otherwise, so the click is
                        // still logged and the dialog dismissed.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ConfigReader.optString(map, "URL")));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        if (DebugUtils.isDebug()) {
                            throw e;
                        }
                        e.getLocalizedMessage();
                    }
                    EventTracker.logEvent("PromoteAlert_Btn_Clicked", new String[]{"type", "url"});
                } else if (TextUtils.equals("3", type)) {
                    MarketLauncher.openMarket(ConfigReader.optString(map, "Market"), ConfigReader.optString(map, "URLScheme"));
                    EventTracker.logEvent("PromoteAlert_Btn_Clicked", new String[]{"type", "download"});
                } else if (TextUtils.equals("1", type)) {
                    EventTracker.logEvent("PromoteAlert_Btn_Clicked", new String[]{"type", "cancel"});
                } else {
                    EventTracker.logEvent("PromoteAlert_Btn_Clicked", new String[]{"type", "ok"});
                }
                dialogInterface.dismiss();
            }
        };
    }

    /**
     * Fills the builder from a fresh selectAlert draw, which may differ from the alert an earlier
     * hasAlertToShow call saw. When DebugUtils.isDebug() is false, a failure while reading the
     * config is printed and the dialog is still created with whatever was set before it.
     */
    public static BaseDialog createAlertDialog(final Activity activity) {
        BaseDialog.AlertDialogBuilder alertDialogBuilder = new BaseDialog.AlertDialogBuilder(activity);
        try {
            Map alert = selectAlert();
            alertDialogBuilder.init();
            alertDialogBuilder.params.theme = 2131623950;
            alertDialogBuilder.setTitle(getLocalizedString(alert, "Title"));
            alertDialogBuilder.setMessage(getLocalizedString(alert, "Body"));
            List actions = ConfigReader.getList(alert, "Actions");
            if (actions != null) {
                if (actions.size() > 0) {
                    String text;
                    DialogInterface.OnClickListener listener;
                    // Actions map by position: index 0 becomes the positive button, 1 the neutral
                    // button (set directly on params) and 2 the negative button. Entries past the
                    // third are ignored, and a non-map entry throws into the catch below.
                    alertDialogBuilder.setPositiveButton(getLocalizedString((Map<String, ?>) (Map) actions.get(0), "Text"), createClickListener(activity, (Map) actions.get(0)));
                    if (actions.size() > 1) {
                        text = getLocalizedString((Map<String, ?>) (Map) actions.get(1), "Text");
                        listener = createClickListener(activity, (Map) actions.get(1));
                        alertDialogBuilder.params.neutralText = text;
                        alertDialogBuilder.params.neutralListener = listener;
                    }
                    if (actions.size() > 2) {
                        text = getLocalizedString((Map<String, ?>) (Map) actions.get(2), "Text");
                        listener = createClickListener(activity, (Map) actions.get(2));
                        alertDialogBuilder.setNegativeButton(text, listener);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
        final BaseDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                // -1, -3 and -2 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL and
                // BUTTON_NEGATIVE; getButton returns null for a button that was never set.
                Button button = dialog.getButton(-1);
                if (button != null) {
                    button.setTextColor(activity.getResources().getColor(2131100063));
                }
                button = dialog.getButton(-3);
                if (button != null) {
                    button.setTextColor(activity.getResources().getColor(2131100062));
                }
                button = dialog.getButton(-2);
                if (button != null) {
                    button.setTextColor(activity.getResources().getColor(2131100062));
                }
                // The timestamp is written on show, not at creation, so a dialog that is built but
                // never shown does not delay the next alert.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_promote_alert").putLong("MMKV_KEY_LAST_SHOWN_TIME", System.currentTimeMillis());
                DialogHelper.styleDialog((Dialog) dialogInterface);
                EventTracker.logEvent("PromoteAlert_Viewed");
            }
        });
        return dialog;
    }

    /**
     * A plain string value is returned as is. A map of language codes yields the entry for the
     * device language, else the "en" entry: {"en": "Hi", "fr": "Salut"} gives "Salut" on a French
     * device and "Hi" on a German one. A null map, a missing key, another value type or a map with
     * neither entry gives null.
     */
    private static String getLocalizedString(Map<String, ?> map, String key) {
        String localized = null;
        if (map == null) {
            return null;
        }
        if (!map.containsKey(key)) {
            return null;
        }
        Object obj = map.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (!(obj instanceof Map)) {
            return null;
        }
        Map translations = (Map) obj;
        String language = Locale.getDefault().getLanguage();
        if (translations.containsKey(language)) {
            localized = (String) translations.get(language);
        } else {
            localized = (String) translations.get("en");
        }
        return localized;
    }

    /**
     * Uses the default time zone; the ParsePosition overload returns null instead of throwing on
     * text that does not match, which isAlertEligible treats as ineligible.
     */
    private static Date parseDate(String str) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str, new ParsePosition(0));
    }

    /**
     * Errors count as no alert unless DebugUtils.isDebug() is true.
     */
    public static boolean hasAlertToShow() {
        boolean result = false;
        Map alert;
        try {
            alert = selectAlert();
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
            e.printStackTrace();
            return false;
        }
        if (!(alert == null || alert.isEmpty())) {
            result = true;
        }
        return result;
    }

    private static boolean isAlertEligible(Map<String, ?> map) {
        try {
            // An alert without AllowFirstLaunchPromote set to true is skipped on the first launch.
            if (!ConfigReader.getBoolean((Map) map, false, new String[]{"AllowFirstLaunchPromote"}) && AppInfo.isFirstLaunch()) {
                return false;
            }
            Date startDate = parseDate(ConfigReader.getString((Map) map, "", new String[]{"DateStart"}));
            Date endDate = parseDate(ConfigReader.getString((Map) map, "", new String[]{"DateEnd"}));
            if (startDate == null || endDate == null) {
                return false;
            }
            Date now = new Date();
            // Both ends are inclusive: a current time equal to DateStart or DateEnd still passes.
            if (now.compareTo(startDate) < 0 || now.compareTo(endDate) > 0) {
                return false;
            }
            String country = Locale.getDefault().getCountry();
            List regionFilter = ConfigReader.getList(map, "RegionFilter");
            // A non-empty RegionFilter is an allow-list of default-locale country codes; an empty
            // or absent one allows every country.
            if (!(regionFilter == null || regionFilter.isEmpty() || regionFilter.contains(country))) {
                return false;
            }
            List regionException = ConfigReader.getList(map, "RegionException");
            // A non-empty RegionException is a deny-list: the alert is dropped if it lists the
            // current country.
            if (!(regionException == null || regionException.isEmpty() || !regionException.contains(country))) {
                return false;
            }
            List actions = ConfigReader.getList(map, "Actions");
            if (actions == null) {
                return true;
            }
            // For Type "3" actions, the alert is dropped when the package named by URLScheme is
            // installed or the named market is unavailable. Other action types are not checked.
            for (Map action : (List<Map>) actions) {
                if (TextUtils.equals("3", ConfigReader.getString(action, "", new String[]{"Type"}))) {
                    if (PackageUtils.isPackageInstalled(ConfigReader.optString(action, "URLScheme"))) {
                        return false;
                    }
                    if (!MarketLauncher.isMarketAvailable(ConfigReader.optString(action, "Market"))) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the config is absent, the minimum interval has not passed, no alert is
     * eligible or the eligible weights sum to zero.
     */
    private static Map<String, ?> selectAlert() {
        Map config = RemoteConfig.getInstance().getMap(new String[]{"Application", "Modules", "PromoteAlert"});
        if (config == null) {
            return null;
        }
        long lastShownTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_promote_alert").getLong("MMKV_KEY_LAST_SHOWN_TIME", 0L);
        // MinimumShowInterval is in minutes: 30 gives 30 × 60 × 1000 = 1,800,000 ms. With no
        // stored time the last-shown value is 0, so the check passes.
        if (System.currentTimeMillis() - lastShownTime < (((long) ConfigReader.getInt(config, 0, new String[]{"MinimumShowInterval"})) * 60) * 1000) {
            return null;
        }
        List alerts = ConfigReader.getList(config, "Alerts");
        if (alerts == null || alerts.isEmpty()) {
            return null;
        }
        List<Map> eligibleAlerts = new ArrayList<>();
        int totalWeight = 0;
        for (Object obj : alerts) {
            if (obj instanceof Map) {
                Map candidate = (Map) obj;
                if (isAlertEligible(candidate)) {
                    eligibleAlerts.add(candidate);
                    totalWeight += ConfigReader.getInt(candidate, 0, new String[]{"Weight"});
                }
            }
        }
        // A zero total would make nextInt throw, so eligible alerts that all weigh zero yield no
        // alert.
        if (eligibleAlerts.isEmpty() || totalWeight == 0) {
            return null;
        }
        // Pick one of the eligible alerts at random, weighted by "Weight".
        int nextInt = new Random().nextInt(totalWeight);
        // Walks a running sum until it exceeds the draw. With weights 3, 1 and 0 the total is 4:
        // draws 0 to 2 pick the first alert, 3 picks the second, and the zero-weight alert is
        // never picked.
        int weightSum = 0;
        for (Map<String, ?> alert : eligibleAlerts) {
            weightSum += ConfigReader.getInt((Map) alert, 0, new String[]{"Weight"});
            if (weightSum > nextInt) {
                return alert;
            }
        }
        if (DebugUtils.isDebug()) {
            throw new RuntimeException("return alertMap is null!");
        }
        // Reached only if the walk finds nothing; when DebugUtils.isDebug() is false, the first
        // eligible alert is returned.
        return (Map) eligibleAlerts.get(0);
    }
}
