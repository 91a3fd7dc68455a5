/*
 * Builds PNG test pictures on disk and measures how much ink a bitmap holds. words() draws black
 * text on white at a fixed size, and qr() paints a QR code module by module. Both go through
 * save(). dark() lets tests check that a rendered page holds real content.
 */
package com.veldazo.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;

/** Test pictures: printed words, or a QR code, saved as PNG. */
final class Pictures {
    /**
     * A 600 by 150 white canvas with 48-pixel text at baseline (30, 90); the default paint colour
     * is black.
     */
    static File words(File file, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        canvas.drawText(text, 30, 90, paint);
        return save(bitmap, file);
    }

    static File qr(File file, String text) throws Exception {
        // ZXing returns a 300 by 300 matrix in which true marks a dark module, copied pixel by
        // pixel below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        return save(bitmap, file);
    }

    /** Counts the pixels darker than mid grey. */
    static int dark(Bitmap bitmap) {
        int count = 0;
        // Only the red channel is checked, which is enough for black-on-white test pictures; a
        // pixel counts when red is below 128.
        for (int y = 0; y < bitmap.getHeight(); y++) for (int x = 0; x < bitmap.getWidth(); x++) if (Color.red(bitmap.getPixel(x, y)) < 128) count++;
        return count;
    }

    /**
     * Writes the bitmap as PNG into the given file and returns that same file, so callers can
     * chain it into a path. PNG is lossless, so the quality value does not change the output.
     */
    private static File save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
