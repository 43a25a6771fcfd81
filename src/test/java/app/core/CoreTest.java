/*
 * Robolectric tests for the core helpers: the logger's level flags and fixed tag prefix, the null
 * and length checks of the text helpers, exact lowercase name lookups for stage and environment,
 * and turning a locale array into a locale list. Log entries are read back from ShadowLog.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Returns the most recent captured log entry; the get fails with an index error if nothing has
     * been logged.
     */
    static ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void loggerLevelsFollowTheirFlags() {
        Logger.warn("w", "warning");
        assertEquals(Log.WARN, last().type);
        Logger.error("failed", new IllegalStateException());
        assertTrue(last().type == Log.ERROR && last().throwable instanceof IllegalStateException);
        assertEquals("kwsm.qot", last().tag);
        Logger.setTraceEnabled(true);
        Logger.trace("t", "trace");
        assertEquals(Log.VERBOSE, last().type);
        // Baseline size: each verbose, debugFormat and trace call below must return 0 and add no
        // entry.
        int count = ShadowLog.getLogs().size();
        assertEquals(0, Logger.verbose("v", "verbose"));
        Logger.setDebugEnabled(false);
        assertEquals(0, Logger.debugFormat("%d", 1));
        Logger.setTraceEnabled(false);
        assertEquals(0, Logger.trace("trace"));
        assertEquals(count, ShadowLog.getLogs().size());
    }

    @Test
    public void tagPrefixIsSetOnlyOnce() {
        // The tag prefix is already set, so this call has no effect and tags keep the kwsm.qot
        // prefix.
        Logger.setTagPrefix("other");
        assertEquals("kwsm.qot.tag", Logger.prefixTag("tag"));
    }

    @Test
    public void textUtilsCountCharacters() {
        assertFalse(TextUtils.isNotEmpty(null) || TextUtils.isNotEmpty(""));
        assertTrue(TextUtils.isNotEmpty("a") && TextUtils.isLongerThan("ab", 1));
        assertFalse(TextUtils.isLongerThan("ab", 2));
    }

    @Test
    public void namesMatchOnlyTheLowercaseCodeName() {
        assertEquals(CodeStage.PROD, CodeStage.fromValue("prod"));
        assertEquals(Environment.PROD, Environment.fromName("prod"));
        for (String name : new String[]{"PROD", null, ""}) {
            assertNull(CodeStage.fromValue(name));
            assertNull(Environment.fromName(name));
        }
    }

    @Test
    public void localeListKeepsOrderAndRefusesNull() {
        // The list keeps the array's order, so French then Uzbek gives the tags fr,uz.
        assertEquals("fr,uz", LocaleListUtils.toLocaleList(new Locale[]{Locale.FRENCH, new Locale("uz")}).toLanguageTags());
        assertThrows(NullPointerException.class, () -> LocaleListUtils.toLocaleList(new Locale[]{Locale.FRENCH, null}));
    }
}
