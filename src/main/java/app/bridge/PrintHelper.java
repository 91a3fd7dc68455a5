/*
 * Shared helpers for the HTML print flow: regexes for the <head> tag and @page margin and size
 * rules, reading a scale option, posting delayed work under a job token, and ending a job.
 * finishPrint, guarded by flag n, removes everything posted under the token, stops and destroys
 * the WebView in ref, deletes the HTML file and calls the result function with the message, or
 * null on success. checkPrintResult derives that message from an error string and the PDF file's
 * first bytes.
 */
package app.bridge;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class PrintHelper {
    public static final kotlin.text.Regex headRegex;
    public static final kotlin.text.Regex marginRegex = new kotlin.text.Regex("@page\\s*\\{[^}]*margin");
    public static final kotlin.text.Regex pageSizeRegex = new kotlin.text.Regex("@page\\s*\\{[^}]*?size\\s*:\\s*([\\d.]+)pt\\s+([\\d.]+)pt");

    static {
        Pattern compile = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        headRegex = new kotlin.text.Regex(compile);
    }

    public static final double optScaleOrDefault(JSONObject opts, String str, double def) {
        double v = opts != null ? opts.optDouble(str) : Double.NaN;
        // optDouble gives NaN for a missing or non-numeric key, so null options, NaN and values
        // outside 0–3 all fall back to def; for example, 1.5 is returned as is, while 4 gives def.
        return (Double.isNaN(v) || v < 0 || v > 3) ? def : v;
    }

    public static final void finishPrint(kotlin.jvm.internal.Ref.BooleanRef n, Handler h, ScanTaskCallback jobCacheKey, kotlin.jvm.internal.Ref.ObjectRef ref, File printHelper, Function1 f, String msg) {
        // The first call sets n.g and later calls return at once, so f is invoked at most once per
        // flag through this method.
        if (n.element) {
            return;
        }
        n.element = true;
        // Removes every runnable and message posted under the token, including blocks from
        // postLater, so no pending task for this job fires after it ends.
        h.removeCallbacksAndMessages(jobCacheKey);
        // Errors while stopping or destroying the WebView are swallowed, so the file is still
        // deleted and f is still called.
        try {
            WebView webTask = (WebView) ref.element;
            if (webTask != null) {
                webTask.stopLoading();
            }
            WebView currentWebcacheInstance = (WebView) ref.element;
            if (currentWebcacheInstance != null) {
                currentWebcacheInstance.destroy();
            }
        } catch (Throwable th) {
        }
        printHelper.delete();
        if (msg != null) {
            Log.w("AcmeHtmlPrint", msg);
        }
        f.invoke(msg);
    }

    public static final void postLater(Handler h, ScanTaskCallback key, long delay, Function0 block) {
        // postAtTime with a token lets removeCallbacksAndMessages(key) cancel the block later; the
        // run time is uptime plus delay, so a delay of 400 runs about 400 ms from now.
        h.postAtTime(block::invoke, key, SystemClock.uptimeMillis() + delay);
    }

    public static final void checkPrintResult(Handler h, ScanTaskCallback jobCacheKey, PrintResultHandler doneFlag, File pdfFile, File htmlFile, String error,
            kotlin.jvm.internal.Ref.BooleanRef n, kotlin.jvm.internal.Ref.ObjectRef ref) {
        // Does nothing once the job has finished; a non-null error ends the job with that error
        // before the file is looked at.
        if (!n.element) {
            if (error != null) {
                finishPrint(n, h, jobCacheKey, ref, htmlFile, doneFlag, error);
                return;
            }
            // Files shorter than 5 bytes are treated as failed without being read.
            if (pdfFile.length() >= 5) {
                // A printed file counts only if it starts with the PDF signature.
                byte[] header = new byte[4];
                try {
                    int read;
                    try (FileInputStream stream = new FileInputStream(pdfFile)) {
                        read = stream.read(header);
                    }
                    // Success needs all 4 bytes read and equal to %PDF; a short read, a mismatch
                    // or any read exception falls through to the generic failure below.
                    if (read == 4 && new String(header, kotlin.text.Charsets.US_ASCII).equals("%PDF")) {
                        finishPrint(n, h, jobCacheKey, ref, htmlFile, doneFlag, null);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            finishPrint(n, h, jobCacheKey, ref, htmlFile, doneFlag, "The document could not be printed.");
        }
    }
}
