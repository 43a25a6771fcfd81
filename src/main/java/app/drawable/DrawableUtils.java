/*
 * Helpers for combining, tinting and outlining Android drawables and for building drawable state
 * arrays. Each method is static, keeps no shared state, and branches on the running SDK level
 * where the platform APIs differ.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

public abstract class DrawableUtils {

    /**
     * Stacks fg centred over bg in a LayerDrawable. Returns the other argument alone when one is
     * null, and null when both are.
     */
    public static Drawable layerWithFit(Drawable bg, Drawable fg) {
        if (bg == null)
            return fg;
        if (fg == null)
            return bg;
        LayerDrawable result = new LayerDrawable(new Drawable[]{
                bg,
                fg
        });
        int width, height;
        // Try to make foreground fit into the background:
        if(fg.getIntrinsicWidth() != -1 && fg.getIntrinsicHeight() != -1) {
            // The foreground is shrunk only when it is larger than the background, keeping its
            // aspect ratio. For example, a 200x100 fg on a 100x100 bg gives fs 2.0 and bs 1.0, so
            // fs >= bs and the layer becomes 100 wide and 50 tall.
            if (fg.getIntrinsicWidth() > bg.getIntrinsicWidth() || fg.getIntrinsicHeight() > bg.getIntrinsicHeight()) {
                float fs = (float) fg.getIntrinsicWidth() / (float) fg.getIntrinsicHeight(), bs = (float) bg.getIntrinsicWidth() / (float) bg.getIntrinsicHeight();
                if (fs >= bs) {
                    width = bg.getIntrinsicWidth();
                    height = (int) ((float) width / fs);
                } else {
                    height = bg.getIntrinsicHeight();
                    width = (int) ((float) height * fs);
                }
            } else {
                width = fg.getIntrinsicWidth();
                height = fg.getIntrinsicHeight();
            }
        } else {
            width = bg.getIntrinsicWidth();
            height = bg.getIntrinsicHeight();
        }
        // From M onward the layer gets an explicit size and centre gravity.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            result.setLayerSize(1, width, height);
            result.setLayerGravity(1, Gravity.CENTER);
        }
        else {
            // Below M, centring is done with equal insets on opposite sides. For a 100x100 bg and
            // a 100x50 layer, the insets are 0 horizontally and 25 vertically.
            int horizontalInset = (bg.getIntrinsicWidth() - width) / 2, verticalInset = (bg.getIntrinsicHeight() - height) / 2;
            result.setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset);
        }
        return result;
    }

    /**
     * Below M, shouldMutate is true, so an untinted drawable is still mutated.
     */
    public static Drawable tintDrawable(@Nullable Drawable drawable, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {
        return applyTint(drawable, tint, tintMode, Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

    /**
     * The result can be a wrapper rather than the drawable passed in, so callers must use the
     * returned value. A null drawable gives null.
     */
    private static Drawable applyTint(@Nullable Drawable tintableDrawable, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode, boolean shouldMutate) {
        if (tintableDrawable == null)
            return null;
        if (tint != null) {
            // The drawable is wrapped before mutating, so the tint lands on a mutated instance and
            // not on the shared constant state.
            tintableDrawable = DrawableCompat.wrap(tintableDrawable).mutate();
            DrawableCompat.setTintList(tintableDrawable, tint);
            // A null tintMode leaves the wrapper's existing mode in place.
            if (tintMode != null)
                DrawableCompat.setTintMode(tintableDrawable, tintMode);
        } else if (shouldMutate)
            tintableDrawable.mutate();

        return tintableDrawable;
    }

    /**
     * Scans until it meets either state_checked or a 0 slot. It returns the same array if checked
     * comes first, fills the first 0 in a clone (for example {a, 0} becomes {a, checked}), and
     * otherwise appends ({a} becomes {a, checked}).
     */
    @NonNull
    public static int[] withCheckedState(@NonNull int[] currentState) {
        for (int i = 0, size = currentState.length; i < size; ++i) {
            final int state = currentState[i];
            if (state == android.R.attr.state_checked) {
                return currentState;
            }
            if (state == 0) {
                int[] newState = currentState.clone();
                newState[i] = android.R.attr.state_checked;
                return newState;
            }
        }

        int[] newState = Arrays.copyOf(currentState, currentState.length + 1);
        newState[currentState.length] = android.R.attr.state_checked;
        return newState;
    }

    /**
     * From R any path is set. On Q a rejected path is swallowed. Below Q, only convex paths are
     * applied.
     */
    public static void applyOutlinePath(Outline  outline, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(path);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException argumentException) {
                // Path was rejected; the outline is left unchanged.
            }
        } else if (path.isConvex()) {
            outline.setConvexPath(path);
        }
    }

    /**
     * Returns null unless both tint and tintMode are given. In that case the drawable must be
     * non-null, because its state is read.
     */
    @Nullable
    public static PorterDuffColorFilter createTintFilter(
            @Nullable Drawable drawable,
            @Nullable ColorStateList tint,
            @Nullable PorterDuff.Mode tintMode)
    {
        if (tint == null || tintMode == null)
            return null;
        // Falls back to color 0 when no state in the tint list matches the drawable's current
        // state.
        final int color = tint.getColorForState(drawable.getState(), 0);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
