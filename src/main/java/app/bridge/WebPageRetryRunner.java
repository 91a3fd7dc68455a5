/*
 * Renders the WebView into the output file and reports the outcome, unless the shared state flag
 * is already set. run calls PrintController.render with the stored size and density, then calls
 * PrintController.finish with true and no message. If render or that first finish call throws an
 * Exception, it calls finish with false and the exception's message instead.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebView;

import java.io.File;

import kotlin.jvm.internal.Ref;
import support.PrintController;

public final class WebPageRetryRunner implements Runnable {
    public final Ref.BooleanRef state;
    public final WebView webView;
    public final int width;
    public final int height;
    public final float density;
    public final File outputFile;
    public final Handler handler;
    public final kotlin.jvm.functions.Function2 callback;
    public WebPageRetryRunner(Ref.BooleanRef state, WebView webView2, int width, int height, float density, File file, Handler handler2, kotlin.jvm.functions.Function2 callback) {
        this.state = state;
        this.webView = webView2;
        this.width = width;
        this.height = height;
        this.density = density;
        this.outputFile = file;
        this.handler = handler2;
        this.callback = callback;
    }
    @Override
    public final void run() {
        WebView webView2 = this.webView;
        int width = this.width;
        int height = this.height;
        float density = this.density;
        File file = this.outputFile;
        Handler handler2 = this.handler;
        kotlin.jvm.functions.Function2 resultCallback = this.callback;
        // The flag is read when this runs, not when it was posted, so a flag set in the meantime
        // drops the render entirely.
        if (!this.state.element) {
            try {
                PrintController.render(webView2, width, height, density, file);
                // finish with success follows only a render that did not throw; an exception
                // reports e.getMessage() instead, which may be null.
                PrintController.finish(this.state, handler2, resultCallback, this.webView, true, null);
            } catch (Exception e) {
                PrintController.finish(this.state, handler2, resultCallback, this.webView, false, e.getMessage());
            }
        }
    }
}
