/*
 * Checks under Robolectric that a freshly launched activity runs inside MyApplication, shows the
 * start button and has no up arrow in its action bar.
 */
package uz.mobile.qot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.Ids;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheStartPage() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(activity.findViewById(Ids.START_BUTTON).isShown());
        // Masking the display options with DISPLAY_HOME_AS_UP gives 0 only when the up flag is
        // clear, so the start page offers no up navigation.
        assertEquals(0, ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
