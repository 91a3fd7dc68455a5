/*
 * Finishes a pending call: kind 0 reports a scanner read error, and every other kind answers not
 * implemented.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;

/** Answers a pending method call with a scanner error or as not implemented. */
public final class ReplyRunnable implements Runnable {
    public final int kind;
    public final Result result;

    public ReplyRunnable(Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Result callback = this.result;
        // The error uses the code scanner and passes no details object.
        switch (this.kind) {
            case 0: {
                int flags = MainActivity.NO_FLAGS;
                callback.error("scanner", "Could not read scanned PDF", null);
                return;
            }
            default:
                callback.notImplemented();
                return;
        }
    }
}
