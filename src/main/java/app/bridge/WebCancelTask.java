/*
 * Cancels a running URL conversion: invoke passes the shared finished flag, handler, callback and
 * WebView to PrintController.finish with failure and the message "cancelled". UrlPageRenderer
 * stores one of these in PrintController.currentTask and invokes the previous one before starting
 * a new load.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import support.PrintController;

public final class WebCancelTask implements Function0 {
    public final Ref.BooleanRef result;
    public final Handler handler;
    public final ResultPoster callback;
    public final WebView webView;
    public WebCancelTask(Ref.BooleanRef finished, Handler handler, ResultPoster callback, WebView webView) {
        this.result = finished;
        this.handler = handler;
        this.callback = callback;
        this.webView = webView;
    }
    @Override
    public final Object invoke() {
        PrintController.finish(this.result, this.handler, this.callback, this.webView, false, "cancelled");
        return Unit.INSTANCE;
    }
}
