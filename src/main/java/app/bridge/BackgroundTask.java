/*
 * Runs one of three jobs picked by kind, reading its inputs from three untyped fields whose types
 * depend on that kind. Kind 0 answers a call with a document's path and page count. Kind 1 copies
 * image files into the shared Pictures collection and posts how many were saved back to the main
 * thread. Any other kind sets up emoji font loading on a given executor and reports failures to
 * the loader callback.
 */
package app.bridge;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veldazo.app.MainActivity;

import app.dispatch.UiActionTask;
import kotlin.text.StringsKt;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import v3.n9;
import v3.o9;
import scanner.DocumentItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs one of several background jobs, chosen by {@code kind}. */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0 expects a Result, a File and a DocumentItem. The reply is a two-entry map
                // of path and pages, with pages passed on as the Integer it is.
                Result result = (Result) this.first;
                Pair[] keyValuePairArr = new Pair[2];
                File file = (File) this.second;
                DocumentItem document = (DocumentItem) this.third;
                int flags = MainActivity.NO_FLAGS;
                String absolutePath = file.getAbsolutePath();
                keyValuePairArr[0] = new Pair("path", absolutePath);
                Integer pages = document.pageCount;
                keyValuePairArr[1] = new Pair("pages", pages);
                result.success(MapsKt.mapOf(keyValuePairArr));
                return;
            }
            case 1: {
                // Kind 1 expects a list of path strings, a MainActivity and a Result; imagesSaved
                // counts the entries that get past the final update.
                List paths = (List) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                Result result = (Result) this.third;
                int flags = MainActivity.NO_FLAGS;
                IntRef imagesSaved = new IntRef();
                for (String path : (List<String>) paths) {
                    File file = new File(path);
                    // Paths that are not regular files are skipped and not counted.
                    if (file.isFile()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", file.getName());
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        // The type is image/png when the part StringsKt.l takes from the name
                        // around '.' equals png in any case; every other name is stored as
                        // image/jpeg.
                        contentValues.put("mime_type", StringsKt.substringAfterLast(name, '.', "").equalsIgnoreCase("png") ? "image/png" : "image/jpeg");
                        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/VeldaZo");
                        // is_pending 1 keeps the MediaStore entry hidden while it is written; it
                        // is set back to 0 only after the copy.
                        contentValues.put("is_pending", 1);
                        Uri uri = mainActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // A failed insert skips the file without counting it.
                        if (uri == null) {
                            continue;
                        }
                        try {
                            OutputStream outputStream = mainActivity.getContentResolver().openOutputStream(uri);
                            if (outputStream != null) {
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    try {
                                        ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(fileInputStream, th);
                                        throw th;
                                    }
                                    fileInputStream.close();
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(outputStream, th);
                                    throw th;
                                }
                                outputStream.close();
                            }
                            contentValues.clear();
                            contentValues.put("is_pending", 0);
                            mainActivity.getContentResolver().update(uri, contentValues, null, null);
                            imagesSaved.element++;
                            continue;
                        } catch (Exception unused) {
                            // The incomplete entry is removed below.
                        }
                        // Reached only when writing threw an Exception; the half-written entry is
                        // removed and not counted.
                        mainActivity.getContentResolver().delete(uri, null, null);
                    }
                }
                // The count is handed to the main thread inside a UiActionTask of kind 8.
                mainActivity.mainHandler.post(new UiActionTask(result, 8, imagesSaved));
                return;
            }
            default: {
                // The default kind expects a g0.f_2, the loader callback and a ThreadPoolExecutor.
                // A missing font provider throws here and lands in the catch like any other
                // failure.
                g0.f_2 source = (g0.f_2) this.first;
                o9 loaderCallback = (o9) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    y0.q_2 fontConfig = n9.a(source.a);
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    y0.p_2 loader = (y0.p_2) fontConfig.a;
                    // The executor is set on the loader under the loader's own lock before loading
                    // starts.
                    synchronized (loader.d) {
                        loader.f = executor;
                    }
                    fontConfig.a.a(new y0.m_2(loaderCallback, executor));
                } catch (Throwable th) {
                    // On any failure, the callback gets the throwable and the executor is shut
                    // down.
                    loaderCallback.a(th);
                    executor.shutdown();
                }
                return;
            }
        }
    }
}
