/*
 * Reads MaxiCode only from pure barcode images, where the symbol alone fills the black area. It
 * finds the rectangle enclosing the black pixels and samples one pixel per module into a 30x33
 * grid. The grid goes to the ZXing MaxiCode decoder, whose text and raw bytes become a Result with
 * no result points. The error-correction level is added as metadata when the decoder reports one.
 */
package barcode.reader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Reader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {

    /**
     * Shared empty array, since no corner or finder points are reported.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final Decoder detector = new Decoder();

    @Override
    public void reset() {

    }

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
        // Only the presence of the PURE_BARCODE key is checked, not its value; without it,
        // decoding fails as not found.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }

        BitMatrix bits = sampleBits(image.getBlackMatrix());
        DecoderResult decoderResult = detector.decode(bits, hints);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(),
                NO_POINTS, BarcodeFormat.MAXICODE);

        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Samples the MaxiCode module grid from a pure barcode image.
     *
     * @param image {@link BitMatrix} holding the barcode image
     * @return {@link BitMatrix} with one bit per module
     */
    private static BitMatrix sampleBits(BitMatrix image) throws NotFoundException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            // An image with no black pixels has no enclosing rectangle.
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        BitMatrix bits = new BitMatrix(30, 33); // MaxiCode is always exactly 30px wide, 33px tall
        for (int y = 0; y < 33; y++) {
            // Samples the middle of each module row. With a height of 330, row 0 reads pixel top +
            // (0 + 165) / 33 = top + 5.
            int py = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows are shifted by half a module.
                int px = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                if (image.get(px, py)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

}
