/*
 * Failure listener of a module install. It first unregisters the progress listener from the client
 * so it is not called again. It then hands the exception message to RecognitionUtils.finish with
 * success false, along with the shared finished flag, the script and the callback.
 */
package app.bridge;

import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Ref;

/** A failed script install: stops the progress listener and reports the failure once. */
public final class FilenameErrorListener implements OnFailureListener {
    public final int kind;
    public final ModuleInstallClient client;
    public final DownloadStateListener listener;
    /**
     * Shared with the other outcome paths of the same install; RecognitionUtils.finish reads and
     * sets it.
     */
    public final Ref.BooleanRef finished;
    public final String script;
    public final DownloadCallback callback;

    public FilenameErrorListener(ModuleInstallClient client, DownloadStateListener listener, Ref.BooleanRef finished, String script, DownloadCallback callback, int kind) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
        this.finished = finished;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        client.unregisterListener(listener);
        RecognitionUtils.finish(finished, script, callback, false, e.getMessage());
    }
}
