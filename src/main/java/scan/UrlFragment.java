/*
 * Ties the camera's lifetime to two conditions, the visible hint and the resumed state.
 * setUserVisibleHint, onResume and onPause all lead to updateCamera, which opens and configures
 * the camera when both conditions hold and releases it otherwise. Each preview frame reaches
 * onPreviewFrame and is decoded as a QR code from its luminance plane. A decoded result passes
 * through the callback's resolve and then onUrl. A true answer from onUrl sets the handled latch,
 * which is cleared only when the page becomes visible again.
 */
package scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import app.core.Logger;
import app.ui.BaseFragment;

/**
 * The QR scanner page. While it is shown and resumed it holds the camera, shows the preview and
 * decodes the preview frames; each code goes to the callback until one is handled.
 */
public class UrlFragment extends BaseFragment implements Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Callback callback;
    /**
     * Torch setting, read only when the camera is opened, so a change takes effect on the next
     * open.
     */
    private boolean flag;
    /**
     * Stops decoding once the callback accepts a value; it is reset when the page becomes visible.
     */
    private boolean handled;
    private SurfaceView preview;
    private Camera camera;

    public static UrlFragment create(Callback callback) {
        UrlFragment fragment = new UrlFragment();
        fragment.callback = callback;
        return fragment;
    }

    /**
     * The torch while scanning.
     */
    public UrlFragment setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        this.preview = new SurfaceView(this.getActivity());
        return this.preview;
    }

    @Override
    public void setUserVisibleHint(boolean value) {
        super.setUserVisibleHint(value);
        if (value) {
            this.handled = false;
        }
        updateCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void updateCamera() {
        // Failing either condition releases the camera, so a page that is paused or swiped out of
        // view gives it up.
        if (!getUserVisibleHint() || !isResumed()) {
            releaseCamera();
        } else if (this.camera == null && (this.camera = Camera.open()) != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(this.flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(parameters);
            // A failed preview display is only logged; the callback is still set and the preview
            // still starts.
            try {
                this.camera.setPreviewDisplay(this.preview.getHolder());
            } catch (IOException e) {
                Logger.error("failed showing camera preview", e);
            }
            this.camera.setPreviewCallback(this);
            this.camera.startPreview();
        }
    }

    private void releaseCamera() {
        if (this.camera != null) {
            // The callback is removed before stopping, so no frame reaches onPreviewFrame for a
            // released camera.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.handled) {
            return;
        }
        // The frame's first width*height bytes are read as luminance, the Y plane of the default
        // NV21 format; a 640x480 preview gives 307200 luminance bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result link;
        try {
            link = this.reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException e) {
            return;
        }
        Object value = this.callback.resolve(link);
        // A null from resolve or false from onUrl keeps scanning on, so later frames are still
        // decoded.
        if (value != null && this.callback.onUrl(value)) {
            this.handled = true;
        }
    }

    public interface Callback {
        Object resolve(Result link);

        boolean onUrl(Object value);
    }
}
