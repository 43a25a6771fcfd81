package uz.mobile.qot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import res.Ids;
import scan.UrlFragment;

/**
 * The start: plays the Android host under Robolectric. It starts the app from its manifest; with
 * image files after the screenshot path it clicks Start and shows each image to the camera as one
 * preview frame. It prints the page shown and the URL the web page loaded, and writes a PNG
 * screenshot of the window to the path given as first argument.
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join(File.pathSeparator, args));
        org.junit.runner.Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher activity as Android does, from the manifest. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static ViewPager pager(Activity activity) {
        return (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The fragment of the page shown, or the first fragment of the given type. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type == null ? fragment.getUserVisibleHint() : type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The camera that the scanner page holds, or null. */
    public static Camera camera(Activity activity) throws Exception {
        Field field = UrlFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(fragment(activity, UrlFragment.class));
    }

    /**
     * Shows an image (ARGB pixels) to the scanner's camera as one NV21 preview frame, fitted into the
     * preview size on white.
     */
    public static void showFrame(Activity activity, int[] pixels, int width, int height) throws Exception {
        Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        float scale = Math.min((float) size.width / width, (float) size.height / height);
        int left = (int) (size.width - width * scale) / 2, top = (int) (size.height - height * scale) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int sx = (int) ((x - left) / scale), sy = (int) ((y - top) / scale), argb = 0xffffffff;
                if (x >= left && y >= top && sx < width && sy < height) {
                    argb = pixels[sy * width + sx];
                }
                frame[y * size.width + x] = (byte) ((((argb >> 16) & 255) * 299 + ((argb >> 8) & 255) * 587 + (argb & 255) * 114) / 1000);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void run() throws Exception {
            String[] args = System.getProperty("start.args").split(File.pathSeparator);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Activity activity = launch();
            if (args.length > 1) {
                activity.findViewById(Ids.START_BUTTON).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 1; i < args.length; i++) {
                byte[] png = java.nio.file.Files.readAllBytes(new File(args[i]).toPath());
                Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
                int[] pixels = new int[image.getWidth() * image.getHeight()];
                image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                showFrame(activity, pixels, image.getWidth(), image.getHeight());
            }

            Fragment shown = fragment(activity, null);
            System.out.println("page " + pager(activity).getCurrentItem() + ": " + shown.getClass().getName());
            if (shown.getView() instanceof WebView) {
                System.out.println("url: " + shadowOf((WebView) shown.getView()).getLastLoadedUrl());
            }

            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(args[0])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + args[0]);
        }
    }
}
