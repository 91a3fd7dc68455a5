/*
 * Runs after the URL load has had its delay. If renderState is set, it asks PrintController.retry
 * to try rendering again; otherwise it ends the job through PrintController.finish with failure
 * and "timeout".
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebView;

import java.io.File;

import kotlin.jvm.internal.Ref;
import support.PrintController;

public final class RenderTimeoutCheck implements Runnable {
    /**
     * UrlPageRenderer passes its loaded flag here, its finished flag as pendingState and its drawn
     * flag as finishedState, so the field names do not match those roles.
     */
    public final Ref.BooleanRef renderState;
    public final Ref.BooleanRef pendingState;
    public final Ref.BooleanRef finishedState;
    public final int pageWidth;
    public final WebView webView;
    public final float density;
    public final Handler handler;
    public final ResultPoster callback;
    public final File outputFile;
    public RenderTimeoutCheck(float density, int pageWidth, Handler handler, WebView webView, ResultPoster callback, File file, Ref.BooleanRef renderState, Ref.BooleanRef pendingState, Ref.BooleanRef finishedState) {
        this.renderState = renderState;
        this.pendingState = pendingState;
        this.finishedState = finishedState;
        this.pageWidth = pageWidth;
        this.webView = webView;
        this.density = density;
        this.handler = handler;
        this.callback = callback;
        this.outputFile = file;
    }
    @Override
    public final void run() {
        // Even after the delay, a page that has loaded still gets a render attempt; only a page
        // that never loaded is failed.
        if (this.renderState.element) {
            PrintController.retry(this.pendingState, this.finishedState, this.pageWidth, this.webView, this.density, this.handler, this.outputFile, this.callback);
        } else {
            PrintController.finish(this.pendingState, this.handler, this.callback, this.webView, false, "timeout");
        }
    }
}
