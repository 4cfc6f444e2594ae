// Stand-in for the barcode decoder of the Baidu Android SDK, which is not available: it hands the
// work on to ZXing (com.google.zxing:core 3.5.3). Only the call PreviewDecoder makes is provided.
package com.baidu.android;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code or barcode from a grey picture.
 */
public class barcode {
    private final MultiFormatReader reader = new MultiFormatReader();

    public barcode() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Decodes the width x height ARGB pixels (row by row). The text found is written to result as
     * UTF-8 followed by a 0 byte, cut to fit; the return value counts the bytes written with the
     * 0, or is 0 when no code was found.
     */
    public int decode(int[] pixels, byte[] result, int width, int height) {
        if (pixels == null || result == null || result.length == 0 || width <= 0 || height <= 0
                || pixels.length < width * height) {
            return 0;
        }
        Result decoded;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)));
            decoded = reader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            return 0;
        } finally {
            reader.reset();
        }
        byte[] text = decoded.getText().getBytes(StandardCharsets.UTF_8);
        int length = Math.min(text.length, result.length - 1);
        System.arraycopy(text, 0, result, 0, length);
        result[length] = 0;
        return length + 1;
    }
}
