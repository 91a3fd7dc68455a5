/* Stand-in for Play services module install: one install state, with its download progress. */
package com.google.android.gms.common.moduleinstall;

public final class ModuleInstallStatusUpdate {
    /**
     * Only two states exist here; Play services also defines pending, canceled, failed and
     * installing states, among others.
     */
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 4;

    public static final class ProgressInfo {
        private final long downloaded;
        private final long total;

        public ProgressInfo(long downloaded, long total) {
            this.downloaded = downloaded;
            this.total = total;
        }

        public long getBytesDownloaded() {
            return downloaded;
        }

        public long getTotalBytesToDownload() {
            return total;
        }
    }

    private final int state;
    private final ProgressInfo progress;

    public ModuleInstallStatusUpdate(int state, ProgressInfo progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getInstallState() {
        return state;
    }

    public ProgressInfo getProgressInfo() {
        return progress;
    }
}
