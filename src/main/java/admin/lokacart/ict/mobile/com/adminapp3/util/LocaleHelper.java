/*
 * Picks the app language, saves it in shared preferences, and applies it both to the process
 * default locale and to the context's resource configuration. onAttach reads the saved "locale"
 * key, falling back to the device language or to a given default. It then goes through setLocale,
 * which saves the choice before updating resources, so the choice is read again on the next
 * attach.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    public static Context onAttach(Context context) {
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    public static Context setLocale(Context context, String language) {
        persist(context, language);

        return updateResources(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        return SharedPreferenceConnector.readString(context, "locale", defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferenceConnector.writeString(context, "locale", language);
        // Also stores a display label under "language", but only for recognised English or Marathi
        // codes; any other code leaves the earlier label unchanged.
        if (language.equals("en") || language.equals("en-IN") || language.equals("en-US") || language.equals("en_US") || language.equals("en_IN")) {
            SharedPreferenceConnector.writeString(context, "language", context.getResources().getString(R.string.label_english));
        } else if (language.equals("mr") || language.equals("mr-IN") || language.equals("mr_IN")) {
            SharedPreferenceConnector.writeString(context, "language", context.getResources().getString(R.string.label_marathi));
        }
    }

    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Region-qualified codes, in dash or underscore form, become language-plus-country
        // locales. For example "mr_IN" becomes Locale("mr","IN"), while a plain "mr" falls to the
        // default branch and becomes a language-only locale.
        switch (language) {
            case "en-US":
            case "en_US":
                Locale usLocale = new Locale("en", "US");
                Locale.setDefault(usLocale);
                configuration.locale = usLocale;
                break;
            case "en-IN":
            case "en_IN":
                Locale inLocale = new Locale("en", "IN");
                Locale.setDefault(inLocale);
                configuration.locale = inLocale;
                break;
            case "mr-IN":
            case "mr_IN":
                Locale marathiLocale = new Locale("mr", "IN");
                Locale.setDefault(marathiLocale);
                configuration.locale = marathiLocale;
                break;
            default:
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                configuration.locale = locale;
                break;
        }
        // Changes the given context's Resources in place and returns that same context, not a new
        // configuration context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
