/*
 * Base activity that applies a language saved in shared preferences to the context it attaches to,
 * and keeps only uiMode from any override configuration. While attached to a window, it is
 * registered as a listener on the CoreApplication. Between onStart and onStop it is registered on
 * the application's Otto bus, unless it is a StandaloneActivity or the bus is disabled. Subclasses
 * overriding the window callbacks must call super, as the CallSuper annotations require.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.core.CoreApplication;
import app.core.LocaleHelper;
import app.core.Logger;
import app.core.ResultLauncher;

import com.squareup.otto.Bus;

public abstract class BaseActivity extends AppCompatActivity {

    protected DialogHelper dialogs;

    protected Context baseContext;

    public final ResultLauncher componentRegistry;

    protected BaseActivity() {
        // Created during construction, so it exists before any lifecycle callback runs.
        this.componentRegistry = ResultLauncher.createDefault(this);
        this.dialogs = new DialogHelper(this);
    }

    protected Context getActivityContext() {
        return this;
    }

    public CoreApplication getAppComponent() {
        return (CoreApplication) getApplication();
    }
    /**
     * Returns the application's message bus.
     * @return the bus held by the application
     */
    public Bus getAppSession() {
        return getAppComponent().getBus();
    }

    protected String readSavedLanguage(Context context, String defaultLanguage) {
        // Reads the "language" key of the private "user_preferences" file, returning
        // defaultLanguage when the key is absent.
        return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("language", defaultLanguage);
    }

    public void postDelayedOnDecor(Runnable runnable, int... delays) {
        // Only the first delay is used; with none given the runnable is posted with a delay of 0
        // ms.
        int delay = delays.length > 0 ? delays[0] : 0;
        getWindow().getDecorView().postDelayed(runnable, delay);
    }

    // Start from the base configuration, keeping only the requested uiMode.
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if(overrideConfiguration != null) {
            // uiMode is saved first because setTo overwrites every field with the base
            // configuration.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        // A null override is passed to super unchanged.
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Keeps the unwrapped context, before the locale wrapper is applied.
        this.baseContext = base;
        // With no saved language, the target equals the current locale's language, so the wrap
        // keeps that language.
        final String appLanguage = LocaleHelper.getCurrentLocale().getLanguage(), targetLanguage = readSavedLanguage(base, appLanguage);
        Logger.debug(this.getClass().getCanonicalName(),
                String.format(Locale.getDefault(), "Changing language from %s to %s", appLanguage, targetLanguage));
        super.attachBaseContext(LocaleHelper.wrap(base, new Locale(targetLanguage)));
    }

    @CallSuper
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow.
        getAppComponent().addListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getAppComponent().removeListener(this);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getTracker is called only when the application reports itself enabled; its return value
        // is not kept.
        if (getAppComponent().isEnabled())
            getAppComponent().getTracker();
    }

    @Override protected void onStart() {
        super.onStart();
        // onStart and onStop check the same two conditions, so registration and unregistration
        // match while isOttoEnabled keeps its value.
        if(!(this instanceof StandaloneActivity)) {
            if (getAppComponent().isOttoEnabled())
                getAppSession().register(this);
        }
    }

    @Override protected void onStop() {
        if(!(this instanceof StandaloneActivity)) {
            if (getAppComponent().isOttoEnabled())
                getAppSession().unregister(this);
        }
        // Unregistration happens before super.onStop.
        super.onStop();
    }

}
