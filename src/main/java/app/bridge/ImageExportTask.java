/*
 * Draws each image URI onto a white page bitmap, saves it as a JPEG in outputDir and posts the
 * list of saved files through the activity's mainHandler. Page size comes from
 * ImageLoader.pageSizes by paper key, turned to match the image's orientation. The margin is a
 * fraction of the page's shorter pixel side. Images that fail to load are skipped, but an error
 * after loading ends the whole run with no reply.
 */
package app.bridge;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.veldazo.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public final class ImageExportTask implements Runnable {
    public final MainActivity activity;
    public final ArrayList uris;
    public final File outputDir;
    public final String paperKey;
    /**
     * Fraction of the shorter rendered side left blank on every edge. For example, 0.05 on a 2000
     * by 1000 px page insets the drawing area by 50 px.
     */
    public final float margin;
    public final Result callback;

    public ImageExportTask(final MainActivity activity, final ArrayList uris, final File outputDir, final String paperKey, final float margin, final Result callback) {
        this.activity = activity;
        this.uris = uris;
        this.outputDir = outputDir;
        this.paperKey = paperKey;
        this.margin = margin;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            final String s = this.paperKey;
            final float n = this.margin;
            final int flags = MainActivity.NO_FLAGS;
            final Object sizes = ImageLoader.pageSizes;
            final MainActivity activity = this.activity;
            final ContentResolver contentResolver = activity.getContentResolver();
            final File outputDir = this.outputDir;
            outputDir.mkdirs();
            final ArrayList list = new ArrayList();
            for (final Object item : this.uris) {
                final Uri uri = (Uri) item;
                Bitmap j = null;
                try {
                    // A load that throws is treated like a null bitmap, so that image is left out
                    // of the result instead of failing the batch.
                    j = ImageLoader.load(contentResolver, uri);
                }
                catch (final Exception ex) {}
                if (j == null) {
                    continue;
                }
                try {
                    // A square image counts as portrait and keeps the table's width-then-height
                    // order.
                    final boolean landscape = j.getWidth() > j.getHeight();
                    final kotlin.Pair pageSize = (kotlin.Pair) ((Map) ImageLoader.pageSizes).get(s);
                    kotlin.Pair orientedSize;
                    if (pageSize != null) {
                        final float floatValue = ((Number) pageSize.getFirst()).floatValue();
                        final float floatValue2 = ((Number) pageSize.getSecond()).floatValue();
                        // For a landscape image the pair is swapped, so the page's long side lines
                        // up with the image's long side.
                        if (landscape) {
                            orientedSize = new kotlin.Pair(floatValue2, floatValue);
                        }
                        else {
                            orientedSize = new kotlin.Pair(floatValue, floatValue2);
                        }
                    }
                    else {
                        // Unknown paper: A4 width, height follows the image's aspect ratio.
                        orientedSize = new kotlin.Pair(595.28f, j.getHeight() * 595.28f / j.getWidth());
                    }
                    final float floatValue3 = ((Number) orientedSize.getFirst()).floatValue();
                    final float floatValue4 = ((Number) orientedSize.getSecond()).floatValue();
                    // The longer page side is rendered at 2000 px.
                    final float n4 = 2000 / Math.max(floatValue3, floatValue4);
                    // Example with unknown paper and a 1000 by 500 image: the page is 595.28 by
                    // 297.64, the factor is 2000 / 595.28, and the products passed to v3.g9.b are
                    // 2000 and 1000.
                    final int b2 = kotlin.math.MathKt.roundToInt(floatValue3 * n4);
                    final int b3 = kotlin.math.MathKt.roundToInt(n4 * floatValue4);
                    final Bitmap bitmap = Bitmap.createBitmap(b2, b3, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    // As an ARGB int, -1 is opaque white, which becomes the page background around
                    // the image.
                    canvas.drawColor(-1);
                    final float v = Math.min(b2, b3) * n;
                    final RectF rectF = new RectF(v, v, b2 - v, b3 - v);
                    // Takes the smaller of the two ratios, so the whole image fits inside the
                    // margin box with its aspect ratio kept. The drawn rectangle is then centred
                    // in that box.
                    final float min = Math.min(rectF.width() / j.getWidth(), rectF.height() / j.getHeight());
                    final float n5 = j.getWidth() * min;
                    final float n6 = j.getHeight() * min;
                    final float n7 = n5 / 2;
                    final float n8 = n6 / 2;
                    // Paint flag 3 combines anti-aliasing with bitmap filtering, giving smoother
                    // scaling.
                    canvas.drawBitmap(j, null, new RectF(rectF.centerX() - n7, rectF.centerY() - n8, rectF.centerX() + n7, rectF.centerY() + n8), new Paint(3));
                    final File outFile = new File(outputDir, UUID.randomUUID().toString() + ".jpg");
                    final FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    try {
                        // Saves at JPEG quality 82. The stream is closed only after compress
                        // returns; if compress throws, the error and the stream go to v3.h8.a and
                        // the error is rethrown.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 82, fileOutputStream);
                    }
                    catch (final Throwable t) {
                        kotlin.io.CloseableKt.closeFinally(fileOutputStream, t);
                        throw t;
                    }
                    fileOutputStream.close();
                    // The page bitmap is recycled here. The source image is recycled in the
                    // finally block, even when drawing or saving fails.
                    bitmap.recycle();
                    final String absolutePath = outFile.getAbsolutePath();
                    // The reported width and height are the page size in the table's units, not
                    // the JPEG's pixel size.
                    list.add(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("path", absolutePath), new kotlin.Pair("width", (double) floatValue3), new kotlin.Pair("height", (double) floatValue4)));
                }
                finally {
                    j.recycle();
                }
            }
            // ListResultReply with mode 0 carries the list to the Result. The list is empty
            // when no image loaded.
            activity.mainHandler.post(new ListResultReply(callback, list, 0));
        }
        catch (final Throwable t) {
            // Checked exceptions, such as the FileNotFoundException from FileOutputStream, leave
            // run unchecked, and no reply is posted for that batch.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
