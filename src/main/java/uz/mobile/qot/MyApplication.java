/*
 * Application subclass that registers itself on the event bus for its lifetime and provides the
 * app's private preferences file.
 */
package uz.mobile.qot;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.CoreApplication;
import app.core.Logger;

public class MyApplication extends CoreApplication {
    public SharedPreferences getSharedPrefs() {
        // Opens the file named after the package with a _preferences suffix, private to this app.
        return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void removeAll() {
        getBus().unregister(this);
        super.removeAll();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getBus().register(this);
        if (isDebug()) {
            setDebug(true);
        }
    }

    static {
        Logger.setTagPrefix("kwsm.qot");
    }
}
