// Stand-in for the AndroidX ViewPager. It shows one page at a time and keeps the pages next to it
// built; farther pages are destroyed. Pages are built once the pager is in a window, since a
// fragment's container must be among the activity's views.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.p_2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final TreeMap<Integer, Object> pages = new TreeMap<>();
    private p_2 adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(p_2 adapter) {
        if (this.adapter != null) {
            while (!this.pages.isEmpty()) {
                int position = this.pages.firstKey();
                this.adapter.a(this, position, this.pages.remove(position));
            }
        }
        this.adapter = adapter;
        this.current = 0;
        populate();
    }

    public int getCurrentItem() {
        return this.current;
    }

    public void setCurrentItem(int item) {
        if (item == this.current) {
            return;
        }
        this.current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(this.listeners)) {
            listener.c(item);
        }
    }

    /** Adds a page change listener. */
    public void b(OnPageChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::populate);
    }

    private void populate() {
        if (this.adapter == null || !isAttachedToWindow()) {
            return;
        }
        int first = Math.max(0, this.current - 1), last = Math.min(this.adapter.c() - 1, this.current + 1);
        for (int position = first; position <= last; position++) {
            if (!this.pages.containsKey(position)) {
                this.pages.put(position, this.adapter.instantiateItem(this, position));
            }
        }
        this.adapter.setPrimaryItem(this.pages.get(this.current));
        for (Integer position : new ArrayList<>(this.pages.keySet())) {
            if (position < first || position > last) {
                this.adapter.a(this, position, this.pages.remove(position));
            }
        }
        for (Integer position : this.pages.keySet()) {
            View view = ((android.app.Fragment) this.pages.get(position)).getView();
            if (view != null) {
                view.setVisibility(position == this.current ? VISIBLE : GONE);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The page at this position is selected. */
        void c(int position);

        /** The scroll state changed. */
        void b(int state);
    }
}
