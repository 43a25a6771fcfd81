/*
 * Static wrapper over android.util.Log with one AtomicBoolean switch per level, so levels can be
 * toggled from any thread without locking. Each public method checks its switch and returns 0 when
 * it is off, otherwise the value of the Log call. Every path ends in log, which substitutes
 * tagPrefix for a null or empty tag and dispatches on the level.
 */
package app.core;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Logger {
    private static AtomicBoolean errorEnabled = new AtomicBoolean(true);
    private static AtomicBoolean infoEnabled = new AtomicBoolean(true);
    private static AtomicBoolean warnEnabled = new AtomicBoolean(true);
    private static AtomicBoolean debugEnabled = new AtomicBoolean(true);
    private static AtomicBoolean traceEnabled = new AtomicBoolean(true);
    /**
     * Verbose is off by default, while trace is on; the two are separate switches even though both
     * write at Log.VERBOSE.
     */
    private static AtomicBoolean verboseEnabled = new AtomicBoolean(false);
    /**
     * Starts empty, so untagged messages use an empty tag until setTagPrefix supplies one.
     */
    private static String tagPrefix = "";

    public static int trace(String string) {
        return trace((String) null, string);
    }

    public static int error(String string) {
        return error((String) null, string);
    }

    public static int info(String string) {
        return info((String) null, string);
    }

    public static int debug(String string) {
        return debug((String) null, string);
    }

    public static int error(String tag, String string) {
        return errorEnabled.get() ? log(Log.ERROR, tag, string, null) : 0;
    }

    public static int warn(String tag, String string) {
        return warnEnabled.get() ? log(Log.WARN, tag, string, null) : 0;
    }

    public static int info(String tag, String string) {
        return infoEnabled.get() ? log(Log.INFO, tag, string, null) : 0;
    }

    public static int debug(String tag, String string) {
        return debugEnabled.get() ? log(Log.DEBUG, tag, string, null) : 0;
    }

    public static int verbose(String tag, String string) {
        return verboseEnabled.get() ? log(Log.VERBOSE, tag, string, null) : 0;
    }

    public static int trace(String tag, String string) {
        return traceEnabled.get() ? log(Log.VERBOSE, tag, string, null) : 0;
    }

    /**
     * The format call runs only when debug is enabled. Locale.US fixes number formatting, so
     * "%.1f" of 1.5 gives "1.5" even on a device whose locale would write "1,5".
     */
    public static int debugFormat(String tag, String string, Object... args) {
        return debugEnabled.get() ? log(Log.DEBUG, tag, String.format(Locale.US, string, args), null) : 0;
    }

    public static int debugFormat(String string, Object... args) {
        return debugFormat(null, string, args);
    }

    public static int error(String string, Throwable throwable) {
        return error(null, string, throwable);
    }

    public static int error(String tag, String string, Throwable throwable) {
        return errorEnabled.get() ? log(Log.ERROR, tag, string, throwable) : 0;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled.set(enabled);
    }

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled.set(enabled);
    }

    /**
     * With the initial empty prefix, prefixTag("net") gives ".net"; after setTagPrefix("app") it
     * gives "app.net".
     */
    public static String prefixTag(String tag) {
        return tagPrefix != null ? tagPrefix + '.' + tag : tag;
    }

    /**
     * Any level outside VERBOSE to ERROR, such as Log.ASSERT, writes nothing and returns 0.
     */
    private static int log(int level, String tag, String string, Throwable throwable) {
        if (!TextUtils.isNotEmpty(tag)) {
            tag = tagPrefix;
        }

        switch (level) {
            case Log.VERBOSE:
                return throwable != null ? Log.v(tag, string, throwable) : Log.v(tag, string);
            case Log.DEBUG:
                return throwable != null ? Log.d(tag, string, throwable) : Log.d(tag, string);
            case Log.INFO:
                return throwable != null ? Log.i(tag, string, throwable) : Log.i(tag, string);
            case Log.WARN:
                return throwable != null ? Log.w(tag, string, throwable) : Log.w(tag, string);
            case Log.ERROR:
                return throwable != null ? Log.e(tag, string, throwable) : Log.e(tag, string);
            default:
                return 0;
        }
    }

    /**
     * Takes effect only while the current prefix is null or empty, so the first non-empty prefix
     * stays and later calls are ignored.
     */
    public static void setTagPrefix(String _tagPrefix) {
        if (!TextUtils.isNotEmpty(tagPrefix)) {
            tagPrefix = _tagPrefix;
        }
    }
}
