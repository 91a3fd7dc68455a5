/*
 * When invoked, it fires the cancellation signal and then ends the work through
 * PrintHelper.finishPrint with the reason "cancelled". It passes along the finished flag, handler,
 * callback, session, file and result handler it was built with, and returns Unit.
 */
package app.bridge;

import android.os.CancellationSignal;
import android.os.Handler;

import java.io.File;

import kotlin.Unit;

public final class CancellableTask implements kotlin.jvm.functions.Function0 {
    public final CancellationSignal cancelSignal;
    public final kotlin.jvm.internal.Ref.BooleanRef finished;
    public final Handler handler;
    public final ScanTaskCallback completionCallback;
    public final kotlin.jvm.internal.Ref.ObjectRef session;
    public final File file;
    public final PrintResultHandler resultHandler;

    public CancellableTask(CancellationSignal cancellationSignal, kotlin.jvm.internal.Ref.BooleanRef finished, Handler handler, ScanTaskCallback scanTaskCallback, kotlin.jvm.internal.Ref.ObjectRef session, File file, PrintResultHandler printResultHandler) {
        this.cancelSignal = cancellationSignal;
        this.finished = finished;
        this.handler = handler;
        this.completionCallback = scanTaskCallback;
        this.session = session;
        this.file = file;
        this.resultHandler = printResultHandler;
    }

    @Override
    public final Object invoke() {
        // The signal is cancelled before finishPrint runs, so anything watching it already sees
        // the cancel when the result is reported.
        this.cancelSignal.cancel();
        PrintHelper.finishPrint(this.finished, this.handler, this.completionCallback, this.session, this.file, this.resultHandler, "cancelled");
        return Unit.INSTANCE;
    }
}
