/*
 * Starts a print job by creating an off-screen WebView, fixing its size, attaching a
 * PrintPageClient, arming a layout timeout and loading the file into it. The page client and the
 * timeout receive the same finished flag and webViewRef, and so does PrintHelper.finishPrint. Any
 * early failure ends the job through finishPrint with a message instead of throwing.
 */
package app.bridge;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.io.File;

/** Lays the document out in an off-screen WebView and loads it for printing. */
public final class PrintLayoutRunnable implements Runnable {
    /**
     * Shared with the page client and the timeout; once it is set, run returns without doing
     * anything.
     */
    public final BooleanRef finished;
    public final boolean layoutPossible;
    public final Activity activity;
    /**
     * Filled with the new WebView before loading, so finishPrint and the timeout can reach the
     * same view.
     */
    public final ObjectRef webViewRef;
    public final File file;
    public final Handler handler;
    public final ScanTaskCallback callback;
    public final PrintResultHandler resultHandler;
    public final BooleanRef pageLoaded;
    public final String jobName;
    public final String documentTitle;
    public final File outputFile;
    public final CancellationSignal cancellationSignal;

    public PrintLayoutRunnable(BooleanRef finished, boolean layoutPossible, Activity activity, ObjectRef webViewRef, File file, Handler handler, ScanTaskCallback callback, PrintResultHandler resultHandler, BooleanRef pageLoaded, String jobName, String documentTitle, File outputFile, CancellationSignal cancellationSignal) {
        this.finished = finished;
        this.layoutPossible = layoutPossible;
        this.activity = activity;
        this.webViewRef = webViewRef;
        this.file = file;
        this.handler = handler;
        this.callback = callback;
        this.resultHandler = resultHandler;
        this.pageLoaded = pageLoaded;
        this.jobName = jobName;
        this.documentTitle = documentTitle;
        this.outputFile = outputFile;
        this.cancellationSignal = cancellationSignal;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A job that has already ended must not create a second WebView.
        if (this.finished.element) {
            return;
        }
        if (!this.layoutPossible) {
            PrintHelper.finishPrint(this.finished, this.handler, this.callback, this.webViewRef, this.file, this.resultHandler, "The document could not be laid out.");
            return;
        }
        WebView webView;
        try {
            // Constructing a WebView can fail when the platform has no usable WebView. Throwable
            // is caught so the job ends with its message, or with a fixed one when that message is
            // null.
            webView = new WebView(this.activity);
        } catch (Throwable th) {
            String message = th.getMessage();
            if (message == null) {
                message = "WebView is not available";
            }
            PrintHelper.finishPrint(this.finished, this.handler, this.callback, this.webViewRef, this.file, this.resultHandler, message);
            return;
        }
        this.webViewRef.element = webView;
        WebSettings settings = webView.getSettings();
        // The loaded page runs with scripting switched off and with no local file or content
        // access.
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        webView.setWebViewClient(new PrintPageClient(this.file, this.pageLoaded, this.finished, this.handler, this.callback, this.webViewRef, this.resultHandler, this.jobName, this.documentTitle, this.outputFile, this.cancellationSignal, this.activity));
        // A view that is never attached to a window gets no size of its own, so it is measured
        // and laid out by hand at 1240 by 1754 pixels.
        webView.measure(View.MeasureSpec.makeMeasureSpec(1240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1754, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, 1240, 1754);
        // Armed before loading starts: after 60000 ms, LayoutTimeout of kind 0 ends the job with
        // the layout message.
        PrintHelper.postLater(this.handler, this.callback, 60000L, new LayoutTimeout(this.finished, this.handler, this.callback, this.webViewRef, this.file, this.resultHandler, 0));
        // Only the file name, not its directory, is appended to the fixed asset URL prefix.
        webView.loadUrl("https://appassets.androidplatform.net/print/" + this.file.getName());
    }
}
