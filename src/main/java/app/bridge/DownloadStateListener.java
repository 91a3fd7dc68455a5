/*
 * Tracks one script's download through update callbacks: it stores the fraction done in
 * RecognitionUtils.progress and, on a terminal state, calls client.f with itself and then reports
 * the outcome through RecognitionUtils.finish.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadStateListener implements com.google.android.gms.common.moduleinstall.InstallStatusListener {
    public final com.google.android.gms.common.moduleinstall.ModuleInstallClient client;
    public final String script;
    public final kotlin.jvm.internal.Ref.BooleanRef finished;
    public final DownloadCallback callback;

    public DownloadStateListener(com.google.android.gms.common.moduleinstall.ModuleInstallClient client, String script, kotlin.jvm.internal.Ref.BooleanRef finished, DownloadCallback callback) {
        this.client = client;
        this.script = script;
        this.finished = finished;
        this.callback = callback;
    }

    @Override
    public final void onInstallStatusUpdated(com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate update) {
        Intrinsics.checkNotNullParameter(update, "update");
        int state = update.getInstallState();
        com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate.ProgressInfo progressInfo = update.getProgressInfo();
        if (progressInfo != null && progressInfo.getTotalBytesToDownload() > 0L) {
            // Progress is a over b as a double, so 250 of 1000 stores 0.25; requiring b above zero
            // keeps an infinite or NaN fraction out of the map.
            RecognitionUtils.progress.put(script, (double) progressInfo.getBytesDownloaded() / progressInfo.getTotalBytesToDownload());
        }
        // States 3 and 5 end the download with an error, state 4 ends it successfully
        if (state == 3 || state == 5) {
            client.unregisterListener(this);
            RecognitionUtils.finish(finished, script, callback, false, "install state " + state);
            return;
        } else if (state == 4) {
            client.unregisterListener(this);
            RecognitionUtils.finish(finished, script, callback, true, null);
            return;
        } else {
            return;
        }
    }
}
