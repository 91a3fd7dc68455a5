/*
 * Exposes post to JavaScript in the WebView. Each posted string is handed to WebResponses.executor
 * as a MessageTask bound to this bridge's session.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    public final ConverterSession job;

    public JsBridge(final ConverterSession job) {
        this.job = job;
    }

    @JavascriptInterface
    public final void post(final String s) {
        WebResponses.executor.execute(new MessageTask(s, job));
    }
}
