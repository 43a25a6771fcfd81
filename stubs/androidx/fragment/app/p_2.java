// Stand-in for the AndroidX fragment pager adapter, named as the project calls it. Each page's
// fragment is created through m(int) when the page is built and removed when it is destroyed; the
// shown page's fragment gets the user-visible hint and its menu, the others lose them.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class p_2 {
    private final FragmentManager fragmentManager;
    private Fragment primary;

    public p_2(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The page count. */
    public abstract int c();

    /** A new fragment for the page at this position. */
    public abstract Fragment m(int position);

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = m(position);
        if (fragment != this.primary) {
            fragment.setMenuVisibility(false);
            fragment.K1(false);
        }
        this.fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    /** Destroys the page at this position. */
    public void a(ViewGroup container, int position, Object object) {
        this.fragmentManager.manager.beginTransaction().remove((Fragment) object).commitNow();
    }

    public void setPrimaryItem(Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.primary) {
            if (this.primary != null) {
                this.primary.setMenuVisibility(false);
                this.primary.K1(false);
            }
            fragment.setMenuVisibility(true);
            fragment.K1(true);
            this.primary = fragment;
        }
    }
}
