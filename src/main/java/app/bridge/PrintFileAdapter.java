/*
 * Streams an existing file to the Android print framework as a single document. The framework
 * calls onLayout first to get document info, then onWrite to receive the bytes. The file and
 * document name are fixed at construction and read by both calls. onLayout honours cancellation,
 * while onWrite reports any exception through onWriteFailed.
 */
package app.bridge;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;

public final class PrintFileAdapter extends PrintDocumentAdapter {
    public final File file;
    public final String documentName;

    public PrintFileAdapter(File file, String documentName) {
        this.file = file;
        this.documentName = documentName;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
        Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A cancelled layout has to be reported through onLayoutCancelled, with no document info
        // sent.
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(this.documentName)
                .setContentType(0).build();
        Intrinsics.checkNotNullExpressionValue(info, "build(...)");
        // The second argument tells the framework whether the layout changed. For example, on a
        // first layout oldAttributes may be null while newAttributes is not, so areEqual is false
        // and true is sent.
        callback.onLayoutFinished(info, true ^ Intrinsics.areEqual(oldAttributes, newAttributes));
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        Intrinsics.checkNotNullParameter(pages, "pages");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(callback, "callback");
        try {
            FileInputStream fileInputStream = new FileInputStream(this.file);
            try {
                ParcelFileDescriptor.AutoCloseOutputStream outputStream =
                        new ParcelFileDescriptor.AutoCloseOutputStream(destination);
                try {
                    // The whole file is copied whatever page ranges were requested, which is why
                    // ALL_PAGES is reported on success.
                    ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                } catch (Throwable copyError) {
                    // Close the output, keeping any close failure as suppressed
                    CloseableKt.closeFinally(outputStream, copyError);
                    // Rethrowing sends the error to the outer catch, which then closes the input
                    // stream as well.
                    throw copyError;
                }
                // Closing the AutoCloseOutputStream also closes the destination descriptor.
                outputStream.close();
            } catch (Throwable streamError) {
                // Close the input, keeping any close failure as suppressed
                CloseableKt.closeFinally(fileInputStream, streamError);
                throw streamError;
            }
            fileInputStream.close();
            // Success is reported only after both streams have closed, so a failure while closing
            // reaches onWriteFailed instead.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception exception) {
            // Any exception from opening, copying or closing ends here, and getMessage may return
            // null.
            callback.onWriteFailed(exception.getMessage());
        }
    }
}
