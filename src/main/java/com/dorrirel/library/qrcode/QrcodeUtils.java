/*
 * Renders text as a QR code bitmap with ZXing. QRCodeWriter encodes the content into a BitMatrix,
 * which is copied pixel by pixel into an ARGB bitmap, and an optional logo resource is then
 * painted over the centre.
 */
package com.dorrirel.library.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrcodeUtils {
    /**
     * A size x size QR code of the content, with the logo resource (0 for none) drawn in the
     * middle at a fifth of the width; high error correction keeps it readable. Null if the
     * content cannot be encoded.
     */
    public static Bitmap createQRImage(Context context, String content, int size, int logoRes) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major fill: pixel (x, y) goes to index y * size + x, black for a set module.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logoRes != 0) {
            // decodeResource gives null for data it cannot decode, and the code is then returned
            // without a logo.
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
            if (logo != null) {
                // half is a tenth of size, so the logo square is a fifth wide; e.g. size 300 gives
                // half 30 and a rect from 120 to 180 on both axes.
                int half = size / 10;
                new Canvas(bitmap).drawBitmap(logo, null,
                        new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half), null);
            }
        }
        return bitmap;
    }
}
