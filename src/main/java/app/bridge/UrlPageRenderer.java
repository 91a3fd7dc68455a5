/*
 * Converts a web address into a file by loading it in an offscreen WebView sized to a fixed page
 * width. run first cancels any task still held in PrintController.currentTask and resets the
 * attempt count. It rejects any scheme other than http or https, builds the view, registers a new
 * cancel task, attaches the chrome and load clients plus a delayed timeout check, and then starts
 * loading. The three BooleanRef flags are shared among those clients, the timeout check and the
 * cancel task, so each one sees the others' progress.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import support.PrintController;

public final class UrlPageRenderer implements Runnable {
    public final String url;
    public final ResultPoster callback;
    public final Activity activity;
    public final Handler handler;
    public final File outputFile;
    public UrlPageRenderer(String url, ResultPoster callback, Activity activity, Handler handler, File outputFile) {
        this.url = url;
        this.callback = callback;
        this.activity = activity;
        this.handler = handler;
        this.outputFile = outputFile;
    }
    @Override
    public final void run() {
        WebView webView;
        String url = this.url;
        ResultPoster resultPoster = this.callback;
        Context context = this.activity;
        Handler handler = this.handler;
        File file = this.outputFile;
        // The previous conversion is cancelled before this one is stored as the current task
        // further down.
        WebCancelTask previousTask = PrintController.currentTask;
        if (previousTask != null) {
            previousTask.invoke();
        }
        PrintController.attempts = 0;
        Uri uri = Uri.parse(url);
        String lowerScheme = null;
        // A URL without a scheme leaves lowerScheme null, which fails the check below. Locale.ROOT
        // keeps the lowering independent of the device language.
        String scheme = uri != null ? uri.getScheme() : null;
        if (scheme != null) {
            lowerScheme = scheme.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerScheme, "toLowerCase(...)");
        }
        if (!(Intrinsics.areEqual(lowerScheme, "http") || Intrinsics.areEqual(lowerScheme, "https"))) {
            resultPoster.invoke(Boolean.FALSE, "Only web addresses can be converted.");
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // This is 900 density-independent units in pixels; density 2.0 gives 1800 px, and the
        // height below becomes 1.4 times that, 2520 px.
        int width = (int) (density * 900.0f);
        // Construction can throw on devices without a usable WebView, so the failure goes to the
        // callback with a fallback message instead of propagating.
        try {
            webView = new WebView(context);
        } catch (Throwable error) {
            String message = error.getMessage();
            resultPoster.invoke(Boolean.FALSE, message == null ? "WebView is not available" : message);
            return;
        }
        Ref.BooleanRef finished = new Ref.BooleanRef();
        Ref.BooleanRef drawn = new Ref.BooleanRef();
        Ref.BooleanRef loaded = new Ref.BooleanRef();
        PrintController.currentTask = new WebCancelTask(finished, handler, resultPoster, webView);
        // Software layer type
        webView.setLayerType(1, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        int height = (int) (((float) width) * 1.4f);
        // The view is never attached to a window, so it is measured and laid out by hand with
        // EXACTLY specs to give it a size to draw at.
        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, width, height);
        webView.setWebChromeClient(new PrintChromeClient(drawn, handler, finished, width, webView, density, file, resultPoster));
        webView.setWebViewClient(new PrintLoadClient(density, width, handler, webView, resultPoster, file, loaded, finished, drawn));
        // Checked again after 45 seconds in case loading never completes
        RenderTimeoutCheck renderTimeoutCheck = new RenderTimeoutCheck(density, width, handler, webView, resultPoster, file, loaded, finished, drawn);
        handler.postDelayed(renderTimeoutCheck, 45000);
        webView.loadUrl(url);
    }
}
