// Stand-in for AppCompat's activity, named as the project calls it: a platform Activity that hands
// out its fragment manager (C()), its action bar (L()) and result launchers (m(contract, callback)).
package androidx.appcompat.app;

import android.app.Activity;

import androidx.activity.result.b_2;
import androidx.activity.result.c_2;
import androidx.fragment.app.FragmentManager;

import java.util.function.Consumer;

public class AppCompatActivity extends Activity implements b_2 {
    private Consumer<int[]> permissionCallback;

    /** The fragment manager. */
    public FragmentManager C() {
        return new FragmentManager(getFragmentManager());
    }

    /** The action bar, or null when the window has none. */
    public ActionBar L() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar != null ? new ActionBar(actionBar) : null;
    }

    @Override
    public c_2 m(b.a_2 contract, Consumer<Object> callback) {
        return new c_2(contract, callback);
    }

    /** Asks the platform for permissions; the grant results go to the callback. */
    public void requestPermissions(String[] permissions, Consumer<int[]> callback) {
        this.permissionCallback = callback;
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Consumer<int[]> callback = this.permissionCallback;
        this.permissionCallback = null;
        if (callback != null) {
            callback.accept(grantResults);
        }
    }
}
