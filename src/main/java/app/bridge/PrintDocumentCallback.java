/*
 * Receives a print message and hands it, together with the stored files, flag, view holder and
 * handlers, to PrintHelper.checkPrintResult. The constructor used fixes kind. The handler-first
 * constructor makes kind 0, which posts the check onto the handler. The flag-first constructor
 * makes kind 1, which runs the check at once on the calling thread.
 */
package app.bridge;

import android.os.Handler;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

/** Checks the print result, either posted to the handler or directly. */
public final class PrintDocumentCallback implements Function1 {
    public final int kind;
    public final Handler handler;
    public final BooleanRef finished;
    public final File sourceFile;
    public final ScanTaskCallback callback;
    public final ObjectRef webViewRef;
    public final File outputFile;
    public final PrintResultHandler resultHandler;

    /**
     * Kind 0. The order of the first three parameters is the only thing that tells the two
     * constructors apart.
     */
    public PrintDocumentCallback(Handler handler, BooleanRef finished, File sourceFile, ScanTaskCallback callback, ObjectRef webViewRef, File outputFile, PrintResultHandler resultHandler) {
        this.kind = 0;
        this.handler = handler;
        this.finished = finished;
        this.sourceFile = sourceFile;
        this.callback = callback;
        this.webViewRef = webViewRef;
        this.outputFile = outputFile;
        this.resultHandler = resultHandler;
    }

    public PrintDocumentCallback(BooleanRef finished, File sourceFile, Handler handler, ScanTaskCallback callback, ObjectRef webViewRef, File outputFile, PrintResultHandler resultHandler) {
        this.kind = 1;
        this.finished = finished;
        this.sourceFile = sourceFile;
        this.handler = handler;
        this.callback = callback;
        this.webViewRef = webViewRef;
        this.outputFile = outputFile;
        this.resultHandler = resultHandler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                String message = (String) obj;
                // The check runs later on the handler's thread, not on the thread that delivered
                // the message.
                this.handler.post(() -> PrintHelper.checkPrintResult(this.handler, this.callback, this.resultHandler, this.sourceFile, this.outputFile, message, this.finished, this.webViewRef));
                return Unit.INSTANCE;
            }
            default: {
                String message = (String) obj;
                PrintHelper.checkPrintResult(this.handler, this.callback, this.resultHandler, this.sourceFile, this.outputFile, message, this.finished, this.webViewRef);
                return Unit.INSTANCE;
            }
        }
    }
}
