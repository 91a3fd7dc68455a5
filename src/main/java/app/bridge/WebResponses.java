/*
 * Builds WebResourceResponse objects and holds shared helpers. These are a handler on the main
 * looper, a single-thread executor that runs submitted tasks one at a time in order, and a
 * volatile scale that other threads can read.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebResponses {
    public static ConverterSession webCache;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile double scale;

    public static final String getMimeType(String file) {
        // Locale.ROOT keeps the lower-casing free of locale rules such as the Turkish dotless i.
        // Anything unmatched maps to application/octet-stream.
        String lowerCase = kotlin.text.StringsKt.substringAfterLast(file, '.', file).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        switch (lowerCase) {
            case "wasm":
                return "application/wasm";
            case "html":
                return "text/html";
            case "json":
                return "application/json";
            case "js":
            case "mjs":
                return "text/javascript";
            default:
                return "application/octet-stream";
        }
    }

    public static final WebResourceResponse newTextResponse(InputStream inputStream, String str) {
        // utf-8 is set only when kotlin.text.StringsKt.startsWith(str, "text/", false) holds, and other types get a null encoding.
        // Every response is status 200 with Cache-Control no-store.
        String encoding = kotlin.text.StringsKt.startsWith(str, "text/", false) ? "utf-8" : null;
        Map headers = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("Cache-Control", "no-store"));
        return new WebResourceResponse(str, encoding, 200, "OK", headers, inputStream);
    }

    public static final WebResourceResponse newErrorResponse(int i) {
        // Only 403 gets "Forbidden"; any other code, 500 included, gets "Not Found" and an empty
        // body.
        String str = i == 403 ? "Forbidden" : "Not Found";
        byte[] bArr = new byte[0];
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        java.util.Map emptyHeaders = kotlin.collections.MapsKt.emptyMap();
        return new WebResourceResponse("text/plain", "utf-8", i, str, emptyHeaders, byteArrayInputStream);
    }
}
