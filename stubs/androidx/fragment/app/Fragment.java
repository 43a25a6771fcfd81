// Stand-in for the AndroidX fragment, named as the project calls it; it runs on the platform's own
// android.app.Fragment machinery.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

public class Fragment extends android.app.Fragment {

    /** The activity the fragment is attached to, or null. */
    public final Activity h() {
        return getActivity();
    }

    /** The fragment's context, or null. */
    public Context y() {
        return getContext();
    }

    /** The fragment's context; throws when it is not attached. */
    public final Context x1() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final String X(int resId) {
        return getString(resId);
    }

    public final void H1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void K1(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        u0(savedInstanceState);
    }

    public void u0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return I0(item);
    }

    public boolean I0(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        K0();
    }

    public void K0() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        P0();
    }

    public void P0() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        C0();
    }

    public void C0() {
        super.onDestroy();
    }
}
