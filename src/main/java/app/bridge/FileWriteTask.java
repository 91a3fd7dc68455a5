/*
 * Writes a string to a file on the calling thread, then posts a PrintLayoutRunnable to handler on
 * the success path and on any caught exception. The runnable carries whether the write worked
 * along with every other value held here, so the next step runs on the handler's thread.
 */
package app.bridge;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import v3.h8;

public final class FileWriteTask implements Runnable {
    public final Activity activity;
    public final CancellationSignal cancellation;
    public final File directory;
    public final File file;
    public final Handler handler;
    public final u6.q_2 listener;
    public final String name;
    public final u6.n onFinish;
    public final u6.n onSuccess;
    public final PrintResultHandler pending;
    public final ScanTaskCallback reporter;
    public final String tag;
    public final String text;

    /**
     * Arguments map by position: str is the text, str2 the tag, str3 the name and file2 the
     * directory. Swapping either of the two Files or any of the three Strings would still compile.
     */
    public FileWriteTask(File file, String str, Handler handler, u6.n onSuccess, Activity activity, u6.q_2 listener, ScanTaskCallback scanTaskCallback, PrintResultHandler printResultHandler, u6.n onFinish, String str2, String str3, File file2, CancellationSignal cancellationSignal) {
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
            Charset charset = c7.a_2.a;
            u6.i_2.e(str, "text");
            u6.i_2.e(charset, "charset");
            // The text is encoded with the charset from c7.a_2.a. An exception from opening,
            // writing or closing the stream sets written to false instead of leaving run.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                r6.i_2.b(fileOutputStream, str, charset);
            } catch (Throwable th) {
                // Close the stream without losing the original failure
                h8.a(fileOutputStream, th);
                throw th;
            }
            // close sits outside the inner try, so a failure there is also caught below and counts
            // as a failed write.
            fileOutputStream.close();
            written = true;
        } catch (Exception unused) {
            written = false;
        }
        u6.n success = this.onSuccess;
        Activity activity = this.activity;
        u6.q_2 listenerRef = this.listener;
        Handler handler = this.handler;
        ScanTaskCallback scanTaskCallback = this.reporter;
        PrintResultHandler printResultHandler = this.pending;
        u6.n finish = this.onFinish;
        String str2 = this.tag;
        String str3 = this.name;
        File file2 = this.directory;
        CancellationSignal cancellationSignal = this.cancellation;
        // The next step learns the outcome only through written, so it must check that flag before
        // using the file.
        handler.post(new PrintLayoutRunnable(success, written, activity, listenerRef, file, handler, scanTaskCallback, printResultHandler, finish, str2, str3, file2, cancellationSignal));
    }
}
