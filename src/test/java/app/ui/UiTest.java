/*
 * Robolectric tests for the UI helpers. They cover DialogHelper's rule of one dialog per error
 * text and its toasts. They also cover the DrawableUtils operations that fit a foreground over a
 * background, add the checked state to a state set and tint a drawable.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.R;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.drawable.DrawableUtils;

@RunWith(RobolectricTestRunner.class)
public class UiTest {

    /**
     * Builds a shape drawable with a fixed intrinsic size, so the fit arithmetic has known inputs.
     */
    static Drawable sized(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    @Test
    public void anErrorTextHasOneDialogUntilDismissedAndOtherMessagesAreToasts() {
        DialogHelper helper = new DialogHelper(Robolectric.setupActivity(Activity.class));
        DialogHandle handle = (DialogHandle) helper.showMessage("broken", true);
        assertTrue(handle.dialog.isShowing());
        // While the dialog for this text is showing, a second request returns null instead of
        // opening another dialog.
        assertNull(helper.showMessage("broken", true));
        handle.dialog.dismiss();
        // Idling lets the dismissal be processed, after which the same text can open a dialog
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(helper.showMessage("broken", true));
        assertTrue(helper.showToast("saved") instanceof ToastHandle);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layerWithFitScalesALargerForegroundIntoTheCentre() {
        Drawable bg = sized(100, 100);
        // A null on either side returns the other drawable unchanged.
        assertSame(bg, DrawableUtils.layerWithFit(bg, null));
        assertSame(bg, DrawableUtils.layerWithFit(null, bg));
        // A 200x100 foreground over a 100x100 background is scaled by min(100/200, 100/100) = 0.5
        // to 100x50 and centred.
        LayerDrawable layers = (LayerDrawable) DrawableUtils.layerWithFit(bg, sized(200, 100));
        assertEquals(100, layers.getLayerWidth(1));
        assertEquals(50, layers.getLayerHeight(1));
        assertEquals(Gravity.CENTER, layers.getLayerGravity(1));
    }

    @Test
    public void withCheckedStateKeepsFillsOrGrows() {
        int[] checked = {R.attr.state_checked};
        // A set that already holds state_checked is returned as the same array.
        assertSame(checked, DrawableUtils.withCheckedState(checked));
        int[] empty = {R.attr.state_enabled, 0};
        // The trailing 0 slot is filled in a copy, and the original array keeps its 0; an array
        // with no spare slot is grown by one.
        assertArrayEquals(new int[]{R.attr.state_enabled, R.attr.state_checked}, DrawableUtils.withCheckedState(empty));
        assertEquals(0, empty[1]);
        assertArrayEquals(new int[]{R.attr.state_enabled, R.attr.state_checked}, DrawableUtils.withCheckedState(new int[]{R.attr.state_enabled}));
    }

    @Test
    public void tintFilterAndTintNeedATint() {
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        Drawable drawable = sized(1, 1);
        // No filter is made unless there is both a tint list and a mode.
        assertNull(DrawableUtils.createTintFilter(drawable, red, null));
        assertNull(DrawableUtils.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), DrawableUtils.createTintFilter(drawable, red, PorterDuff.Mode.SRC_IN));
        assertNull(DrawableUtils.tintDrawable(null, red, PorterDuff.Mode.SRC_IN));
        boolean[] tinted = new boolean[3];
        // Records which of mutate, setTintMode and setTintList tintDrawable calls.
        Drawable plain = new ShapeDrawable() {
            @Override
            public Drawable mutate() {
                tinted[0] = true;
                return this;
            }

            @Override
            public void setTintMode(PorterDuff.Mode mode) {
                tinted[1] = mode == PorterDuff.Mode.SRC_IN;
            }

            @Override
            public void setTintList(ColorStateList tint) {
                tinted[2] = tint == red;
            }
        };
        assertSame(plain, DrawableUtils.tintDrawable(plain, null, PorterDuff.Mode.SRC_IN));
        // With no tint, the drawable comes back untouched.
        assertFalse(tinted[0] || tinted[1] || tinted[2]);
        assertSame(plain, DrawableUtils.tintDrawable(plain, red, PorterDuff.Mode.SRC_IN));
        // With a tint, the drawable is mutated and given both the mode and the list.
        assertTrue(tinted[0] && tinted[1] && tinted[2]);
    }
}
