/*
 * Chooses the app language, saves it, makes it the process-wide default locale and returns a
 * context configured with it.
 */
package com.altedor.voir.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String language = SharedPrefsUtils.getStringPreference(context, SELECTED_LANGUAGE);
        // A null preference means none is saved. Since setLocale saves whatever it applies, the
        // first call fixes the language and later defaults are ignored.
        return setLocale(context, language != null ? language : defaultLanguage);
    }

    // Persists the language and returns a context whose resources use it
    public static Context setLocale(Context context, String language) {
        SharedPrefsUtils.setStringPreference(context, SELECTED_LANGUAGE, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A copy, so the passed context's own configuration is left as it is.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
