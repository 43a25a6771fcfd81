/*
 * Wraps a Locale array in an Android LocaleList, a class added in API 24.
 */
package app.core;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListUtils {
    public static LocaleList toLocaleList(Locale[] resolveLocales) {

        return new LocaleList(resolveLocales);
    }
}
