/*
 * Stores the chosen language and country in a preference file and falls back to the device locale
 * when nothing is saved. resolveLocalizedString reads a remote config string keyed by four caller
 * path parts plus a locale key, trying language with country, then language alone, then English.
 * getAppLocale builds the Locale from the saved values and applies it to the application
 * resources.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class LanguageUtils {

    public static String getSavedLanguage() {
        String lang = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_setting_language").getString("PREF_KEY_LANGUAGE_LOCALE", "");
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }
        return lang;
    }

    /**
     * At least four args are required, and they become the first four path parts; fewer throws
     * ArrayIndexOutOfBoundsException. For lang zh and country tw, the fifth part is tried as
     * zh-rTW, then zh, then en.
     */
    public static String resolveLocalizedString(String lang, String country, String... args) {
        String[] jsonArray = new String[5];
        jsonArray[0] = args[0];
        jsonArray[1] = args[1];
        jsonArray[2] = args[2];
        jsonArray[3] = args[3];

        if (!TextUtils.isEmpty(lang)) {
            if (!TextUtils.isEmpty(country)) {
                // lang-rcountry
                jsonArray[4] = lang + "-r" + country.toUpperCase();
                String str = RemoteConfig.getInstance().getString(jsonArray);
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }

            // lang
            jsonArray[4] = lang;
            String str = RemoteConfig.getInstance().getString(jsonArray);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }

        // English.
        jsonArray[4] = "en";

        return RemoteConfig.getInstance().getString(jsonArray);
    }

    public static void saveLanguage(String localLanguage, String localCountry) {
        PreferenceStore settingStore = PreferenceStore.getInstance(MainApplication.getContext(), "optimizer_setting_language");
        settingStore.putString("PREF_KEY_LANGUAGE_LOCALE", localLanguage);
        settingStore.putString("PREF_KEY_LANGUAGE_COUNTRY", localCountry);
        // Only the country key is passed to syncKey; the language key is written with putString
        // alone.
        settingStore.syncKey("PREF_KEY_LANGUAGE_COUNTRY");
    }

    /**
     * The app's language: the saved one, else the device language.
     */
    public static String getLanguage() {
        return getSavedLanguage();
    }

    public static String getSavedCountry() {
        String country = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_setting_language").getString("PREF_KEY_LANGUAGE_COUNTRY", "");
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static Locale getAppLocale() {
        Context appContext = MainApplication.getContext().getApplicationContext();
        String lang = PreferenceStore.getInstance(appContext, "optimizer_setting_language").getString("PREF_KEY_LANGUAGE_LOCALE", "");
        String country = PreferenceStore.getInstance(appContext, "optimizer_setting_language").getString("PREF_KEY_LANGUAGE_COUNTRY", "");
        // The saved country is used only when a language is also saved. With no saved language,
        // both values come from the device, and a Chinese device locale outside CN and HK is
        // mapped to HK. For example, zh-TW becomes zh-HK.
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
            if (TextUtils.equals("zh", lang)
                && !TextUtils.equals("CN", country) && !TextUtils.equals("HK", country)) {
                country = "HK";
            }
        }

        Resources res = appContext.getResources();

        Locale l;
        // Without resources, the device default is returned and the saved settings are ignored.
        if (res == null) {
            l = Locale.getDefault();
        } else {
            Configuration configuration = res.getConfiguration();
            // An empty country gives a Locale with the language only.
            if (TextUtils.isEmpty(country)) {
                l = new Locale(lang);
            } else {
                l = new Locale(lang, country);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(l);
            } else {
                configuration.locale = l;
            }
            // Applies the locale to the application resources, so strings resolved through them
            // afterwards follow it; the same Locale is returned to the caller.
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return l;
    }
}
