/*
 * Callback that watches a ModuleInstallClient's state events; on an event with status 0 it detaches the
 * given listener from the client and finishes the recognition job through RecognitionUtils, with
 * success true and no error.
 */
package app.bridge;

import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class CompletionCallback implements Function1 {
    public final ModuleInstallClient client;
    public final DownloadStateListener listener;
    public final BooleanRef holder;
    public final String name;
    public final DownloadCallback job;

    public CompletionCallback(ModuleInstallClient client, DownloadStateListener listener, BooleanRef holder, String name, DownloadCallback job) {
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
        if (((ModuleInstallResponse) event).getSessionId() == 0) {
            this.client.unregisterListener(this.listener);
            RecognitionUtils.finish(this.holder, this.name, this.job, true, null);
        }
        return Unit.INSTANCE;
    }
}
