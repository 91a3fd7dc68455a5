/*
 * Callback that watches a DownloadClient's state events; on an event with status 0 it detaches the
 * given listener from the client and finishes the recognition job through RecognitionUtils, with
 * success true and no error.
 */
package app.bridge;

import downloads.DownloadClient;
import events.StateEvent;
import functions.Callback;
import kotlin.Unit;
import runtime.ValueHolder;

public final class CompletionCallback implements Callback {
    public final DownloadClient client;
    public final DownloadStateListener listener;
    public final ValueHolder holder;
    public final String name;
    public final RecognitionJob job;

    public CompletionCallback(DownloadClient client, DownloadStateListener listener, ValueHolder holder, String name, RecognitionJob job) {
        this.client = client;
        this.listener = listener;
        this.holder = holder;
        this.name = name;
        this.job = job;
    }

    @Override
    public final Object invoke(Object event) {
        // Any other status is ignored, and the callback stays registered; the cast fails if the
        // event is not a StateEvent.
        if (((StateEvent) event).status == 0) {
            this.client.removeListener(this.listener);
            RecognitionUtils.finish(this.holder, this.name, this.job, true, null);
        }
        return Unit.INSTANCE;
    }
}
