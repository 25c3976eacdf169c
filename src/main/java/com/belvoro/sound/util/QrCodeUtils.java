/*
 * Turns text into a QR-code Bitmap with ZXing. The writer produces a size x size BitMatrix, each
 * cell is copied into an ARGB pixel array row by row, and an optional logo is stretched over the
 * centre square. Both two-argument methods call createQrCode with no logo. An encoding failure
 * returns null instead of throwing.
 */
package com.belvoro.sound.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeUtils {

    public static Bitmap createQrBitmap(String content, int size) {
        return createQrCode(content, size, null);
    }

    public static Bitmap generateQrCode(String content, int size) {
        return createQrCode(content, size, null);
    }

    /**
     * A size x size QR code of content, black on white; a logo, when given, is drawn in the centre
     * at a fifth of the size (the highest error correction keeps the code readable). Null when the
     * content can't be encoded.
     */
    public static Bitmap createQrCode(String content, int size, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone, narrower than ZXing's default, so more of the size goes to the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major index: pixel (x, y) sits at y * size + x. With size 200, pixel (3, 2)
                // is index 403.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // Half the logo's side. Size 200 gives half 20 and centre 100, so the logo fills
            // 80..120, a fifth of the width, scaled into that square whatever its own aspect
            // ratio.
            int half = size / 10;
            int centre = size / 2;
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(centre - half, centre - half, centre + half, centre + half), null);
        }
        return bitmap;
    }
}
