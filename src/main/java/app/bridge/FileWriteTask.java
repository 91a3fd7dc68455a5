/*
 * Writes a string to a file on the calling thread, then posts a PrintLayoutRunnable to handler on
 * the success path and on any caught exception. The runnable carries whether the write worked
 * along with every other value held here, so the next step runs on the handler's thread.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;

public final class FileWriteTask implements Runnable {
    public final Activity activity;
    public final CancellationSignal cancellation;
    public final File directory;
    public final File file;
    public final Handler handler;
    public final kotlin.jvm.internal.Ref.ObjectRef listener;
    public final String name;
    public final kotlin.jvm.internal.Ref.BooleanRef onFinish;
    public final kotlin.jvm.internal.Ref.BooleanRef onSuccess;
    public final PrintResultHandler pending;
    public final ScanTaskCallback reporter;
    public final String tag;
    public final String text;

    /**
     * Arguments map by position: str is the text, str2 the tag, str3 the name and file2 the
     * directory. Swapping either of the two Files or any of the three Strings would still compile.
     */
    public FileWriteTask(File file, String str, Handler handler, kotlin.jvm.internal.Ref.BooleanRef onSuccess, Activity activity, kotlin.jvm.internal.Ref.ObjectRef listener, ScanTaskCallback scanTaskCallback, PrintResultHandler printResultHandler, kotlin.jvm.internal.Ref.BooleanRef onFinish, String str2, String str3, File file2, CancellationSignal cancellationSignal) {
        this.file = file;
        this.text = str;
        this.handler = handler;
        this.onSuccess = onSuccess;
        this.activity = activity;
        this.listener = listener;
        this.reporter = scanTaskCallback;
        this.pending = printResultHandler;
        this.onFinish = onFinish;
        this.tag = str2;
        this.name = str3;
        this.directory = file2;
        this.cancellation = cancellationSignal;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean written;
        File file = this.file;
        String str = this.text;
        try {
            Charset charset = kotlin.text.Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(str, "text");
            Intrinsics.checkNotNullParameter(charset, "charset");
            // The text is encoded with the charset from kotlin.text.Charsets.UTF_8. An exception from opening,
            // writing or closing the stream sets written to false instead of leaving run.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(str.getBytes(charset));
            } catch (Throwable th) {
                // Close the stream without losing the original failure
                CloseableKt.closeFinally(fileOutputStream, th);
                throw th;
            }
            // close sits outside the inner try, so a failure there is also caught below and counts
            // as a failed write.
            fileOutputStream.close();
            written = true;
        } catch (Exception unused) {
            written = false;
        }
        kotlin.jvm.internal.Ref.BooleanRef success = this.onSuccess;
        Activity activity = this.activity;
        kotlin.jvm.internal.Ref.ObjectRef listenerRef = this.listener;
        Handler handler = this.handler;
        ScanTaskCallback scanTaskCallback = this.reporter;
        PrintResultHandler printResultHandler = this.pending;
        kotlin.jvm.internal.Ref.BooleanRef finish = this.onFinish;
        String str2 = this.tag;
        String str3 = this.name;
        File file2 = this.directory;
        CancellationSignal cancellationSignal = this.cancellation;
        // The next step learns the outcome only through written, so it must check that flag before
        // using the file.
        handler.post(new PrintLayoutRunnable(success, written, activity, listenerRef, file, handler, scanTaskCallback, printResultHandler, finish, str2, str3, file2, cancellationSignal));
    }
}
