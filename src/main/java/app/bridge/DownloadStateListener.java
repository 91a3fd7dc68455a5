/*
 * Tracks one script's download through update callbacks: it stores the fraction done in
 * RecognitionUtils.progress and, on a terminal state, calls client.f with itself and then reports
 * the outcome through RecognitionUtils.finish.
 */
package app.bridge;

public final class DownloadStateListener implements e3.a_2 {
    public final f3.l_2 client;
    public final String script;
    public final u6.n finished;
    public final DownloadCallback callback;

    public DownloadStateListener(f3.l_2 client, String script, u6.n finished, DownloadCallback callback) {
        this.client = client;
        this.script = script;
        this.finished = finished;
        this.callback = callback;
    }

    @Override
    public final void a(e3.f_2 update) {
        u6.i_2.e(update, "update");
        int state = update.h;
        e3.e_2 progressInfo = update.l;
        if (progressInfo != null && progressInfo.b > 0L) {
            // Progress is a over b as a double, so 250 of 1000 stores 0.25; requiring b above zero
            // keeps an infinite or NaN fraction out of the map.
            RecognitionUtils.progress.put(script, (double) progressInfo.a / progressInfo.b);
        }
        // States 3 and 5 end the download with an error, state 4 ends it successfully
        if (state == 3 || state == 5) {
            client.f(this);
            RecognitionUtils.finish(finished, script, callback, false, "install state " + state);
            return;
        } else if (state == 4) {
            client.f(this);
            RecognitionUtils.finish(finished, script, callback, true, null);
            return;
        } else {
            return;
        }
    }
}
