/*
 * Runnable that carries a host and one string, with kind choosing what to do with them on the
 * host. Kind 0 parses the string as a JSON message and passes it to handleMessage. Kind 1 finishes
 * the given id with all pending values as a list, and other kinds finish with the string as the
 * second argument.
 */
package app.bridge;

import android.util.Log;

import java.util.Collection;
import java.util.List;

import app.dispatch.UiActionTask;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class MessageTask implements Runnable {
    public final int kind;
    public final ConverterSession host;
    public final String payload;

    public MessageTask(ConverterSession jsHost, String str, int i) {
        this.kind = i;
        this.host = jsHost;
        this.payload = str;
    }

    /**
     * This constructor always selects kind 0, the JSON message path.
     */
    public MessageTask(String str, ConverterSession jsHost) {
        this.kind = 0;
        this.payload = str;
        this.host = jsHost;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String payload = this.payload;
                ConverterSession jsHost = this.host;
                JSONObject message;
                try {
                    message = new JSONObject(payload);
                } catch (Exception e) {
                    // A payload that is not valid JSON is dropped, and nothing is logged or
                    // posted.
                    return;
                }
                try {
                    jsHost.handleMessage(message);
                } catch (Exception exception) {
                    Log.w("DemoJsHost", "message failed", exception);
                    // Handler failures are logged and then passed to a UiActionTask posted on
                    // ConvertState's handler.
                    WebResponses.mainHandler.post(new UiActionTask(jsHost, 1, exception));
                }
                return;
            case 1:
                String id = this.payload;
                ConverterSession jsHost2 = this.host;
                Collection values = jsHost2.outputFiles.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                List list = CollectionsKt.toList(values);
                jsHost2.finish(id, null, list);
                return;
            default:
                // Here the payload goes in the second position, whereas kind 1 passes it first.
                this.host.finish(null, this.payload, null);
                return;
        }
    }
}
