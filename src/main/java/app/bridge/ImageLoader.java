/*
 * Decodes an image from a content URI into a Bitmap whose longer side is at most about 2000
 * pixels. On API 28 and later, ImageDecoder does the work and HeaderDecodeListener picks the
 * target size. On older versions the URI is opened three times: once for the bounds, once to
 * decode with a power-of-two sample size, and once to read the EXIF orientation. A matrix then
 * scales and rotates the result.
 */
package app.bridge;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public abstract class ImageLoader {
    /**
     * Maps the keys "a4" and "letter" to pairs of floats; it is built once when the class loads.
     */
    public static final Object pageSizes;

    static {
        Pair[] entries = new Pair[2];
        Pair a4Size = new Pair(595.28F, 841.89F);
        entries[0] = new Pair("a4", a4Size);
        Pair letterSize = new Pair(612.0F, 792.0F);
        entries[1] = new Pair("letter", letterSize);
        pageSizes = MapsKt.mapOf(entries);
    }

    /**
     * Returns null when the older decode path yields no bitmap or its stream cannot be opened; an
     * IOException from the resolver or decoder propagates to the caller.
     */
    public static Bitmap load(ContentResolver contentResolver, Uri uri) throws IOException {
        float rotation;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= 28) {
            ImageDecoder.Source createSource = ImageDecoder.createSource(contentResolver, uri);
            Intrinsics.checkNotNullExpressionValue(createSource, "createSource(...)");
            return ImageDecoder.decodeBitmap(createSource, new HeaderDecodeListener());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels; if the stream
        // is null they stay 0, which gives sample size 1.
        options.inJustDecodeBounds = true;
        InputStream openInputStream = contentResolver.openInputStream(uri);
        if (openInputStream != null) {
            // On failure the stream is closed while the original exception is kept and rethrown;
            // on success it is closed after the try.
            try {
                BitmapFactory.decodeStream(openInputStream, null, options);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(openInputStream, e);
                }
            }
            openInputStream.close();
        }
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Doubles the sample size while half the longer side is still at least 2000. Example: 4500
        // gives 2, because 4500/4 = 1125 stops the loop, so decoding is at about 2250; 3999 stays
        // at 1.
        while (Math.max(width, height) / (sampleSize * 2) >= 2000) {
            sampleSize *= 2;
        }
        InputStream openInputStream2 = contentResolver.openInputStream(uri);
        if (openInputStream2 != null) {
            try {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(openInputStream2, null, options2);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(openInputStream2, e);
                }
            }
            openInputStream2.close();
        }
        if (bitmap == null) {
            return null;
        }
        InputStream openInputStream3 = contentResolver.openInputStream(uri);
        if (openInputStream3 != null) {
            int attributeInt;
            try {
                attributeInt = new ExifInterface(openInputStream3).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(openInputStream3, e);
                }
            }
            // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any other value leaves
            // the image unrotated.
            if (attributeInt != ExifInterface.ORIENTATION_ROTATE_180) {
                if (attributeInt != ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = attributeInt != ExifInterface.ORIENTATION_ROTATE_270 ? 0.0f : 270.0f;
                } else {
                    rotation = 90.0f;
                }
            } else {
                rotation = 180.0f;
            }
            openInputStream3.close();
        } else {
            rotation = 0.0f;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so the decode can still exceed 2000; for example, 2250 gives a
        // scale of 2000/2250 ≈ 0.889.
        float scale = max > 2000 ? (float) 2000 / max : 1.0f;
        if (rotation == 0.0f) {
            if (scale == 1.0f) {
                return bitmap;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same instance it was given, and that instance must not be
        // recycled.
        if (createBitmap != bitmap) {
            bitmap.recycle();
        }
        return createBitmap;
    }
}
