package com.garrivik.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.garrivik.milestone.prefs.BasePreferenceManager;

import java.util.Locale;

/**
 * The type Locale manager.
 */
public class LocaleManager {

    /**
     * The constant LANGUAGE_ENGLISH.
     */
    public static final String LANGUAGE_ENGLISH = "en";
    /**
     * The constant LANGUAGE_KEY.
     */
    public static final String LANGUAGE_KEY = "language_key";
    /**
     * Created on the first call and reused afterwards. The chosen language is kept in preferences,
     * not in this object.
     */
    private static LocaleManager mLocaleManager;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static LocaleManager getInstance() {
        if (mLocaleManager == null) {
            mLocaleManager = new LocaleManager();
        }
        return mLocaleManager;
    }

    /**
     * Gets locale.
     *
     * @param res the res
     * @return the locale
     */
    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        // From API 24 the configuration holds a list of locales and the first entry is the primary
        // one. Older releases only have the single locale field.
        Locale locale = Utility.isAtLeastVersion(Build.VERSION_CODES.N) ? config.getLocales().get(0) : config.locale;
        return locale;
    }

    @SuppressLint("ApplySharedPref")
    private void persistLanguage(String language) {
        BasePreferenceManager.saveString(LANGUAGE_KEY, language);
    }

    private Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default locale, so number and date formatting everywhere
        // in the app follows the chosen language, not just this context.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // A copy is taken so the live configuration of res is not changed on the API 17+ path.
        Configuration config = new Configuration(res.getConfiguration());
        Context retContext = context;
        if (Utility.isAtLeastVersion(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            config.setLocale(locale);
            // Returns a new context. Callers must use the returned context. On older releases the
            // existing resources are updated in place and the same context comes back.
            retContext = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return retContext;
    }

    /**
     * Gets language.
     *
     * @return the language
     */
    public String getLanguage() {
        // Falls back to "en" when no language has been saved.
        return BasePreferenceManager.getString(LANGUAGE_KEY, LANGUAGE_ENGLISH);
    }

    /**
     * Sets locale.
     *
     * @param c the c
     * @return the locale
     */
    public Context setLocale(Context c) {
        return updateResources(c, getLanguage());
    }

    /**
     * Sets new locale.
     *
     * @param c        the c
     * @param language the language
     * @return the new locale
     */
    public Context setNewLocale(Context c, String language) {
        // Saved before applying, so later setLocale calls, such as on a configuration change,
        // apply the same language again.
        persistLanguage(language);
        return updateResources(c, language);
    }
}
