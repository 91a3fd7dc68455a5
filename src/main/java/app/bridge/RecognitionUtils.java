/*
 * Runs text recognition on an image file and returns the result as a map. It also keeps per-script
 * state that all callers share. recognizeImageFile decodes the bitmap and turns or mirrors it by
 * its EXIF orientation. It then logs image details at most every 30 seconds, runs the recognizer
 * that getDetector caches for the script, and flattens the recognized lines. detectors holds one
 * recognizer per script string, progress receives download fractions from DownloadStateListener,
 * and finish clears a script from pending and progress.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import g5.j_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import k.z2;

import v3.ca;
import v3.gc;

import x3.e7_2;
import x3.f7_2;
import x3.ja;
import x3.k7_2;
import x3.ma;
import x3.oa;
import x3.z6_2;

public abstract class RecognitionUtils {
    public static final LinkedHashMap detectors = new LinkedHashMap();
    public static final LinkedHashSet pending = new LinkedHashSet();
    public static final LinkedHashMap progress = new LinkedHashMap();

    /**
     * Returns a map with the full text, a list of line maps, and the width and height of the image
     * passed to the recognizer. IOException is thrown when MediaStore yields no bitmap, and
     * FileNotFoundException is logged and rethrown.
     */
    public static Map recognizeImageFile(Context context, File file, String script) throws IOException, InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri fromFile = Uri.fromFile(file);
        a3.v_2.g(fromFile, "Please provide a valid imageUri");
        long startTime = SystemClock.elapsedRealtime();
        w4.a_2 imageUtils = w4.a_2.b;
        ContentResolver contentResolver = context.getContentResolver();
        imageUtils.getClass();
        a1.a_2 logger = w4.a_2.a;
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, fromFile);
            if (bitmap == null) {
                throw new IOException("The image Uri could not be resolved.");
            }
            // Read the EXIF orientation; 0 when it cannot be determined
            int orientation = 0;
            // Orientation stays 0 for other schemes or when no stream opens. Once EXIF data is
            // readable it starts at 1, and a missing or unparsable tag leaves it at 1. Both 0 and
            // 1 reach the default case and get no transform.
            if ("content".equals(fromFile.getScheme()) || "file".equals(fromFile.getScheme())) {
                b1.g exifInterface = null;
                try (InputStream inputStream = contentResolver.openInputStream(fromFile)) {
                    if (inputStream != null) {
                        exifInterface = new b1.g(inputStream);
                    }
                } catch (IOException e) {
                    logger.Q("MLKitImageUtils",
                            "failed to open file to read rotation meta data: ".concat(String.valueOf(fromFile)), e);
                }
                if (exifInterface != null) {
                    orientation = 1;
                    b1.c_2 attribute = exifInterface.c("Orientation");
                    if (attribute != null) {
                        try {
                            orientation = attribute.e(exifInterface.f);
                        } catch (NumberFormatException unused) {
                            orientation = 1;
                        }
                    }
                }
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = null;
            Matrix transform = new Matrix();
            // The cases follow EXIF orientation codes. 2 and 4 mirror, 3 turns 180 degrees, 6 and
            // 8 make a quarter turn, and 5 and 7 turn and then mirror. A quarter turn swaps the
            // sides, so a 4000 by 3000 bitmap with orientation 6 becomes 3000 by 4000.
            switch (orientation) {
                case 2:
                    transform.postScale(-1.0f, 1.0f);
                    matrix = transform;
                    break;
                case 3:
                    transform.postRotate(180.0f);
                    matrix = transform;
                    break;
                case 4:
                    transform.postScale(1.0f, -1.0f);
                    matrix = transform;
                    break;
                case 5:
                    transform.postRotate(90.0f);
                    transform.postScale(-1.0f, 1.0f);
                    matrix = transform;
                    break;
                case 6:
                    transform.postRotate(90.0f);
                    matrix = transform;
                    break;
                case 7:
                    transform.postRotate(-90.0f);
                    transform.postScale(-1.0f, 1.0f);
                    matrix = transform;
                    break;
                case 8:
                    transform.postRotate(-90.0f);
                    matrix = transform;
                    break;
                default:
                    break;
            }
            if (matrix != null) {
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // createBitmap can return the same object. The old bitmap is recycled only when a
                // distinct copy came back, because recycling the returned one would leave nothing
                // to recognize.
                if (bitmap != transformed) {
                    bitmap.recycle();
                    bitmap = transformed;
                }
            }
        } catch (FileNotFoundException e) {
            logger.Q("MLKitImageUtils", "Could not open file: ".concat(String.valueOf(fromFile)), e);
            throw e;
        }
        v4.a_2 image = new v4.a_2(bitmap);
        int imageHeight = bitmap.getHeight();
        int imageWidth = bitmap.getWidth();
        int allocationByteCount = bitmap.getAllocationByteCount();
        Class<oa> loggerClass = oa.class;
        ma eventLogger;
        // oa.a is created once under the oa class lock and reused on later calls to obtain the
        // event logger.
        synchronized (loggerClass) {
            byte flags = (byte) ((byte) 1 | 2);
            if (flags != 3) {
                StringBuilder missing = new StringBuilder();
                if ((flags & 1) == 0) {
                    missing.append(" enableFirelog");
                }
                if ((flags & 2) == 0) {
                    missing.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            ja options = new ja();
            synchronized (loggerClass) {
                if (oa.a == null) {
                    oa.a = new gc(2);
                }
                eventLogger = (ma) oa.a.c(options);
            }
        }
        long latency = SystemClock.elapsedRealtime() - startTime;
        k7_2 eventName = k7_2.INPUT_IMAGE_CONSTRUCTION;
        com.google.android.gms.tasks.Task versionTask = eventLogger.e;
        long now = SystemClock.elapsedRealtime();
        HashMap lastLogTimes = eventLogger.i;
        // Log the image construction at most once every 30 seconds
        if (lastLogTimes.get(eventName) == null || now - (Long) lastLogTimes.get(eventName) > TimeUnit.SECONDS.toMillis(30L)) {
            lastLogTimes.put(eventName, now);
            z2 imageInfo = new z2();
            imageInfo.c = z6_2.BITMAP;
            imageInfo.b = e7_2.FILEPATH;
            // Masking with MAX_VALUE clears the sign bit, so -1 would become 2147483647.
            imageInfo.d = allocationByteCount & Integer.MAX_VALUE;
            imageInfo.f = imageHeight & Integer.MAX_VALUE;
            imageInfo.e = imageWidth & Integer.MAX_VALUE;
            imageInfo.a = latency & Long.MAX_VALUE;
            imageInfo.g = 0;
            f7_2 imageEvent = new f7_2(imageInfo);
            v3.h_2 eventWrapper = new v3.h_2(5, false);
            eventWrapper.j = imageEvent;
            m5.c0_2 logEvent = new m5.c0_2(eventWrapper, (byte) 0);
            // Uses the versionTask result when g() is true and the a3.h_2.c fallback otherwise.
            // The event is then handed to q4.m_2.INSTANCE instead of being sent on the calling
            // thread.
            String version = versionTask.isSuccessful() ? (String) versionTask.getResult() : a3.h_2.c.a(eventLogger.g);
            q4.m_2.INSTANCE.execute(new j_2(eventLogger, logEvent, version));
        }
        c5.e_2 recognizer = (c5.e_2) getDetector(script);
        com.google.android.gms.tasks.Task task;
        // These checks run under the recognizer's lock. A closed recognizer gets a failed task
        // with code 14. An image under 32 on either side, such as 31 by 500, gets a failed task
        // with code 3. Only otherwise is recognition scheduled.
        synchronized (recognizer) {
            if (recognizer.g.get()) {
                task = com.google.android.gms.tasks.Tasks.forException(new m4.a_2("This detector is already closed!", 14));
            } else if (image.b >= 32 && image.c >= 32) {
                task = recognizer.h.a(recognizer.j, new r5.a_2(recognizer, image), recognizer.i.a);
            } else {
                task = com.google.android.gms.tasks.Tasks.forException(new m4.a_2("InputImage width and height should be at least 32!", 3));
            }
        }
        z4.d_2 recognizedText = (z4.d_2) com.google.android.gms.tasks.Tasks.await(task);
        ArrayList arrayList = new ArrayList();
        for (Iterator blocks = Collections.unmodifiableList(recognizedText.a).iterator(); blocks.hasNext();) {
            z4.c_2 block = (z4.c_2) blocks.next();
            List blockLines;
            synchronized (block) {
                blockLines = block.d;
            }
            Iterator lines = blockLines.iterator();
            while (lines.hasNext()) {
                q4.e_2 line = (z4.b_2) lines.next();
                Rect rect = (Rect) line.b;
                // Lines without a bounding box are dropped. A missing text becomes an empty
                // string, so each entry always has both keys.
                if (rect == null) {
                    continue;
                }
                String str = (String) line.a;
                if (str == null) {
                    str = "";
                }
                kotlin.Pair[] linePairs = new kotlin.Pair[2];
                linePairs[0] = new kotlin.Pair("text", str);
                // The box is left, top, right, bottom, so a 100 by 25 line at 10, 20 gives [10,
                // 20, 110, 45].
                linePairs[1] = new kotlin.Pair("box", kotlin.collections.ArraysKt.asList(new Integer[]{rect.left, rect.top, rect.right, rect.bottom}));
                arrayList.add(kotlin.collections.MapsKt.mapOf(linePairs));
            }
        }
        kotlin.Pair[] resultPairs = new kotlin.Pair[4];
        resultPairs[0] = new kotlin.Pair("text", recognizedText.b);
        resultPairs[1] = new kotlin.Pair("lines", arrayList);
        // image.b and image.c are the values checked against 32, and they reflect the bitmap after
        // any EXIF turn.
        resultPairs[2] = new kotlin.Pair("width", image.b);
        resultPairs[3] = new kotlin.Pair("height", image.c);
        return kotlin.collections.MapsKt.mapOf(resultPairs);
    }

    /**
     * Builds a recognizer the first time a script string is requested and caches it in detectors,
     * so later calls get the same object. "devanagari", "korean", "japanese" and "chinese" get
     * their own options, and any other string uses f5.a_2.c under its own cache entry. A null
     * script passes the lookup but throws NullPointerException at the string switch.
     */
    public static z4.e_2 getDetector(String str) {
        LinkedHashMap linkedHashMap = detectors;
        Object obj = linkedHashMap.get(str);
        if (obj == null) {
            switch (str) {
                case "devanagari":
                    obj = ca.a(new b5.a_2());
                    break;
                case "korean":
                    obj = ca.a(new e5.a_2());
                    break;
                case "japanese":
                    obj = ca.a(new d5.a_2());
                    break;
                case "chinese":
                    obj = ca.a(new a5.a_2());
                    break;
                default:
                    obj = ca.a(f5.a_2.c);
                    break;
            }
            linkedHashMap.put(str, obj);
        }
        return (z4.e_2) obj;
    }

    /**
     * Only the first call for a given finished object does anything: it sets the flag, drops str
     * from pending and progress, and calls the callback. Later calls return at once.
     */
    public static final void finish(kotlin.jvm.internal.Ref.BooleanRef finished, String str, DownloadCallback callback, boolean success, String error) {
        if (finished.element) {
            return;
        }
        finished.element = true;
        pending.remove(str);
        progress.remove(str);
        callback.onComplete(success, error);
    }
}
