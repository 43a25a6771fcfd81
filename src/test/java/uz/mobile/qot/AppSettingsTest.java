/*
 * Robolectric tests of the application object. They cover the environment and code stage read from
 * preferences with their defaults, a files directory named after both, and the global debug switch
 * for logging. They also cover the saved language applied to launched activities, screen
 * broadcasts posted on the bus until terminate, and the main activity's bus registration and
 * listener list. restart writes the preferences and then reruns onCreate, so the app reads them
 * again.
 */
package uz.mobile.qot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.CodeStage;
import app.core.Environment;
import app.core.Logger;
import uz.mobile.qot.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    /**
     * The application Robolectric created for this test; tests call onCreate on it again so it
     * rereads its settings.
     */
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();

    /**
     * Application used by one test through the Config annotation, with debug forced on.
     */
    public static class DebugApp extends MyApplication {
        @Override
        public boolean isDebug() {
            return true;
        }
    }

    /**
     * Receives screen events once the test registers on the bus and records their text form.
     */
    @Subscribe
    public void onScreen(app.events.ScreenEvent event) {
        events.add(event.toString());
    }

    void restart(String env, String stage) {
        // commit writes synchronously, so the values are stored before onCreate reads them.
        app.getSharedPreferences("env_preferences", 0).edit().putString("global.env", env).putString("global.codeStage", stage).commit();
        app.onCreate();
    }

    boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void environmentAndStageComeFromThePreferencesElseProd() {
        restart("play", "try");
        assertEquals(Environment.PLAY, app.getEnvironment());
        assertEquals(CodeStage.TRY, app.getCodeStage());
        // The files directory is named stage.environment, here try.play.
        assertEquals("try.play", app.getFilesDir().getName());
        // An uppercase environment name and a missing stage both fall back to prod.
        restart("PLAY", null);
        assertEquals(Environment.PROD, app.getEnvironment());
        assertEquals(CodeStage.PROD, app.getCodeStage());
        assertEquals("prod", app.getFilesDir().getName());
    }

    @Test
    @Config(application = DebugApp.class)
    public void debugAppDefaultsToPlayAndTry() {
        MyApplication debugApp = (MyApplication) RuntimeEnvironment.getApplication();
        // With debug on and nothing stored, the defaults are play and try instead of prod.
        assertEquals(Environment.PLAY, debugApp.getEnvironment());
        assertEquals(CodeStage.TRY, debugApp.getCodeStage());
    }

    @Test
    public void globalDebugSwitchesDebugAndTraceOutput() {
        // After onCreate rereads it, global.debug turns on both debug and trace output.
        app.getSharedPrefs().edit().putBoolean("global.debug", true).commit();
        app.onCreate();
        Logger.debug("debug on");
        Logger.trace("trace on");
        assertTrue(logged("debug on") && logged("trace on"));
        assertEquals("kwsm.qot", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);
        app.getSharedPrefs().edit().putBoolean("global.debug", false).commit();
        app.onCreate();
        Logger.debug("debug off");
        Logger.trace("trace off");
        assertFalse(logged("debug off") || logged("trace off"));
    }

    @Test
    public void savedLanguageSetsTheActivityLocale() throws Exception {
        String current = Locale.getDefault().getLanguage();
        // Without a saved language, the activity uses the JVM default locale.
        assertEquals(current, Start.launch().getResources().getConfiguration().getLocales().get(0).getLanguage());
        app.getSharedPreferences("user_preferences", 0).edit().putString("language", "uz").commit();
        assertEquals("uz", Start.launch().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void screenBroadcastsArePostedOnTheBusUntilTerminate() {
        app.getBus().register(this);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcast receivers run on the main looper, so it is idled before the events are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ScreenEvent{on=false}", "ScreenEvent{on=true}"), events);
        Logger.setDebugEnabled(true);
        // Debug is on so that the time taken to stop the activators is logged.
        app.onTerminate();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // After terminate, the screen-off broadcast no longer reaches the bus, so the count stays
        // at two.
        assertEquals(2, events.size());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("stopping activators took")));
    }

    @Test
    public void activityIsOnTheBusWhileStartedAndListedWhileAttached() throws Exception {
        Logger.setTraceEnabled(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(logged("ottobus|register: " + activity));
        // WebPageTest.read returns the app's listeners field; the activity is in that list while
        // it is attached.
        assertTrue(((List<?>) WebPageTest.read(app, "listeners")).contains(activity));
        controller.pause().stop();
        // The activity leaves the bus once it is stopped, before it is destroyed.
        assertTrue(logged("ottobus|unregister: " + activity));
        controller.destroy();
        assertFalse(((List<?>) WebPageTest.read(app, "listeners")).contains(activity));
    }
}
