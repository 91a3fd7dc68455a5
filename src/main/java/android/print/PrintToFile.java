/*
 * Runs a PrintDocumentAdapter through onStart, onLayout and onWrite into a file and reports the
 * outcome to the callback as null or an error text. Only a successful layout opens the file and
 * asks for every page. Each write outcome calls onFinish and then the callback. A layout failure
 * or cancel, or an exception while opening or starting the write, answers the callback without
 * onFinish.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import java.io.File;
import kotlin.jvm.functions.Function1;

/**
 * Runs a print adapter's layout and write into a file, as the print spooler would; the callback
 * gets null on success or the error text. It lives in android.print because the layout and write
 * callbacks can only be made there.
 */
public final class PrintToFile {
    /**
     * Holds no state, so this single instance can serve any number of writes.
     */
    public static final PrintToFile INSTANCE = new PrintToFile();

    public final void write(PrintDocumentAdapter adapter, PrintAttributes attributes, File file,
            CancellationSignal cancellationSignal, Function1 callback) {
        adapter.onStart();
        // The null old attributes make this the adapter's first layout; the trailing null is the
        // extras bundle.
        adapter.onLayout(null, attributes, cancellationSignal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // Truncation means an older, longer file at this path leaves no trailing bytes
                    // after the new document.
                    ParcelFileDescriptor out = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
                    adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, cancellationSignal,
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    adapter.onFinish();
                                    callback.invoke(null);
                                }

                                @Override
                                public void onWriteFailed(CharSequence error) {
                                    try {
                                        out.close();
                                    } catch (java.io.IOException ignored) {
                                    }
                                    adapter.onFinish();
                                    // An adapter that fails without a message still gets a
                                    // readable text rather than a null.
                                    callback.invoke(error == null ? "The document could not be printed." : error.toString());
                                }

                                @Override
                                public void onWriteCancelled() {
                                    adapter.onFinish();
                                    callback.invoke("cancelled");
                                }
                            });
                } catch (Exception e) {
                    // This catches a failed open or an exception thrown by onWrite itself;
                    // onFinish is not called on this path.
                    callback.invoke(e.getMessage() == null ? "The document could not be printed." : e.getMessage());
                }
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                // Both layout outcomes answer the callback without opening the file.
                callback.invoke(error == null ? "The document could not be laid out." : error.toString());
            }

            @Override
            public void onLayoutCancelled() {
                callback.invoke("cancelled");
            }
        }, null);
    }
}
