/*
 * Runs a flow across three fixed pages in a pager that cannot be swiped: a start page, a scanner
 * page whose scanned http text becomes a URL, and a WebView page that loads it. The camera
 * permission is requested on create; if it is denied the activity finishes, and if it is granted
 * the adapter is rebuilt. Two timers send the user back: the scanner page returns to the start
 * after 60 seconds, and 5 minutes without interaction on the web page returns home. Hiding the web
 * page clears its history, cache, databases and cookies, so each return home ends the web session.
 */
package uz.mobile.qot.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.Logger;
import app.nav.PageNavigator;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.CachingPagerAdapter;
import ui.PageHost;

import com.google.zxing.Result;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.Buttons;

import widget.LockablePager;

import res.Ids;
import res.Layouts;
import res.Menus;
import res.Strings;
import res.ViewIdGenerator;

import uz.mobile.qot.MyApplication;

import scan.UrlFragment;

public class MainActivity extends BaseActivity implements PageNavigator, PageHost {
    /**
     * Replaced by onPermissionResult after creation; calling getFragment(2) on it is how the
     * activity reaches the live WebFragment.
     */
    private CachingPagerAdapter adapter;
    private LockablePager pager;
    /**
     * Returns the pager from the scanner page to the start page; it is started in onPageSelected.
     */
    private Timer pageTimer;
    /**
     * Inactivity countdown for the web page, restarted by startHomeTimer on each user interaction
     * there.
     */
    private Timer homeTimer;

    /**
     * First page; its button moves the host to the scanner page.
     */
    public static class StartFragment extends BaseFragment {

        private void onStartClicked(View view) {
            // The activity is null once the fragment is detached; the host is assumed to implement
            // PageNavigator.
            if (this.getActivity() != null) {
                ((PageNavigator) this.getActivity()).selectPage(1);
            }
        }

        @Override
        public MyApplication getAppComponent() {
            return (MyApplication) super.getAppComponent();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
            View v = inflater.inflate(Layouts.START, container, false);
            v.findViewById(Ids.START_BUTTON).setOnClickListener(this::onStartClicked);
            return v;
        }
    }

    /**
     * Web fragment that contains a webview
     */
    public static class WebFragment extends BaseFragment {
        static final Pattern URL_PATTERN = Pattern.compile("^.*(index[.]html|uzQuest[.]php).*$");

        /**
         * Created in onCreateView and null before that, which is why the helpers check it.
         */
        private WebView webView;
        /**
         * Created by loadSessionUrl and dismissed when a matching page starts or when the page is
         * hidden.
         */
        private ProgressDialog progressDialog = null;

        /**
         * Clear local webview data
         */
        private void clearWebData() {
            // The WebView's own state is cleared only once its view exists; deleting the databases
            // needs an attached activity.
            if (this.webView != null) {
                this.webView.clearHistory();
                this.webView.clearFormData();
                this.webView.clearCache(true);
            }

            if (this.getActivity() != null) {
                this.getActivity().deleteDatabase("webview.db");
                this.getActivity().deleteDatabase("webviewCache.db");
            }

            // Cookie removal runs asynchronously, and its result is ignored.
            CookieManager.getInstance().removeAllCookies(WebFragment::onCookiesRemoved);
        }

        private static void onCookiesRemoved(Boolean value) {
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Exit goes through the host's confirmation dialog; returning false reports the item
            // as not consumed.
            if (item.getItemId() == Ids.EXIT) {
                if (this.getActivity() != null) {
                    ((PageNavigator) this.getActivity()).showExitDialog();
                }
            }

            return false;
        }

        @Override
        public void setUserVisibleHint(boolean value) {
            super.setUserVisibleHint(value);
            // Leaving the web page ends the session: any progress dialog is dismissed with a
            // logged-out notice, and all web data is wiped each time.
            if (!value) {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();

                    if (this.getContext() != null) {
                        Toast.makeText(this.getContext(), Strings.LOGGED_OUT, Toast.LENGTH_LONG).show();
                    }
                }

                clearWebData();
            }
        }

        boolean canGoBack() {
            // False before the view exists, so the back button falls through to the exit prompt.
            return this.webView != null && this.webView.canGoBack();
        }

        void goBack() {
            if (this.webView != null) {
                this.webView.goBack();
            }
        }

        void loadSessionUrl(String url) {
            SharedPreferences prefs = ((MyApplication) this.getAppComponent()).getSharedPrefs();
            // The last loaded URL is stored so that data is wiped only when a different session
            // URL arrives.
            String oldUrl = prefs.getString("session.url", "");
            // if url not the same, clear data and save
            if (!url.equals(oldUrl)) {
                clearWebData();
                // commit writes synchronously, so the stored URL is in place before loading
                // starts.
                prefs.edit().putString("session.url", url).commit();
            }

            // create progress dialog
            if (this.getActivity() != null) {
                // Stays up until onPageStarted sees a URL matching URL_PATTERN.
                this.progressDialog = new ProgressDialog(this.requireContext());
                this.progressDialog.setMessage(this.getString(Strings.LOADING));
                this.progressDialog.show();
            }

            // Requires onCreateView to have run, since webView is dereferenced without a check.
            this.webView.loadUrl(url);
        }

        @Override
        public void onCreate(Bundle savedInstance) {
            super.onCreate(savedInstance);
            // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
            // invoked.
            this.setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(Menus.MAIN, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        /**
         * Create webView
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
            // A new WebView is built each time the view is created, so history from an earlier
            // view does not carry over.
            this.webView = new WebView(this.getActivity(), null);
            // set webview settings
            WebSettings settings = this.webView.getSettings();
            // Pages get JavaScript and DOM storage; remote debugging follows the application's
            // debug flag.
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            WebView.setWebContentsDebuggingEnabled(getAppComponent().isDebug());
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // Saving form data is turned off only below Android O; on O and later the activity
            // excludes its window from autofill instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                settings.setSaveFormData(false);
            }
            // set custom webview client
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                    Logger.trace("onPageStarted: " + url);
                    // dismiss the progress dialog once a matching page starts
                    Matcher pm = WebFragment.URL_PATTERN.matcher(url);

                    if (pm.matches()) {
                        if (WebFragment.this.progressDialog != null) {
                            WebFragment.this.progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Errors are only logged; the page is left as the WebView shows it.
                    Logger.info("onReceivedError: " + failingUrl + ", errorCode:" + errorCode);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // A path containing SingleLogoutService sends the host to the start page,
                    // which hides this page and clears its data; the load itself still proceeds
                    // through the default handling.
                    if (request.getUrl().getPath() != null &&
                            request.getUrl().getPath().contains("SingleLogoutService") &&
                            getActivity() != null) {
                        ((PageNavigator) getActivity()).showHome();
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });

            return this.webView;
        }
    }

    private CachingPagerAdapter createAdapter() {
        // The page count is fixed at three: 0 is start, 1 is the scanner, 2 is the web page.
        return new CachingPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            // Each page is built fresh and registered with putFragment so that
            // getFragment(position) can return it later.
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment;
                switch (position) {
                    case 0:
                        fragment = new StartFragment();
                        break;

                    case 1:
                        fragment = UrlFragment.create(new UrlFragment.Callback() {
                            // Accepts scanned text only when it starts with http, so http and
                            // https links pass and any other text yields null.
                            @Override
                            public Object resolve(Result link) {
                                String value = link.getText();

                                return value != null && value.startsWith("http") ? value : null;
                            }

                            // Receives the resolved link as an Object and opens it on the web
                            // page; returning true reports it as handled.
                            @Override
                            public boolean onUrl(Object value) {
                                String url = (String) value;

                                Logger.debug("url: " + url);

                                MainActivity.this.openUrl(url);

                                return true;
                            }
                        })
                                .setFlag(false);
                        break;

                    // Position 2, and any other position, gets the web page.
                    default:
                        fragment = new WebFragment();
                }

                this.putFragment(position, fragment);

                return fragment;
            }
        };
    }

    /**
     * Confirming exit returns to the start page rather than finishing the activity, which also
     * triggers the web page's cleanup.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        this.pager.setCurrentItem(0);
    }

    /**
     * Open url in the web page
     */
    private void openUrl(String url) {
        // The fragment is null until the adapter has created it; in that case the pager still
        // switches to page 2, but nothing is loaded.
        WebFragment webFragment = (WebFragment) this.adapter.getFragment(2);
        if (webFragment != null) {
            webFragment.loadSessionUrl(url);
        }
        this.pager.setCurrentItem(2);
    }

    private void onPermissionResult(Boolean value) {
        // The camera permission is required, so a denial ends the activity after a notice.
        if (!value) {
            Toast.makeText(this, Strings.PERMISSION_DENIED, Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            // The result can arrive before setupPager runs, because the request is made earlier in
            // onCreate, so pager may still be null; setupPager then installs its own adapter.
            if (this.pager != null) {
                this.pager.setAdapter(this.adapter = this.createAdapter());
            }
        }
    }

    /**
     * Start home timer
     */
    private void startHomeTimer() {
        // Cancelling first keeps only one countdown alive, so each call restarts the full 300000
        // ms, which is five minutes.
        if (this.homeTimer != null) {
            this.homeTimer.cancel();
        }

        this.homeTimer = new Timer();
        this.homeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's background thread, so showHome is handed to
                // postDelayedOnDecor rather than called directly.
                MainActivity.this.postDelayedOnDecor(MainActivity.this::showHome);
            }
        }, 300000);
    }

    /**
     * Prompts user for exit confirmation
     */
    private void showExitPrompt() {
        // A null negative listener simply dismisses the dialog.
        new AlertDialog.Builder(this.getActivityContext())
                .setTitle(Strings.EXIT_TITLE)
                .setMessage(Strings.EXIT_MESSAGE)
                .setPositiveButton(Buttons.POSITIVE, this::onExitConfirmed)
                .setNegativeButton(Buttons.NEGATIVE, null)
                .show();
    }

    /**
     * Set up pager
     */
    private void setupPager() {
        // Instantiate a ViewPager and a PagerAdapter.
        this.pager = new LockablePager(this, null);
        this.pager.setBackgroundColor(Color.BLACK);
        // Gives the pager a generated id, because views without an id do not have their state
        // saved and restored.
        this.pager.setId(ViewIdGenerator.next());
        // Swiping is disabled, so pages change only through code such as selectPage, showHome and
        // the timers.
        this.pager.setPagingEnabled(false);
        this.pager.setAdapter(this.adapter = this.createAdapter());

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debugFormat("onPageSelected: %d", position);

                if (getSupportActionBar() != null) {
                    // The up arrow shows on the scanner and web pages, where onOptionsItemSelected
                    // makes it act as back.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(position == 1 || position == 2);
                }

                // Opening the scanner starts a 60000 ms (60 second) countdown back to the start
                // page; selecting any other page cancels it.
                if (position == 1) {
                    pageTimer = new Timer();
                    pageTimer.schedule(new TimerTask() {
                        private void goToFirstPage() {
                            pager.setCurrentItem(0);
                        }

                        @Override
                        public void run() {
                            // Posted rather than run directly, because run executes on the timer
                            // thread.
                            postDelayedOnDecor(this::goToFirstPage);
                        }
                    }, 60000);
                } else if (pageTimer != null) {
                    pageTimer.cancel();
                }

                // Reaching the web page starts the home timer, and leaving it cancels that timer;
                // for example, a scan moves from page 1 to page 2, cancelling the scanner
                // countdown and starting the five-minute one.
                if (position == 2) {
                    startHomeTimer();
                } else if (homeTimer != null) {
                    homeTimer.cancel();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The pager is the whole content view, inset for the system bars.
        this.pager.setFitsSystemWindows(true);
        this.setContentView(this.pager);
    }

    /**
     * Expand status bar
     */
    private void expandStatusBar() {
        try {
            // StatusBarManager and its method are looked up by reflection, so any failure, such as
            // a missing method or a denied permission, is only logged.
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method expand = statusbarManager.getMethod("expandNotificationsPanel");
            expand.invoke(getSystemService("statusbar"));
        } catch (Exception e) {
            Logger.error("failed showing statusbar");
        }
    }

    @Override
    public MyApplication getAppComponent() {
        return (MyApplication) super.getAppComponent();
    }

    @Override
    public void selectPage(int page) {
        this.pager.setCurrentItem(page);
    }

    @Override
    public void showExitDialog() {
        showExitPrompt();
    }

    @Override
    public void showHome() {
        // Target of the home timer and of the logout redirect that WebFragment detects.
        this.pager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // Back from the start or scanner page goes to the start page; on the web page it walks the
        // WebView history and prompts to exit only at its beginning.
        if (this.pager.getCurrentItem() != 2) {
            this.pager.setCurrentItem(0);
        } else {
            WebFragment webFragment = (WebFragment) this.adapter.getFragment(2);

            if (webFragment != null && webFragment.canGoBack()) {
                // move backward on webview history
                webFragment.goBack();
            } else {
                this.showExitPrompt();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Complements setSaveFormData(false), which WebFragment applies only below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // disable autofill for the whole window
            this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Asks for the camera before anything else; the answer arrives through onPermissionResult.
        new RxPermissions(this)
                .request("android.permission.CAMERA")
                .subscribe(granted -> this.onPermissionResult(granted));

        if (this.getSupportActionBar() != null) {
            // The start page is shown first, and it has no up arrow.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        this.setupPager();
        // Opens the notification shade once the pager is in place.
        this.expandStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so no task posts navigation to a destroyed activity;
        // java.util.Timer threads otherwise keep running.
        if (this.pageTimer != null) {
            this.pageTimer.cancel();
        }
        if (this.homeTimer != null) {
            this.homeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        Logger.debug("userinteraction");

        // Any touch or key event on the web page restarts the five-minute countdown, making it an
        // inactivity timeout.
        if (this.pager != null && this.pager.getCurrentItem() == 2) {
            this.startHomeTimer();
        }
    }
}
