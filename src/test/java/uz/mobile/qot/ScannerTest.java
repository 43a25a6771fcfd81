/*
 * Drives scanning end to end under Robolectric. grant gives the camera permission through the
 * shadow application. scan reaches the scanner page and feeds it a QR frame built with ZXing.
 * loadedUrl reads what the web page's WebView last loaded. The tests show that a URL opens pager
 * item 2 with the flash off and the camera released, that plain text stays on item 1, and what
 * happens when the permission is denied or granted only after it was requested.
 */
package uz.mobile.qot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import res.Ids;
import res.Strings;
import uz.mobile.qot.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    static final String URL = "https://example.org/index.html";

    /**
     * Granted at the application level, so any later checkSelfPermission reports granted;
     * WebPageTest reuses this before each test.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Clicks Start and shows a QR code of the text to the camera. */
    static void scan(Activity activity, String text) throws Exception {
        // Item 0 is the start page, so Start is clicked only from there; a second scan made while
        // already on the scanner page just shows another frame. Idling then runs the work posted
        // to the main looper.
        if (Start.pager(activity).getCurrentItem() == 0) {
            activity.findViewById(Ids.START_BUTTON).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Encodes the text as a 120 by 120 bit matrix, matching the frame size passed on below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        // Pixels are row-major: index i maps to x = i % 120 and y = i / 120, so i = 245 gives x 5
        // and y 2. Set modules become opaque black and all others opaque white.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 120, i / 120) ? 0xff000000 : 0xffffffff;
        }
        Start.showFrame(activity, pixels, 120, 120);
    }

    static String loadedUrl(Activity activity) {
        // The web fragment's root view is cast to WebView so its shadow can report the last loaded
        // URL.
        return shadowOf((WebView) Start.fragment(activity, MainActivity.WebFragment.class).getView()).getLastLoadedUrl();
    }

    @Test
    public void scannedUrlOpensInTheWebPageWithTheTorchOff() throws Exception {
        grant();
        Activity activity = Start.launch();
        activity.findViewById(Ids.START_BUTTON).performClick();
        Camera camera = Start.camera(activity);
        // Just after Start is clicked, the camera is previewing with its flash mode off.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        scan(activity, URL);
        // Item 2 is the web page; after a URL is scanned the camera is also released.
        assertEquals(2, Start.pager(activity).getCurrentItem());
        assertEquals(URL, loadedUrl(activity));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void plainTextIsIgnoredAndALaterUrlStillOpens() throws Exception {
        grant();
        Activity activity = Start.launch();
        // This scan clicks Start because the activity is on item 0. The non-URL text leaves it on
        // item 1, so the next scan only shows a frame.
        scan(activity, "hello");
        assertEquals(1, Start.pager(activity).getCurrentItem());
        scan(activity, URL);
        assertEquals(2, Start.pager(activity).getCurrentItem());
    }

    @Test
    public void deniedPermissionShowsAToastAndFinishes() throws Exception {
        // Without grant the launch leaves a pending permission request, whose code and permissions
        // are answered here with a denial.
        Activity activity = Start.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(Strings.PERMISSION_DENIED), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionGrantedAfterTheRequestStillLoadsAScannedUrl() throws Exception {
        Activity activity = Start.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted before the result is delivered, so checks made after the reply see the
        // permission.
        grant();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        scan(activity, URL);
        assertEquals(URL, loadedUrl(activity));
    }
}
