/*
 * Renders a MaxiCode with the Okapi library into a white 296x288 image. It checks that
 * MaxiCodeReader reads the code back only when given the pure-barcode hint, and that it finds
 * nothing on a blank image.
 */
package barcode.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.util.Map;

import org.junit.Test;

import uk.org.okapibarcode.backend.MaxiCode;
import uk.org.okapibarcode.graphics.Color;
import uk.org.okapibarcode.output.Java2DRenderer;

public class MaxiCodeReaderTest {
    /**
     * Hint telling the reader that the image holds only the barcode on a plain background.
     */
    static final Map<DecodeHintType, Object> PURE = Map.of(DecodeHintType.PURE_BARCODE, true);

    static BinaryBitmap image(String text) {
        MaxiCode code = new MaxiCode();
        code.setMode(4);
        BufferedImage image = new BufferedImage(296, 288, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 296, 288);
        // A null text leaves the image plain white, which serves as the blank case.
        if (text != null) {
            code.setContent(text);
            // Draws the symbol at magnification 4, in black ink on white.
            new Java2DRenderer(graphics, 4, Color.WHITE, Color.BLACK).render(code);
        }
        // Turns the RGB pixels into luminance and binarizes them into the bitmap the reader takes.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(296, 288, image.getRGB(0, 0, 296, 288, null, 0, 296))));
    }

    @Test
    public void decodesAPureMaxiCode() throws Exception {
        Result result = new MaxiCodeReader().decode(image("Kiosk 42"), PURE);
        assertEquals("Kiosk 42", result.getText());
        assertEquals(BarcodeFormat.MAXICODE, result.getBarcodeFormat());
    }

    @Test
    public void findsNothingWithoutTheHintOrOnABlankImage() {
        // Without the hint, the reader reports no barcode even for a valid symbol.
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(image("Kiosk 42")));
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(image(null), PURE));
    }
}
