/*
 * Turns a byte count into a download fraction and stores it under its key in
 * DownloadProgress.progress, writing under DownloadProgress.lock.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.LongRef;

/** Records the download progress of one entry as a fraction of its total size. */
public final class ProgressUpdater implements Function1 {
    public final String key;
    public final LongRef downloaded;
    public final long total;

    public ProgressUpdater(String key, LongRef downloaded, long total) {
        this.key = key;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        long bytes = (Long) obj;
        synchronized (OcrHelper.INSTANCE) {
            // The fraction is (downloaded + bytes) / total in double arithmetic, so 500 + 250 over
            // 1000 stores 0.75. A total of 0 stores Infinity or NaN instead of throwing.
            OcrHelper.INSTANCE.getStates().put(this.key, (double) (this.downloaded.element + bytes) / this.total);
        }
        return Unit.INSTANCE;
    }
}
