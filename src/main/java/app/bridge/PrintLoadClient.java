/*
 * WebViewClient for rendering a web page to a file. When the page first becomes visible, it posts
 * a DelayedPrintTask 12 s later, and every onPageFinished posts another one 800 ms later; each
 * task calls PrintController.layoutPage. Main-frame load errors that arrive before the page is
 * visible, and a renderer crash, go to PrintController.fail. Requests with the schemes blob, data,
 * http, https and about load normally, every other scheme gets an empty 403, and only http and
 * https links may navigate.
 */
package app.bridge;

import android.net.Uri;
import android.os.Handler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import support.PrintController;

public final class PrintLoadClient extends WebViewClient {
    public final kotlin.jvm.internal.Ref.BooleanRef $gate;
    public final kotlin.jvm.internal.Ref.BooleanRef $heavyGate;
    public final int $index;
    public final float $zoom;
    public final Handler $mainHandler;
    public final kotlin.jvm.internal.Ref.BooleanRef $failFlag;
    public final File $out;
    public final ResultPoster $done;
    public final WebView $view;

    public PrintLoadClient(float zoom, int index, Handler handler, WebView view, ResultPoster done, File out, kotlin.jvm.internal.Ref.BooleanRef gate,
            kotlin.jvm.internal.Ref.BooleanRef heavyGate, kotlin.jvm.internal.Ref.BooleanRef failFlag) {
        this.$gate = gate;
        this.$mainHandler = handler;
        this.$heavyGate = heavyGate;
        this.$failFlag = failFlag;
        this.$index = index;
        this.$view = view;
        this.$zoom = zoom;
        this.$done = done;
        this.$out = out;
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "loaded");
        // $gate marks that the page has been shown and is set only here, so only the first commit
        // posts the 12-second task; once set, it also stops onReceivedError from failing the job.
        if (!this.$gate.element) {
            this.$gate.element = true;
            Handler h = this.$mainHandler;
            // 12000L means a layout attempt runs 12 s after the first commit even if
            // onPageFinished never arrives.
            h.postDelayed(new DelayedPrintTask(this.$heavyGate, this.$failFlag, this.$index, this.$view, this.$zoom, h, this.$out, this.$done, 1),
                    12000L);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "loaded");
        Handler h = this.$mainHandler;
        // Unlike the commit-visible path, this has no guard, so each onPageFinished call posts its
        // own 800 ms task.
        h.postDelayed(new DelayedPrintTask(this.$heavyGate, this.$failFlag, this.$index, this.$view, this.$zoom, h, this.$out, this.$done, 2), 800);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(error, "error");
        // Subresource errors are ignored, and so are main-frame errors after the page has become
        // visible.
        if (request.isForMainFrame() && !this.$gate.element) {
            CharSequence description = error.getDescription();
            // A null description gives a null message, which is passed on to fail as is.
            String message = description != null ? description.toString() : null;
            PrintController.fail(this.$heavyGate, this.$mainHandler, this.$done, this.$view, false, message);
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(detail, "detail");
        PrintController.fail(this.$heavyGate, this.$mainHandler, this.$done, this.$view, false,
                "The page is too big to lay out on this phone.");
        // Returning true tells WebView the crash was handled, so the app process survives the
        // renderer's death.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Uri uri = request.getUrl();
        String scheme;
        // The scheme is lowercased with Locale.ROOT, so HTTPS matches https; a null URI or scheme
        // gives null, which matches none of the names and gets the 403.
        String lowerCase = (uri == null || (scheme = uri.getScheme()) == null) ? null : scheme.toLowerCase(Locale.ROOT);
        // Returning null lets WebView load the request itself.
        return Intrinsics.areEqual(lowerCase, "blob") ? null : Intrinsics.areEqual(lowerCase, "data") ? null
                : Intrinsics.areEqual(lowerCase, "http") ? null : Intrinsics.areEqual(lowerCase, "about") ? null
                        : Intrinsics.areEqual(lowerCase, "https") ? null : new WebResourceResponse("text/plain", "utf-8", 403, "Forbidden",
                                kotlin.collections.MapsKt.emptyMap(), new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Uri uri = request.getUrl();
        String scheme;
        String lowerCase = (uri == null || (scheme = uri.getScheme()) == null) ? null : scheme.toLowerCase(Locale.ROOT);
        // Returns false, so WebView follows the link, only for http and https; any other scheme,
        // or null, is blocked.
        return !(Intrinsics.areEqual(lowerCase, "http") || Intrinsics.areEqual(lowerCase, "https"));
    }
}
