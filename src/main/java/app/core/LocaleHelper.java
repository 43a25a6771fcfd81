/*
 * Builds a context whose resources resolve in one chosen locale by copying the given context's
 * configuration and swapping its locale list; the current locale is just the JVM default.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives contexts whose resources use a chosen locale.
 */
public abstract class LocaleHelper {

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    public static Context wrap(Context context, Locale locale) {
        // The configuration is copied, so the original context's resources keep their locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(LocaleListUtils.toLocaleList(new Locale[]{locale}));
        return context.createConfigurationContext(configuration);
    }
}
