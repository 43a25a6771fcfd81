/*
 * Gates both touch entry points on one flag. When paging is off, onInterceptTouchEvent never takes
 * events from child views and onTouchEvent reports them as unhandled, so the user cannot swipe.
 * Page changes made in code are not blocked by the flag.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose paging by touch can be switched off.
 */
public class LockablePager extends ViewPager {
    private boolean pagingEnabled = true;

    public LockablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }
}
