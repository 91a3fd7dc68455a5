/*
 * Drives one HTML-to-PDF print in a WebView. shouldInterceptRequest serves one local HTML file,
 * returns an empty 403 for every other request, and all link navigation is blocked. When
 * onPageFinished first fires, it posts a PrintJob 400 ms later and a LayoutTimeout 240 seconds
 * later on the main handler, both under the $job token. A render-process crash ends the run
 * through PrintHelper.finishPrint, which sets $finished.g, removes everything posted under $job
 * and reports the message to $done.
 */
package app.bridge;

import android.app.Activity;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import kotlin.jvm.internal.Intrinsics;

public final class PrintPageClient extends WebViewClient {
    public final CancellationSignal $cancel;
    public final String $doc;
    public final PrintResultHandler $done;
    public final File $html;
    public final Handler $mainHandler;
    public final File $pdf;
    public final kotlin.jvm.internal.Ref.ObjectRef webViewRef;
    /**
     * $pageDone guards only onPageFinished, while $finished is the run-wide end flag that is also
     * handed to LayoutTimeout, PrintJob and finishPrint.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef $pageDone;
    public final kotlin.jvm.internal.Ref.BooleanRef $finished;
    public final ScanTaskCallback $job;
    public final String $cacheKey;
    public final Activity $activity;

    public PrintPageClient(File file, kotlin.jvm.internal.Ref.BooleanRef pageDone, kotlin.jvm.internal.Ref.BooleanRef finished, Handler handler, ScanTaskCallback job, kotlin.jvm.internal.Ref.ObjectRef objectRef,
            PrintResultHandler printResultHandler, String doc, String cacheKey, File pdf, CancellationSignal cancel, Activity activity) {
        this.$html = file;
        this.$pageDone = pageDone;
        this.$finished = finished;
        this.$mainHandler = handler;
        this.$job = job;
        this.webViewRef = objectRef;
        this.$done = printResultHandler;
        this.$doc = doc;
        this.$cacheKey = cacheKey;
        this.$pdf = pdf;
        this.$cancel = cancel;
        this.$activity = activity;
    }

    @Override
    public final void onPageFinished(WebView v, String url) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(url, "url");
        // Schedules work only once per job: $pageDone blocks a second onPageFinished, and
        // $finished skips it if the run has already ended.
        if (!this.$pageDone.element && !this.$finished.element) {
            this.$pageDone.element = true;
            // Clears anything already posted under $job before posting the new pair, so stale
            // tasks from this job cannot run alongside them.
            this.$mainHandler.removeCallbacksAndMessages(this.$job);
            // 240000 ms is 4 minutes, the delay before the LayoutTimeout posted below runs.
            LayoutTimeout timeout = new LayoutTimeout(this.$finished, this.$mainHandler, this.$job, this.webViewRef, this.$html, this.$done, 1);
            PrintHelper.postLater(this.$mainHandler, this.$job, 240000L, timeout);
            PrintJob printJob = new PrintJob(v, this.$finished, this.$doc, this.$cacheKey, this.$pdf, this.$cancel, this.$activity,
                    this.$mainHandler, this.$job, this.webViewRef, this.$html, this.$done);
            // PrintJob runs 400 ms after page load, long before the timeout; because both are
            // posted under $job, finishPrint's removeCallbacksAndMessages($job) drops whichever is
            // still pending.
            PrintHelper.postLater(this.$mainHandler, this.$job, 400L, printJob);
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView v, RenderProcessGoneDetail detail) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(detail, "detail");
        // Clears the reference first, so finishPrint finds null and does not call stopLoading on the
        // WebView whose renderer is gone; that WebView is destroyed here instead.
        this.webViewRef.element = null;
        v.destroy();
        PrintHelper.finishPrint(this.$finished, this.$mainHandler, this.$job, this.webViewRef, this.$html, this.$done,
                "The document is too big to lay out on this phone.");
        // Returning true tells WebView the crash was handled, so the app process is not killed
        // with the renderer.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest request) {
        try {
            Intrinsics.checkNotNullParameter(v, "v");
            Intrinsics.checkNotNullParameter(request, "request");
            Uri parse = request.getUrl();
            if (Intrinsics.areEqual(parse.getScheme(), "https") && Intrinsics.areEqual(parse.getHost(), "appassets.androidplatform.net")) {
                if (Intrinsics.areEqual(parse.getPath(), "/print/" + this.$html.getName())) {
                    return new WebResourceResponse("text/html", "utf-8", new FileInputStream(this.$html));
                }
            }
            // Every other URL, including subresources and other paths on the same host, gets an
            // empty 403 Forbidden body, so the page can load nothing but its own HTML.
            java.util.Map empty = kotlin.collections.MapsKt.emptyMap();
            return new WebResourceResponse("text/plain", "utf-8", 403, "Forbidden", empty, new ByteArrayInputStream(new byte[0]));
        } catch (Throwable thrown) {
            // rethrow lets the checked FileNotFoundException from FileInputStream leave this
            // method without being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(request, "request");
        // Always true, so the WebView never navigates away from the print page.
        return true;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
