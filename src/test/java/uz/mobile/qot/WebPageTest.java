/*
 * Tests the web page opened by a scanned URL: clearing of session data, the loading dialog,
 * logout, back, up and exit navigation, the idle timers and the pager adapter's fragment cache.
 * open launches and scans into the activity field, which webView, client and page read. The timer
 * checks reach into java.util.Timer by reflection: read finds a declared field anywhere up the
 * class chain, task takes the soonest scheduled task, and runGoesHome checks its remaining delay,
 * runs it on the test thread and confirms the start page. The camera permission is granted before
 * each test so launching can go straight to scanning.
 */
package uz.mobile.qot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.CachingPagerAdapter;
import res.Ids;
import res.Strings;
import uz.mobile.qot.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The same URL as ScannerTest, so repeated opens present the same session URL.
     */
    static final String URL = ScannerTest.URL;
    /**
     * Set by open or directly by a test; every helper below reads it.
     */
    Activity activity;

    @Before
    public void grant() {
        ScannerTest.grant();
    }

    Activity open() throws Exception {
        activity = Start.launch();
        ScannerTest.scan(activity, URL);
        return activity;
    }

    WebView webView() {
        return (WebView) Start.fragment(activity, MainActivity.WebFragment.class).getView();
    }

    WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    int page() {
        return Start.pager(activity).getCurrentItem();
    }

    static Object read(Object target, String name) throws Exception {
        // The loop climbs the superclasses and rethrows NoSuchFieldException only at a class with
        // no superclass, so fields inherited from a parent are found too.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Needed because the fields read here are private.
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw e;
            }
        }
    }

    /** The task that the activity's timer field holds, or null once the timer is cancelled. */
    TimerTask task(String timerField) throws Exception {
        // Reads the Timer's private task queue.
        Object queue = read((Timer) read(activity, timerField), "queue");
        // TaskQueue keeps a binary heap starting at index 1, so entry [1] is the task due soonest;
        // a size of 0 means nothing is scheduled.
        return (int) read(queue, "size") == 0 ? null : ((TimerTask[]) read(queue, "queue"))[1];
    }

    long delay(TimerTask task) throws Exception {
        // nextExecutionTime is absolute epoch milliseconds, so a task scheduled 60000 ms ahead and
        // read 20 ms later gives 59980.
        return (long) read(task, "nextExecutionTime") - System.currentTimeMillis();
    }

    /** Checks the task's delay, runs it, and sees the start page with the timer cancelled. */
    void runGoesHome(String timerField, TimerTask task, long delay) throws Exception {
        // The window (delay - 1000, delay] allows up to a second to pass since scheduling; for
        // 60000 any value from 59001 to 60000 passes.
        assertTrue(delay(task) > delay - 1000 && delay(task) <= delay);
        // The task runs directly instead of waiting; idling then processes what it posted to the
        // main thread.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page());
        // A null task shows the timer's queue was emptied when the page went home.
        assertNull(task(timerField));
    }

    @Test
    public void aNewSessionUrlClearsTheWebDataAndTheSameOneKeepsIt() throws Exception {
        open();
        // A first-seen session URL clears the WebView cache and is stored under "session.url" in
        // the app's shared preferences.
        assertTrue(shadowOf(webView()).wasClearCacheCalled());
        assertEquals(URL, ((MyApplication) activity.getApplication()).getSharedPrefs().getString("session.url", null));
        // A second open with the stored URL builds a new activity whose WebView cache is left
        // untouched.
        open();
        assertFalse(shadowOf(webView()).wasClearCacheCalled());
    }

    @Test
    public void loadingDialogStaysUntilAMatchingPageStarts() throws Exception {
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(Strings.LOADING), shadowOf((AlertDialog) dialog).getMessage().toString());
        // A page start at login.html keeps the dialog up, while the uzQuest.php one below closes
        // it.
        client().onPageStarted(webView(), "https://example.org/login.html", null);
        assertTrue(dialog.isShowing());
        client().onPageStarted(webView(), "https://example.org/app/uzQuest.php?id=1", null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleLogoutLinkGoesToTheStartPage() throws Exception {
        open();
        Uri link = Uri.parse("https://example.org/idp/SingleLogoutService?x=1");
        // WebResourceRequest is an interface, so a dynamic proxy answers getUrl with the link and
        // null for every other method.
        client().shouldOverrideUrlLoading(webView(), (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? link : null));
        assertEquals(0, page());
    }

    @Test
    public void leavingAfterALoadLogsOutAndClearsTheWebData() throws Exception {
        // Set before opening so its removal can be checked after logout.
        CookieManager.getInstance().setCookie(URL, "session=1");
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Captured before showHome because leaving the web page destroys its fragment, as the
        // adapter test below shows.
        ShadowWebView web = shadowOf(webView());
        ((MainActivity) activity).showHome();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(Strings.LOGGED_OUT), ShadowToast.getTextOfLatestToast());
        assertTrue(web.wasClearHistoryCalled() && web.wasClearFormDataCalled() && web.wasClearCacheCalled());
        // A null cookie means every cookie for the URL was removed.
        assertNull(CookieManager.getInstance().getCookie(URL));
    }

    @Test
    public void backAndUpGoToTheStartPageFromTheScanner() throws Exception {
        activity = Start.launch();
        activity.findViewById(Ids.START_BUTTON).performClick();
        // On the scanner page the up flag is set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(0, page());
        assertEquals(0, ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Back on the start page neither changes the page nor finishes the activity.
        activity.onBackPressed();
        assertEquals(0, page());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheWebPageGoesBackInHistoryElsePromptsForExit() throws Exception {
        open();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Two history entries let the first back press call goBack once; the second back press
        // shows the exit prompt instead and the page stays on item 2.
        shadowOf(webView()).pushEntryToHistory(URL);
        shadowOf(webView()).pushEntryToHistory("https://example.org/next.html");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(activity.getString(Strings.EXIT_TITLE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, page());
    }

    @Test
    public void exitMenuPromptsAndItsPositiveButtonGoesToTheStartPage() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(Ids.EXIT);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(Strings.EXIT_TITLE), shadowOf(prompt).getTitle().toString());
        assertEquals(activity.getString(Strings.EXIT_MESSAGE), shadowOf(prompt).getMessage().toString());
        // The negative button dismisses the prompt and stays on the web page.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, page());
        shadowOf(activity).clickMenuItem(Ids.EXIT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the page change that the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page());
    }

    @Test
    public void scannerPageReturnsToTheStartPageAfterAMinute() throws Exception {
        activity = Start.launch();
        activity.findViewById(Ids.START_BUTTON).performClick();
        // 60000 ms is the one-minute limit on the scanner page.
        runGoesHome("pageTimer", task("pageTimer"), 60000);
    }

    @Test
    public void webPageReturnsToTheStartPageAfterFiveIdleMinutes() throws Exception {
        open();
        TimerTask first = task("homeTimer");
        // User interaction replaces the scheduled task, which assertNotSame confirms.
        activity.onUserInteraction();
        TimerTask task = task("homeTimer");
        assertNotSame(first, task);
        // 300000 ms is five idle minutes.
        runGoesHome("homeTimer", task, 300000);
    }

    @Test
    public void pagerAdapterForgetsADestroyedPage() throws Exception {
        activity = Start.launch();
        // Reads the activity's private adapter field by reflection.
        CachingPagerAdapter adapter = (CachingPagerAdapter) read(activity, "adapter");
        // Before any scan, item 2 has no cached fragment.
        assertNull(adapter.getFragment(2));
        ScannerTest.scan(activity, URL);
        assertTrue(adapter.getFragment(2) instanceof MainActivity.WebFragment);
        ((MainActivity) activity).showHome();
        // After showHome destroys the web page, the adapter no longer returns its fragment.
        assertNull(adapter.getFragment(2));
    }
}
