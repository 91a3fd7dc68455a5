/*
 * Success listener that forwards a finished task to MainActivity.completeOnce with the six values
 * captured at construction. Only a response whose g field is 0 triggers completeOnce, with true as
 * the outcome.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class TaskResultForwarder implements Function1 {
    public final kotlin.jvm.internal.Ref.BooleanRef session;
    public final kotlin.jvm.internal.Ref.ObjectRef settings;
    public final MainActivity activity;
    public final kotlin.jvm.internal.Ref.ObjectRef options;
    public final com.google.android.gms.common.moduleinstall.ModuleInstallClient printer;
    public final Result callback;

    public TaskResultForwarder(final kotlin.jvm.internal.Ref.BooleanRef appState, final kotlin.jvm.internal.Ref.ObjectRef ref, final MainActivity mainActivity, final kotlin.jvm.internal.Ref.ObjectRef ref2, final com.google.android.gms.common.moduleinstall.ModuleInstallClient client, final Result dispatcher) {
        this.session = appState;
        this.settings = ref;
        this.activity = mainActivity;
        this.options = ref2;
        this.printer = client;
        this.callback = dispatcher;
    }

    @Override
    public final Object invoke(final Object o) {
        final com.google.android.gms.common.moduleinstall.ModuleInstallResponse response = (com.google.android.gms.common.moduleinstall.ModuleInstallResponse) o;
        final int flags = MainActivity.NO_FLAGS;
        // For a nonzero g the method returns Unit without calling completeOnce, so the request
        // gets no answer from here.
        if (response.getSessionId() == 0) {
            MainActivity.completeOnce(session, settings, activity, options, printer, callback, true);
        }
        return Unit.INSTANCE;
    }
}
