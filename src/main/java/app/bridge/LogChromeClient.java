/*
 * Sends each WebView console message to logcat at debug level, tagged FyneJsHost and formatted as
 * "LEVEL: text", and returns true to mark it handled.
 */
package app.bridge;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import kotlin.jvm.internal.Intrinsics;

public final class LogChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ConsoleMessage.MessageLevel messageLevel = message.messageLevel();
        String text = message.message();
        Log.d("FyneJsHost", messageLevel + ": " + text);
        return true;
    }
}
