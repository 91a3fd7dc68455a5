/*
 * Sends one message to the plugin's pendingInit sink. Kind 0 sends it as a "done" event, and kind
 * 1 and every other kind send it as an "error" event.
 */
package app.bridge;

public final class ResultNotifier implements Runnable {
    public final int kind;
    public final TtsPlugin plugin;
    public final String message;

    public ResultNotifier(TtsPlugin ttsPlugin, String str, int i) {
        this.kind = i;
        this.plugin = ttsPlugin;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                io.flutter.plugin.common.MethodChannel doneSink = (io.flutter.plugin.common.MethodChannel) this.plugin.pendingInit;
                // When pendingInit is null the message is dropped and run returns without sending
                // anything. The third argument passed to the sink is null in every branch.
                if (doneSink != null) {
                    doneSink.invokeMethod("done", this.message, null);
                    return;
                }
                return;
            case 1:
                io.flutter.plugin.common.MethodChannel errorSink = (io.flutter.plugin.common.MethodChannel) this.plugin.pendingInit;
                if (errorSink != null) {
                    errorSink.invokeMethod("error", this.message, null);
                    return;
                }
                return;
            default:
                io.flutter.plugin.common.MethodChannel sink = (io.flutter.plugin.common.MethodChannel) this.plugin.pendingInit;
                if (sink != null) {
                    sink.invokeMethod("error", this.message, null);
                    return;
                }
                return;
        }
    }
}
