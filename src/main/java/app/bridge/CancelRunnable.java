/*
 * Cancels running work, chosen by kind. Kind 0 targets the converter session in
 * WebResponses.webCache; any other kind calls cancel on PrintController.currentTask if one is set.
 * A session that has not started is finished at once as "cancelled". For a started session, the
 * task's canceller is called, a cancel message is delivered, and a SessionTask is posted 2500 ms
 * later under the session's timeout token.
 */
package app.bridge;

import android.os.Handler;
import android.os.SystemClock;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import support.PrintController;

public final class CancelRunnable implements Runnable {
    public final int kind;

    public CancelRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    ConverterSession s = WebResponses.webCache;
                    if (s != null) {
                        // With no session, or a session that has already finished, there is
                        // nothing to cancel.
                        if (!s.finished) {
                            if (!s.started) {
                                s.finish(null, "cancelled", null);
                            } else {
                                ScanTaskCallback task = s.timeoutTask;
                                if (task != null) {
                                    kotlin.jvm.functions.Function0 canceller = task.onCancel;
                                    if (canceller != null) {
                                        // Calls onCancel only when the session has a timeout task
                                        // and that task holds a canceller; either may be null.
                                        canceller.invoke();
                                    }
                                }
                                JSONObject jSONObject = new JSONObject().put("type", "cancel");
                                Intrinsics.checkNotNullExpressionValue(jSONObject, "put(...)");
                                // Delivers {"type":"cancel"} to the session through deliver.
                                s.deliver(jSONObject);
                                Handler mainHandler = WebResponses.mainHandler;
                                // Posting under s.timeoutToken means removeCallbacksAndMessages on
                                // that token also drops this task; otherwise it runs 2.5 s after
                                // the cancel.
                                mainHandler.postAtTime(new JobStep(s, 1), s.timeoutToken, SystemClock.uptimeMillis() + 2500);
                            }
                        }
                    }
                    return;
                default:
                    WebCancelTask webCancelTask = PrintController.currentTask;
                    if (webCancelTask != null) {
                        webCancelTask.invoke();
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // rethrow passes on any throwable unwrapped, including the checked JSONException that
            // JSONObject.put declares.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
