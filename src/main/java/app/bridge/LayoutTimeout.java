/*
 * Timeout callback for a print job: when invoked, it ends the job through PrintHelper.finishPrint,
 * passing the shared flag, handler, callback, view holder, file and result handler it was built
 * with.
 */
package app.bridge;

import android.os.Handler;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

/** Ends the print job when laying out or printing takes too long. */
public final class LayoutTimeout implements Function0 {
    public final int kind;
    public final BooleanRef finished;
    public final Handler handler;
    public final ScanTaskCallback callback;
    public final ObjectRef webViewRef;
    public final File file;
    public final PrintResultHandler resultHandler;

    public LayoutTimeout(BooleanRef finished, Handler handler, ScanTaskCallback callback, ObjectRef webViewRef, File file, PrintResultHandler resultHandler, int kind) {
        this.kind = kind;
        this.finished = finished;
        this.handler = handler;
        this.callback = callback;
        this.webViewRef = webViewRef;
        this.file = file;
        this.resultHandler = resultHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 reports a layout timeout, which PrintLayoutRunnable arms for 60000 ms; every
        // other kind reports a print timeout.
        switch (this.kind) {
            case 0:
                PrintHelper.finishPrint(this.finished, this.handler, this.callback, this.webViewRef, this.file, this.resultHandler, "The document took too long to lay out.");
                return Unit.INSTANCE;
            default:
                PrintHelper.finishPrint(this.finished, this.handler, this.callback, this.webViewRef, this.file, this.resultHandler, "The document took too long to print.");
                return Unit.INSTANCE;
        }
    }
}
