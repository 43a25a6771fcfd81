/*
 * Pager adapter that remembers fragments by position in a map. Subclasses record a fragment with
 * putFragment, getFragment looks it up, and destroyItem drops the entry.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class CachingPagerAdapter extends FragmentStatePagerAdapter {
    
    /**
     * Raw map keyed by boxed Integer positions.
     */
    private Map fragments;

    public CachingPagerAdapter(@NonNull FragmentManager manager) {
        super(manager);
        this.fragments = new HashMap();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // The entry is dropped after super.destroyItem runs, so getFragment then returns null for that
        // position.
        this.fragments.remove(position);
    }
    
    public Fragment getFragment(int position) {
        return (Fragment) this.fragments.get(position);
    }

    /**
     * Returns its argument so a caller can record and return in one step. A second put for the
     * same position replaces the first.
     */
    protected Fragment putFragment(int position, Fragment fragment) {
        this.fragments.put(position, fragment);
        return fragment;
    }

}
