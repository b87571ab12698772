package com.ralsaro.funindia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's language ("en", "hi", "gu", "mr" or "bh"): stored in the default SharedPreferences
 * and applied to the resources' configuration, so strings are looked up in that language.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * The stored language, "en" until one is chosen.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Stores the language and applies it to this context's and the application's resources.
     */
    public static Context setLocale(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
        Locale locale = new Locale(language);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
        return context;
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
